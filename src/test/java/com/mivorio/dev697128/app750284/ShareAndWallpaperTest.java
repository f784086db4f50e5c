/*
 * Robolectric tests of sharing and of setting a photo as wallpaper. Sharing from the grid's
 * long-press menu, the viewer's options menu and the viewer's long-press menu must all stream the
 * chosen photo's bytes through the app's content provider. The wallpaper tests cover the storage
 * permission and its rationale dialog, copying to numbered files in the public Pictures folder,
 * handing the copy to a set-as chooser or setting it directly, and hiding the option on a device
 * that forbids wallpapers.
 */
package com.mivorio.dev697128.app750284;

import static com.mivorio.dev697128.app750284.TestSupport.PHOTO_DIR;
import static com.mivorio.dev697128.app750284.TestSupport.PROVIDER;
import static com.mivorio.dev697128.app750284.TestSupport.asset;
import static com.mivorio.dev697128.app750284.TestSupport.assertColourNear;
import static com.mivorio.dev697128.app750284.TestSupport.contextMenu;
import static com.mivorio.dev697128.app750284.TestSupport.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareAndWallpaperTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The subfolder of the public Pictures folder that wallpaper copies are written into.
	 */
	private final File wallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Poke Legend Wallpaper");

	private Gallery129896 grid() {
		return Robolectric.buildActivity(Gallery129896.class).setup().get();
	}

	private static Gallery129896_Content viewer(int index) {
		return TestSupport.openViewer(index).get();
	}

	/** Picks a grid photo's long-press item as Android does: the menu from the view, the choice to the activity. */
	private static void chooseOnGrid(Gallery129896 activity, int position, int item) {
		RecyclerView recycler = activity.findViewById(R.id.recycler);
		activity.onContextItemSelected(contextMenu(recycler.getChildAt(position)).getItem(item));
	}

	private static Intent chosen(Activity activity, String chooserAction) {
		// Each share or attach is expected as a chooser wrapping the real intent in EXTRA_INTENT;
		// this unwraps it and checks its action.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(chooserAction, target.getAction());
		return target;
	}

	private void assertSharesThroughTheProvider(Activity activity, String photo) throws Exception {
		Uri stream = chosen(activity, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
		// The stream URI is the provider prefix plus the asset path, and reading it must return
		// the asset's exact bytes.
		assertEquals(PROVIDER + PHOTO_DIR + photo, stream.toString());
		assertArrayEquals(asset(PHOTO_DIR + photo), read(app.getContentResolver().openInputStream(stream)));
	}

	@Test
	public void shareFromEachMenuStreamsThatPhoto() throws Exception {
		Gallery129896 grid = grid();
		// Position 1, item 1 is Share on the green photo.
		chooseOnGrid(grid, 1, 1);
		assertSharesThroughTheProvider(grid, "photo_green.jpg");

		Gallery129896_Content viewer = viewer(2);
		shadowOf(viewer).clickMenuItem(R.id.share);
		assertSharesThroughTheProvider(viewer, "photo_blue.jpg");

		// Moving to page 0 makes the red photo current, and getItem(1) is Share.
		viewer.viewPager.setCurrentItem(0);
		viewer.onContextItemSelected(contextMenu(viewer.findViewById(R.id.photo)).getItem(1));
		assertSharesThroughTheProvider(viewer, "photo_red.jpg");
	}

	@Test
	public void providerGivesNameAndSizeAndRefusesAnUnknownAsset() throws Exception {
		ContentResolver resolver = app.getContentResolver();
		// The query must return one row with the file name and its byte length.
		try (Cursor cursor = resolver.query(Uri.parse(PROVIDER + PHOTO_DIR + "photo_red.jpg"), null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("photo_red.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			assertEquals(asset(PHOTO_DIR + "photo_red.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
		}

		Uri unknown = Uri.parse(PROVIDER + PHOTO_DIR + "missing.jpg");
		try (Cursor cursor = resolver.query(unknown, null, null, null, null)) {
			// An unknown asset yields a cursor without a SIZE column rather than null.
			assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
		}
		try {
			resolver.openInputStream(unknown);
			fail("opened an unknown asset");
		} catch (FileNotFoundException e) {
			// The exception message names the URI.
			assertEquals("Unable to open " + unknown, e.getMessage());
		}
	}

	@Test
	public void gridWallpaperAsksWithRationaleThenCopiesNumberedFilesForAttachData() throws Exception {
		Gallery129896 activity = grid();
		// With a rationale requested, choosing wallpaper shows an explanation dialog before any
		// permission request.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

		chooseOnGrid(activity, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Declining the dialog must leave no permission request behind.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getLastRequestedPermission());

		chooseOnGrid(activity, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Accepting requests the permission with request code 2, and nothing is copied before it
		// is granted.
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertFalse(new File(wallpaperDir, "wallpaper.jpg").exists());

		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// 0 is PackageManager.PERMISSION_GRANTED; the result is delivered by hand, as Android
		// would after the user agrees.
		activity.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { 0 });
		Intent attach = chosen(activity, Intent.ACTION_ATTACH_DATA);
		assertEquals("image/*", attach.getType());
		// The attach intent carries a MediaStore images URI for the copy.
		assertTrue(attach.getData().toString().startsWith("content://media/external/images/media/"));
		// The copy holds the red photo's exact bytes.
		assertArrayEquals(asset(PHOTO_DIR + "photo_red.jpg"), read(new FileInputStream(new File(wallpaperDir, "wallpaper.jpg"))));

		chooseOnGrid(activity, 0, 0);
		chosen(activity, Intent.ACTION_ATTACH_DATA);
		// wallpaper.jpg already exists, so the next copy is numbered wallpaper1.jpg.
		assertTrue(new File(wallpaperDir, "wallpaper1.jpg").exists());
	}

	@Test
	public void viewerWallpaperWithNoAppTakingItIsSetDirectlyAndToastedOnChange() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With checkActivities on and no resolve info, no app takes ACTION_ATTACH_DATA, so the
		// viewer must set the wallpaper itself.
		shadowOf(app).checkActivities(true);
		Gallery129896_Content activity = viewer(1);

		shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);

		assertTrue(new File(wallpaperDir, "wallpaper.jpg").exists());
		// The system wallpaper's corner pixel must match the green photo's colour.
		assertColourNear(0x2E7D32, shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		// The first change broadcast after setting is the app's own, and it earns the toast.
		assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

		ShadowToast.reset();
		// A second broadcast must bring no toast, since only one change is counted as the app's.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull("another app's change is not ours", ShadowToast.getLatestToast());
	}

	@Test
	public void aDeviceThatForbidsWallpapersOffersOnlyShare() {
		// Forbidding wallpaper setting makes DeviceUtils.isWallpaperRestricted true on API 24 and
		// up.
		shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
		Gallery129896_Content viewer = viewer(0);

		ContextMenu menu = contextMenu(viewer.findViewById(R.id.photo));
		assertEquals(1, menu.size());
		assertEquals("Share", menu.getItem(0).getTitle());
		// The options menu must lack the wallpaper item too.
		assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
	}
}
