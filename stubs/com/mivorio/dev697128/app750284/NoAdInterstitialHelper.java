/*
 * STAND-IN for the ad network's interstitial, which can't be had here: no ad ever loads, so the
 * state is always UNAVAILABLE and showThen runs its action at once.
 */
package com.mivorio.dev697128.app750284;

import android.app.Activity;

final class NoAdInterstitialHelper extends InterstitialHelperBase {
	@Override
	protected boolean canShowAd() {
		return false;
	}

	@Override
	protected boolean showAd(Activity callingActivity) {
		return false;
	}

	@Override
	protected void loadAd() {
	}

	@Override
	protected boolean isAdLoading() {
		return false;
	}

	@Override
	protected int getAdState() {
		return AdState.UNAVAILABLE;
	}
}
