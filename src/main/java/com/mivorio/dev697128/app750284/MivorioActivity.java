/*
 * Base activity whose onCreate runs a fixed sequence steered by the subclass's answers: apply the
 * detail style, create, set the content, install the toolbar, and turn on Up when a parent is
 * found. Up then navigates through ParentResolver, which picks the parent from the subclass's list
 * of class names.
 */
package com.mivorio.dev697128.app750284;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: applies the detail style, sets the content and the toolbar, and
 * shows the Up arrow when the screen's parent can be reached.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	protected abstract boolean isParentReachable();
	protected abstract boolean isToolbarEnabled();
	protected abstract boolean isDetailActivity();
	protected abstract boolean getHandleCustomWindowColor();
	public abstract String[] getParentClassNamesArray();
	protected abstract String getActivityTypeForAnalytics();
	protected abstract String getActivityTitleForAnalytics();
	protected abstract void setContentView();

	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The style must reach the theme before super.onCreate and before any view is inflated, so
		// that the views built afterwards use it.
		if (isDetailActivity()) {
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		if (isToolbarEnabled()) {
			setSupportActionBar(findViewById(R.id.toolbar));
		}
		if (isParentReachable() && getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	protected void setToolbarTitle(int titleResId) {
		setTitle(titleResId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the Up item looks for a parent. Any other item, or Up with no loadable parent,
		// falls through to the default handling.
		Class<?> parent = item.getItemId() == android.R.id.home ? ParentResolver.parentClass(this) : null;
		if (parent == null) {
			return super.onOptionsItemSelected(item);
		}
		// CLEAR_TOP closes the screens above an existing parent instance instead of stacking a new
		// copy, and finish drops this screen; PhotoViewerTest checks both.
		startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		finish();
		return true;
	}

	/**
	 * A screen's parent is the first class named in its getParentClassNamesArray() that loads and
	 * is not the screen itself.
	 */
	public static class ParentResolver {
		public boolean isReachable(MivorioActivity activity, String theme) {
			return parentClass(activity) != null;
		}

		static Class<?> parentClass(MivorioActivity activity) {
			for (String className : activity.getParentClassNamesArray()) {
				try {
					Class<?> parent = Class.forName(className);
					// A name that resolves to the screen's own class is skipped, so Up never
					// reopens the same screen.
					if (parent != activity.getClass()) {
						return parent;
					}
				} catch (ClassNotFoundException e) {
					// not in this build: try the next name
				}
			}
			return null;
		}
	}
}
