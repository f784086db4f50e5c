/*
 * Integer codes for the interstitial's state; InterstitialHelperBaseTest drives a helper through
 * each of the four.
 */
package com.mivorio.dev697128.app750284;

/** States of the interstitial ad, as InterstitialHelperBase reads them. */
public final class AdState {
	private AdState() {}

	public static final int UNAVAILABLE = 0;
	public static final int NOT_SHOWN = 1;
	public static final int DISMISSED = 2;
	public static final int CLICKED = 3;
}
