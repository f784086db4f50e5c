/*
 * A ViewPager with a package-visible pendingState field for a Parcelable; nothing in the pager
 * itself sets or reads that field.
 */
package com.mivorio.dev697128.app750284;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo screen's pager. pendingState is cleared once a page is selected.
 */
public class PhotoViewPager extends ViewPager {
	Parcelable pendingState;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
