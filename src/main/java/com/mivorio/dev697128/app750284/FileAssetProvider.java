/*
 * Serves the app's bundled assets to other apps, treating the URI path after its leading slash as
 * an asset path. query answers with a one-row cursor whose display name and data columns hold the
 * last path segment, with a fixed JPEG type and, when it can be measured, the asset length.
 * openAssetFile and openTypedAssetFile both return a descriptor for that same asset. The
 * AssetManager is captured in onCreate, so every other call relies on onCreate having run first.
 * Insert, update and delete change nothing and report no rows.
 */
package com.mivorio.dev697128.app750284;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	private AssetManager assets;

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// Every URI is reported as JPEG whatever the asset holds; query writes the same fixed type
		// into its mime_type column.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		Context context = getContext();
		assets = context.getAssets();
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// A URI path of /Gallery/x.jpg becomes the asset path Gallery/x.jpg once the leading slash
		// is dropped.
		String filename = uri.getPath().substring(1);
		long filesize = 0L;

		try {
			// The length only feeds the SIZE column. openFd throws for assets it cannot map, such
			// as compressed ones, and the exception is swallowed, so the size stays 0.
			AssetFileDescriptor afd = filename != null ? assets.openFd(filename) : null;
			if(afd != null){
				filesize = afd.getLength();
				afd.close();
			}
		} catch (IOException e) {
			;
		}

		String[] queryResult;
		// A size of 0 means unknown, so the SIZE column is left out entirely rather than reported
		// as zero. The column array and the row below must keep the same width and order.
		if(filesize == 0L){
			queryResult = new String[] { OpenableColumns.DISPLAY_NAME, "mime_type", "_data" };
		}
		else{
			queryResult = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, "mime_type", "_data" };
		}
		MatrixCursor matrixCursor = new MatrixCursor(queryResult);

		if(filesize == 0L){
			matrixCursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
		}
		else{
			matrixCursor.addRow(new Object[] { uri.getLastPathSegment(), filesize, "image/jpeg", uri.getLastPathSegment() });
		}

		return matrixCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return null;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String filename = uri.getPath().substring(1);
		if(filename == null){
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}

		try {
			// The descriptor is handed to the caller, which must close it.
			return assets.openFd(filename);

		} catch (IOException e) {
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String filename = uri.getPath().substring(1);
		if(filename == null){
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}

		try {
			// Neither mimeTypeFilter nor opts is consulted; the result is the same descriptor
			// openAssetFile would give.
			return assets.openFd(filename);

		} catch (IOException e) {
			throw new FileNotFoundException(unableToOpenMessage(uri));
		}
	}

	private static String unableToOpenMessage(Uri uri){
		// The message comes from the application-wide instance's resources, with the URI formatted
		// into the string.
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}
}
