/*
 * Gives the starting photo index, which is always 0 whatever the context.
 */
package com.mivorio.dev697128.app750284;

import android.content.Context;

public final class IndexUtils {
	private IndexUtils() {}

	/** The photo a screen shows when none has been chosen: the first. */
	public static int getDefaultIndex(Context context) {
		return 0;
	}
}
