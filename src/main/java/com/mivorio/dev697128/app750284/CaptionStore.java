/*
 * Loads asset photos through Glide and caches each one as a BitmapDrawable, keyed by its asset
 * path. getInstance builds a single store on the application context. getDrawable either returns a
 * cached drawable at once or starts a load, then caches the result and passes it to the caller's
 * LoadCallback.
 */
package com.mivorio.dev697128.app750284;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's image loader: decodes photos from the assets with Glide and keeps each one once
 * loaded. One instance per app.
 */
public class CaptionStore {

	/** Told on the main thread when a photo asked for through getDrawable has loaded. */
	public interface LoadCallback {
		void onDrawableLoaded(BitmapDrawable drawable);
	}

	private static CaptionStore instance;

	private final Context context;
	private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();

	private CaptionStore(Context context) {
		this.context = context;
	}

	public static synchronized CaptionStore getInstance(Context context) {
		if (instance == null) {
			// The application context is kept rather than the caller's, so the singleton keeps no
			// activity alive.
			instance = new CaptionStore(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the photo at once when it is loaded already. Otherwise returns null, loads it, and
	 * hands it to the callback.
	 */
	public BitmapDrawable getDrawable(final String assetPath, final LoadCallback callback) {
		BitmapDrawable drawable = drawables.get(assetPath);
		if (drawable != null) {
			return drawable;
		}

		Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap()
				.into(new SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
						BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
						drawables.put(assetPath, loaded);
						callback.onDrawableLoaded(loaded);
					}
				});
		return null;
	}
}
