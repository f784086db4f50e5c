/*
 * A photo page built entirely from its arguments bundle: newInstance packs the asset path, title,
 * caption and caption visibility, and onCreateView reads them back. The photo comes from
 * CaptionStore, either at once from its cache or later through a ThumbnailLoadCallback guarded by
 * the view's tag.
 */
package com.mivorio.dev697128.app750284;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo screen: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {
	private static final String ARG_PATH = "path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

	private CaptionStore captionStore;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, CaptionStore captionStore) {
		Bundle args = new Bundle();
		args.putString(ARG_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		fragment.captionStore = captionStore;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		((TextView) view.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.photo_caption)).setText(args.getString(ARG_CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		// animate is false here, so a page that is just being built shows its state without a
		// fade.
		setCaptionsVisible(args.getBoolean(ARG_CAPTIONS_VISIBLE), false);

		ImageView photo = view.findViewById(R.id.photo);
		// This registers the photo view for a context menu with the activity, which builds the
		// long-press items and receives the choice.
		getActivity().registerForContextMenu(photo);
		// A page that Android recreated from saved state was not handed the store.
		if (captionStore == null) {
			captionStore = CaptionStore.getInstance(getActivity());
		}
		String path = args.getString(ARG_PATH);
		// The tag records which path this view is waiting for. ThumbnailLoadCallback compares
		// against it before setting the image. It is set before getDrawable is called, so it is in
		// place whenever the callback runs.
		photo.setTag(path);
		BitmapDrawable drawable = captionStore.getDrawable(path, new ThumbnailLoadCallback(photo, path));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			// A cache hit starts no load, so the tag is cleared here, as the callback would
			// otherwise have done.
			photo.setTag(null);
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the panel lets setCaptionsVisible record the state without touching a destroyed
		// view.
		captionPanel = null;
	}

	/**
	 * The state is kept in the arguments, so that a page Android recreates shows it too.
	 */
	public void setCaptionsVisible(boolean visible, boolean animate) {
		getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
		// With no view yet, or none any more, only the argument changes.
		if (captionPanel == null) {
			return;
		}
		captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (animate) {
			AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			// Visibility changes at once; the fade lasts the platform's short animation time.
			fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			captionPanel.startAnimation(fade);
		}
	}
}
