/*
 * When the drawable arrives, compares its own path with the view's tag. On a match it sets the
 * drawable and clears the tag, so the view no longer counts as waiting.
 */
package com.mivorio.dev697128.app750284;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Puts a loaded photo into its view, unless the view has been bound to another path meanwhile.
 */
public class ThumbnailLoadCallback implements CaptionStore.LoadCallback {
	private final ImageView view;
	private final String path;

	public ThumbnailLoadCallback(ImageView view, String path) {
		this.view = view;
		this.path = path;
	}

	@Override
	public void onDrawableLoaded(BitmapDrawable drawable) {
		if (path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}
