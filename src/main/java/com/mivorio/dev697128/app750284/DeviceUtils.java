/*
 * Static checks of the device and its store: whether it is an Amazon device, whether it lacks the
 * Play Store, how a store sublink maps to a Play web address, and whether this app may set the
 * wallpaper. Checks that take no context use MivorioApplication's instance, so they work only
 * after that instance's onCreate has run.
 */
package com.mivorio.dev697128.app750284;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

/**
 * What the device allows: its store, and whether this app may set the wallpaper.
 */
public final class DeviceUtils {
	private static final String PLAY_STORE_PACKAGE = "com.android.vending";

	private DeviceUtils() {}

	public static boolean isAmazonDevice() {
		// The match ignores case, so "AMAZON", as MarketTest sets it, passes too.
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}

	/** The sublink's id parameter ("details?id=com.a.b" gives "com.a.b"), or "" when it has none. */
	public static String extractProductId(String sublink) {
		String id = Uri.parse(sublink).getQueryParameter("id");
		return id != null ? id : "";
	}

	/** Views marketUrl, else browserUrl, else says that the store page can't be opened. */
	public static void openMarketLink(Context context, String marketUrl, String browserUrl) {
		// A view intent that no app takes throws ActivityNotFoundException, and that exception
		// drives the fallback chain: the market link first, then the web link, then a toast.
		try {
			context.startActivity(viewIntent(marketUrl));
		} catch (ActivityNotFoundException e) {
			try {
				context.startActivity(viewIntent(browserUrl));
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private static Intent viewIntent(String url) {
		// NEW_TASK lets the start succeed from a non-activity context such as the application.
		return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	/** The device has no Play Store app, so its store pages are opened on the web. */
	public static boolean usesAlternateMarket() {
		try {
			// Looking up a package that isn't installed throws NameNotFoundException, and that
			// exception is the only path to true.
			MivorioApplication.getInstance().getPackageManager().getPackageInfo(PLAY_STORE_PACKAGE, 0);
			return false;
		} catch (PackageManager.NameNotFoundException e) {
			return true;
		}
	}

	/** The store page's web address, as the Play branch of Market226619 builds it. */
	public static String getMarketUrl(Context context, String sublink) {
		if (sublink == null || sublink.length() == 0) {
			return "";
		}
		if (sublink.startsWith("details?") || sublink.startsWith("developer?")) {
			return "http://play.google.com/store/apps/" + sublink;
		}
		return (sublink.startsWith("dev?") ? "https://play.google.com/store/apps/" : "http://play.google.com/store/") + sublink;
	}

	/** The system lets this app set no wallpaper. */
	public static boolean isWallpaperRestricted() {
		// Before API 23 neither check runs, so wallpapers count as allowed. isSetWallpaperAllowed
		// additionally needs API 24.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return false;
		}
		WallpaperManager manager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		return !manager.isWallpaperSupported()
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !manager.isSetWallpaperAllowed());
	}
}
