/*
 * Asks the package manager, through MivorioApplication's instance, whether any activity resolves a
 * given intent, to decide how a wallpaper gets set.
 */
package com.mivorio.dev697128.app750284;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device offers for setting a wallpaper from a photo.
 */
public final class WallpaperUtils {
	private WallpaperUtils() {}

	/** Some app takes an image through ACTION_ATTACH_DATA ("set as"). */
	public static boolean supportsAttachData() {
		return isTaken(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/** Some app takes ACTION_SET_WALLPAPER, the system's own wallpaper pickers. */
	public static boolean hasAlternativeSetter() {
		return isTaken(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	public static void startAlternativeSetter(Activity activity) {
		// The chooser lists every app that takes ACTION_SET_WALLPAPER, under the app's chooser
		// title.
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.set_as_chooser_title)));
	}

	private static boolean isTaken(Intent intent) {
		// queryIntentActivities with flags 0 returns the matching activities, so an empty list
		// means none.
		return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
