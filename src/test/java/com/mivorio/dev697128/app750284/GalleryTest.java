/*
 * Robolectric tests of the gallery grid. They cover its title and lack of an Up arrow, the column
 * count, the thumbnail size and spacing, the loaded thumbnail colours, the tap that opens the
 * viewer, the long-press menu, and CaptionStore's caching. JUnit makes a new instance for every
 * test method, so each test gets a fresh activity.
 */
package com.mivorio.dev697128.app750284;

import static com.mivorio.dev697128.app750284.TestSupport.PHOTO_DIR;
import static com.mivorio.dev697128.app750284.TestSupport.assertColourNear;
import static com.mivorio.dev697128.app750284.TestSupport.centreColour;
import static com.mivorio.dev697128.app750284.TestSupport.contextMenu;
import static com.mivorio.dev697128.app750284.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
	/**
	 * setup() takes the activity through create, start and resume and makes it visible, so the
	 * grid is already laid out when the next field reads it.
	 */
	private final Gallery129896 activity = Robolectric.buildActivity(Gallery129896.class).setup().get();
	private final RecyclerView grid = activity.findViewById(R.id.recycler);

	private ImageView thumbnail(int position) {
		return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
	}

	@Test
	public void launchShowsTitleAndASpacedSquareThumbnailOfEachPhoto() throws Exception {
		assertEquals("Gallery", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
		// Masking the display options keeps only the Up bit; zero means no Up arrow.
		assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		// Robolectric's screen is 320 px wide: a third of its shorter side (106) fits 3.02 times,
		// so the count rounds up to 4 columns of 80 px.
		assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		// Three children, one per test photo, all fitting in the first row of four.
		assertEquals(3, grid.getChildCount());
		// 80 px is the 320 px width split over the four columns.
		assertEquals(80, thumbnail(0).getLayoutParams().width);
		assertEquals(80, thumbnail(0).getLayoutParams().height);
		// 4 px is the inset GridSpacingItemDecoration gives each side of a cell.
		assertEquals(4, grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(0)));

		// Loads finish asynchronously through Glide, so the test idles until all three drawables
		// have arrived.
		idleUntil(() -> thumbnail(0).getDrawable() != null && thumbnail(1).getDrawable() != null && thumbnail(2).getDrawable() != null);
		int[] expected = { 0xC62828, 0x2E7D32, 0x1565C0 };
		for (int i = 0; i < 3; i++) {
			// A null tag shows that each callback found its path still bound and cleared it.
			assertNull(thumbnail(i).getTag());
			assertColourNear(expected[i], centreColour(thumbnail(i).getDrawable()));
		}
	}

	@Test
	public void tapOpensTheViewerOnThatPhotoThroughTheAdFlow() {
		grid.getChildAt(1).performClick();

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Gallery129896_Content.class.getName(), started.getComponent().getClassName());
		// The viewer intent carries the tapped position under index_position.
		assertEquals(1, started.getIntExtra("index_position", -1));
	}

	@Test
	public void longPressOffersWallpaperAndShare() {
		// Builds the menu that a long press on the third cell would show.
		ContextMenu menu = contextMenu(grid.getChildAt(2));

		assertEquals(2, menu.size());
		assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
		assertEquals("Share", menu.getItem(1).getTitle());
		assertEquals(2, menu.getItem(1).getItemId());
	}

	@Test
	public void photosDecodeAsArgb8888AndAreKeptOnceLoaded() throws Exception {
		// Uses the application context, so this is the same singleton the activity fills.
		CaptionStore store = CaptionStore.getInstance(RuntimeEnvironment.getApplication());
		BitmapDrawable[] loaded = new BitmapDrawable[1];
		String path = PHOTO_DIR + "photo_green.jpg";

		// the store is the app's one, so another test may have loaded this photo already
		loaded[0] = store.getDrawable(path, drawable -> loaded[0] = drawable);
		idleUntil(() -> loaded[0] != null);

		// Glide must hand back a 32-bit ARGB_8888 bitmap.
		assertEquals(Bitmap.Config.ARGB_8888, loaded[0].getBitmap().getConfig());
		// The second call must return the cached drawable itself and start no load; the throwing
		// callback fails the test if a load ever completes.
		assertSame(loaded[0], store.getDrawable(path, drawable -> { throw new AssertionError("loaded again"); }));
	}
}
