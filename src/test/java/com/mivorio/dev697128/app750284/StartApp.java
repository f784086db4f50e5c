/*
 * Starts the app's launcher activity under Robolectric, then prints its toolbar title and the tag
 * path of each laid-out grid thumbnail. It then pumps the main looper through
 * TestSupport.idleUntil, with allLoaded as the test, until every thumbnail has a drawable. Last,
 * it prints each path with its drawable's size.
 */
package com.mivorio.dev697128.app750284;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README): does Android's part and no more. It resolves the manifest's launcher
 * screen, starts it, and prints what the screen shows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
		// and the next line would then throw NullPointerException.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives the activity through create, start and resume, so its views exist before
		// the lookups below.
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();

		System.out.println("screen: " + screen.getName());
		System.out.println("toolbar title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
		RecyclerView grid = activity.findViewById(R.id.recycler);
		// Only rows the RecyclerView has attached are counted, not the whole adapter.
		String[] paths = new String[grid.getChildCount()];
		for (int i = 0; i < paths.length; i++) {
			// the path a thumbnail shows is its tag until the photo has loaded
			paths[i] = (String) grid.getChildAt(i).findViewById(R.id.thumbnail).getTag();
		}
		// Tags are read first because they hold the path only until loading ends. The wait fails
		// with "timed out" if the grid never fills.
		TestSupport.idleUntil(() -> allLoaded(grid));
		for (int i = 0; i < paths.length; i++) {
			// This relies on child i still being the same row it was before the wait.
			ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
			System.out.println("thumbnail " + (i + 1) + ": " + paths[i]
					+ " (shown, " + thumbnail.getDrawable().getIntrinsicWidth() + "x" + thumbnail.getDrawable().getIntrinsicHeight() + ")");
		}
	}

	/**
	 * An empty grid gives true at once, since the loop never runs.
	 */
	private static boolean allLoaded(RecyclerView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
				return false;
			}
		}
		return true;
	}
}
