/*
 * Plain JUnit tests of InterstitialHelperBase.showThen against a stub whose ad state the test
 * sets. With no ad shown the action runs at once. After a dismissed or clicked ad it waits for the
 * return. A click runs it at pause, and a second showThen replaces a pending action.
 */
package com.mivorio.dev697128.app750284;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;

public class InterstitialHelperBaseTest {
	/** An interstitial whose state the test sets; asking whether it can show may change it. */
	private static final class Interstitial extends InterstitialHelperBase {
		int state;
		/**
		 * -1 leaves the state unchanged when canShowAd is called.
		 */
		int stateOnceAsked = -1;

		Interstitial(int state) {
			this.state = state;
		}

		@Override protected boolean canShowAd() {
			// Lets a test simulate a state that changes just because the helper asked whether an
			// ad can show.
			state = stateOnceAsked >= 0 ? stateOnceAsked : state;
			return true;
		}
		@Override protected boolean showAd(Activity callingActivity) { return true; }
		@Override protected void loadAd() {}
		@Override protected boolean isAdLoading() { return false; }
		@Override protected int getAdState() { return state; }
	}

	/**
	 * runs[0] counts first and runs[1] counts second, and each new test instance starts both at
	 * zero.
	 */
	private final int[] runs = new int[2];
	private final Runnable first = () -> runs[0]++;
	private final Runnable second = () -> runs[1]++;

	@Test
	public void withNoAdShownTheActionRunsAtOnceAndOnlyOnce() {
		Interstitial unavailable = new Interstitial(AdState.UNAVAILABLE);
		// The check itself turns UNAVAILABLE into NOT_SHOWN, and the action must still run exactly
		// once.
		unavailable.stateOnceAsked = AdState.NOT_SHOWN;
		unavailable.showThen(first);
		new Interstitial(AdState.NOT_SHOWN).showThen(second);

		assertEquals(1, runs[0]);
		assertEquals(1, runs[1]);
	}

	@Test
	public void theActionWaitsForTheReturnFromTheAd() {
		Interstitial dismissed = new Interstitial(AdState.DISMISSED);
		dismissed.showThen(first);
		assertEquals(0, runs[0]);
		dismissed.onAdActivityResumed();
		assertEquals(1, runs[0]);

		Interstitial clicked = new Interstitial(AdState.CLICKED);
		clicked.showThen(second);
		clicked.onAdActivityResumed();
		assertEquals(1, runs[1]);
	}

	@Test
	public void aClickRunsTheActionAtPauseAndNotAgainOnResume() {
		Interstitial clicked = new Interstitial(AdState.CLICKED);
		clicked.showThen(first);

		clicked.onAdActivityPaused();
		assertEquals(1, runs[0]);
		clicked.onAdActivityResumed();
		assertEquals(1, runs[0]);
	}

	@Test
	public void aSecondShowThenReplacesTheActionNotYetRun() {
		Interstitial dismissed = new Interstitial(AdState.DISMISSED);
		dismissed.showThen(first);
		dismissed.showThen(second);

		dismissed.onAdActivityResumed();

		assertEquals(0, runs[0]);
		assertEquals(1, runs[1]);
	}
}
