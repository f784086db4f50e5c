/*
 * STAND-IN for the ad network, which can't be had here. It serves no ads: banners leave their
 * layout empty, and the one interstitial helper is always UNAVAILABLE.
 */
package com.mivorio.dev697128.app750284;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdHelper {
	private static final NoAdInterstitialHelper interstitialHelper = new NoAdInterstitialHelper();

	private AdHelper() {}

	public static void setupAds(Activity activity, LinearLayout adLayout) {
		addBannerAd(activity, adLayout, AdConfig.AdPlacement.TOP);
	}

	/** No banner is served, so the layout stays empty. */
	public static void addBannerAd(Activity activity, LinearLayout adLayout, AdConfig.AdPlacement placement) {
	}

	/** Asks for the next interstitial, which never comes. */
	public static void updateAdState() {
		interstitialHelper.loadAd();
	}

	static InterstitialHelperBase getInterstitialHelper() {
		return interstitialHelper;
	}
}
