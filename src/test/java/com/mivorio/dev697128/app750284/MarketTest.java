package com.mivorio.dev697128.app750284;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MarketTest {
	private static final String WEB_PAGE = "http://play.google.com/store/apps/details?id=com.mivorio.dev697128.app750284";

	private final Application app = RuntimeEnvironment.getApplication();

	private void installPlayStore() {
		PackageInfo playStore = new PackageInfo();
		// Installing a package with this name makes DeviceUtils.usesAlternateMarket return false.
		playStore.packageName = "com.android.vending";
		shadowOf(app.getPackageManager()).installPackage(playStore);
	}

	/** With checkActivities on, only a link that some app was set up to take opens. */
	private void onlyThisOpens(String url) {
		// With checkActivities on, startActivity throws ActivityNotFoundException for an intent
		// that resolves to nothing.
		shadowOf(app).checkActivities(true);
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, browser);
	}

	private String viewed() {
		Intent started = shadowOf(app).getNextStartedActivity();
		// null means no activity was started.
		return started == null ? null : started.getDataString();
	}

	@Test
	public void playDeviceViewsTheStorePage() {
		installPlayStore();

		new Market226619().runIntent(app);

		assertEquals("market://details?id=com.mivorio.dev697128.app750284", viewed());
	}

	@Test
	public void storePageNoAppTakesOpensOnTheWebElseToasts() {
		installPlayStore();
		onlyThisOpens(WEB_PAGE);

		new Market226619().runIntent(app);
		assertEquals(WEB_PAGE, viewed());

		// With the browser entry gone neither link resolves, so nothing starts and the toast
		// appears.
		shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_PAGE)), "browser");
		new Market226619().runIntent(app);
		assertNull(viewed());
		assertEquals("Unable to open the store page", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void amazonDeviceViewsItsAppPageAndToastsForASublinkWithoutId() {
		ShadowBuild.setManufacturer("AMAZON");

		new Market226619().runIntent(app);
		assertEquals("amzn://apps/com.mivorio.dev697128.app750284", viewed());

		// A sublink without an id parameter leaves an empty product id, and the expected result is
		// a toast instead of a view.
		new Market226619().runIntent(withSublink("developer?name=Mivorio"));
		assertNull(viewed());
		assertEquals("Unable to open the store page", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deviceWithAnotherStoreViewsTheWebPage() {
		// Robolectric has no Play Store package installed and its manufacturer isn't Amazon, which
		// makes this the other-store case.
		new Market226619().runIntent(app);

		assertEquals(WEB_PAGE, viewed());
	}

	/** The app's context with another Market226619_sublink. */
	private Context withSublink(final String sublink) {
		final Resources real = app.getResources();
		// These resources answer only the sublink string differently; every other lookup goes to
		// the real resources.
		final Resources resources = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
			@Override
			public String getString(int id) {
				return id == R.string.Market226619_sublink ? sublink : super.getString(id);
			}
		};
		return new ContextWrapper(app) {
			@Override
			public Context getApplicationContext() {
				// Returning itself keeps code that asks for the application context on this
				// overriding wrapper.
				return this;
			}

			@Override
			public Resources getResources() {
				return resources;
			}
		};
	}
}
