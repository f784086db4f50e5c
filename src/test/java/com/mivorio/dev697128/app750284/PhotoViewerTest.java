/*
 * Robolectric tests of the photo viewer. It must open on the requested index with that photo's
 * title, caption and image. The captions item must toggle the panel on every live page, with the
 * state surviving recreation. A long press must offer wallpaper and share, and Up must return to
 * the grid. The controller is kept so a test can recreate the activity.
 */
package com.mivorio.dev697128.app750284;

import static com.mivorio.dev697128.app750284.TestSupport.assertColourNear;
import static com.mivorio.dev697128.app750284.TestSupport.contextMenu;
import static com.mivorio.dev697128.app750284.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
	private ActivityController<Gallery129896_Content> controller;

	private Gallery129896_Content open(int index) {
		controller = TestSupport.openViewer(index);
		return controller.get();
	}

	/** The views of the pages that are live. */
	private static List<View> pages(Gallery129896_Content activity) {
		List<View> pages = new ArrayList<View>();
		// Fragments whose view is null are left out, so only pages with a built view count.
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof PhotoViewerFragment && fragment.getView() != null) {
				pages.add(fragment.getView());
			}
		}
		return pages;
	}

	private static View currentPage(Gallery129896_Content activity) {
		return ((Fragment) activity.pagerAdapter.instantiateItem(activity.viewPager, activity.viewPager.getCurrentItem())).getView();
	}

	@Test
	public void opensOnTheRequestedPhotoWithItsTitleAndCaption() throws Exception {
		Gallery129896_Content activity = open(2);

		assertEquals(2, activity.viewPager.getCurrentItem());
		View page = currentPage(activity);
		assertEquals("Blue", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
		assertEquals("A plain blue photo", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
		assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
		ImageView photo = page.findViewById(R.id.photo);
		// The image arrives asynchronously, so the test idles until it is set.
		idleUntil(() -> photo.getDrawable() != null);
		assertColourNear(0x1565C0, TestSupport.centreColour(photo.getDrawable()));

		// Moving to item 1 makes the green photo the current page.
		activity.viewPager.setCurrentItem(1);
		assertEquals("Green", ((TextView) currentPage(activity).findViewById(R.id.photo_title)).getText().toString());
	}

	@Test
	public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
		Gallery129896_Content activity = open(1);
		// Opening on the middle photo keeps three pages live: the current one plus one on each
		// side, which is ViewPager's default off-screen limit.
		assertEquals(3, pages(activity).size());

		shadowOf(activity).clickMenuItem(R.id.captions);
		for (View page : pages(activity)) {
			assertEquals(View.GONE, page.findViewById(R.id.caption_panel).getVisibility());
		}
		assertNotNull("the current page fades", currentPage(activity).findViewById(R.id.caption_panel).getAnimation());

		shadowOf(activity).clickMenuItem(R.id.captions);
		for (View page : pages(activity)) {
			assertEquals(View.VISIBLE, page.findViewById(R.id.caption_panel).getVisibility());
		}

		// A third toggle hides the captions again before recreation, so the restored pages must
		// come back hidden; PhotoViewerFragment keeps the flag in its arguments for exactly this.
		shadowOf(activity).clickMenuItem(R.id.captions);
		controller.recreate();
		// Idling the main looper lets the restored pages build their views before they are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		activity = controller.get();
		// At least three pages, and every page with a view must show hidden captions.
		assertTrue(pages(activity).size() >= 3);
		for (View page : pages(activity)) {
			assertEquals(View.GONE, page.findViewById(R.id.caption_panel).getVisibility());
		}
	}

	@Test
	public void longPressOnThePhotoOffersWallpaperAndShare() {
		Gallery129896_Content activity = open(0);

		ContextMenu menu = contextMenu(currentPage(activity).findViewById(R.id.photo));

		assertEquals(2, menu.size());
		assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
		assertEquals("Share", menu.getItem(1).getTitle());
	}

	@Test
	public void upShowsAndReturnsToTheGrid() {
		Gallery129896_Content activity = open(0);
		// The masked Up bit is set because a parent class was found.
		assertEquals(ActionBar.DISPLAY_HOME_AS_UP, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		// Home is the Up item that MivorioActivity handles by starting the parent.
		shadowOf(activity).clickMenuItem(android.R.id.home);

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery129896.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(activity.isFinishing());
	}
}
