/*
 * Converts a dp spacing to pixels once, then gives every item that inset on all four sides, so
 * neighbouring cells end up twice the spacing apart.
 */
package com.mivorio.dev697128.app750284;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Leaves the same spacing, given in dp, around each cell of a grid.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
	private final int spacing;

	public GridSpacingItemDecoration(Context context, float spacingDp) {
		// The cast truncates, so 4.5 px becomes 4.
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(spacing, spacing, spacing, spacing);
	}
}
