/*
 * Helpers shared by the Robolectric tests. They open the Gallery129896_Content viewer at a photo
 * index, pump the main looper until a condition holds, and compare a drawable's centre pixel to an
 * expected colour. They also build a view's context menu and read a stream or asset into bytes.
 * Pumping the main looper is what the timing rests on: openViewer idles once, while idleUntil
 * repeats until the condition holds.
 */
package com.mivorio.dev697128.app750284;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.BooleanSupplier;

final class TestSupport {
	static final String PHOTO_DIR = "Gallery129896/gallery_750284_697128_129896/";
	static final String PROVIDER = "content://com.mivorio.dev697128.app750284.provider.FileAssetProvider/";

	private TestSupport() {}

	/** Opens the viewer on a photo as the grid's tap does, with its pages made. */
	static ActivityController<Gallery129896_Content> openViewer(int index) {
		// The photo index is passed as the "index_position" extra.
		ActivityController<Gallery129896_Content> controller = Robolectric.buildActivity(Gallery129896_Content.class,
				new Intent().putExtra("index_position", index)).setup();
		// One idle runs the tasks posted during setup, so the pages exist when the controller is
		// returned.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	/** Glide decodes on its own threads and answers through the main looper. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// The condition is checked before each pump, so one that already holds costs no idling.
		// There are at most 500 rounds of 10 ms sleep, about five seconds plus idle time.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// This final check lets a condition met on the last round still pass.
		assertTrue("timed out", done.getAsBoolean());
	}

	static int centreColour(Drawable drawable) {
		// Any drawable that is not a BitmapDrawable throws ClassCastException here.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		// Integer division picks the middle pixel, for example (50, 25) in a 101x51 bitmap.
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/**
	 * rgb is 0xRRGGBB. The alpha byte of argb is never compared. Each channel may differ by at
	 * most 8: against 0x808080, 0xFF888080 passes and 0xFF898080 fails.
	 */
	static void assertColourNear(int rgb, int argb) {
		int[] shifts = { 16, 8, 0 };
		for (int shift : shifts) {
			int want = (rgb >> shift) & 0xFF;
			int got = (argb >> shift) & 0xFF;
			if (Math.abs(want - got) > 8) {
				throw new AssertionError(String.format("colour %06X, expected about %06X", argb & 0xFFFFFF, rgb));
			}
		}
	}

	/** What a long press on the view offers, as Android builds it. */
	static ContextMenu contextMenu(View view) {
		ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
		// View.createContextMenu fills the menu through the view's own onCreateContextMenu and its
		// listener, then asks its parents.
		view.createContextMenu(menu);
		return menu;
	}

	static byte[] read(InputStream in) throws IOException {
		// try-with-resources closes the given stream even when reading throws, so the caller hands
		// it over.
		try (InputStream stream = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// read returns -1 only at the end of the stream. An empty stream gives an empty array.
			for (int n; (n = stream.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}

	static byte[] asset(String path) throws IOException {
		// AssetManager.open throws an IOException when no asset exists at the path.
		return read(RuntimeEnvironment.getApplication().getAssets().open(path));
	}
}
