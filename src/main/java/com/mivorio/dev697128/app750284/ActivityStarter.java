/*
 * Starts an activity through the interstitial helper's showThen, so the start happens only when
 * that ad flow runs the Runnable it is handed.
 */
package com.mivorio.dev697128.app750284;

import android.app.Activity;
import android.content.Intent;

public final class ActivityStarter {
	private ActivityStarter() {}

	/** Starts the screen once the interstitial ad flow lets it. */
	public static void start(final Activity activity, final Intent intent) {
		AdHelper.getInterstitialHelper().showThen(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
