/*
 * Ties an action to an interstitial ad. showThen stores the action and runs it at once when the ad
 * state shows no ad will be displayed; otherwise it stays pending until the ad activity callbacks
 * report a dismissal or click. Subclasses supply the ad state and the load and show operations.
 * pendingAction is the only link between these calls and is cleared after it runs, so each stored
 * action runs at most once. The nested receiver and static fields capture an audio item when
 * playback pauses.
 */
package com.mivorio.dev697128.app750284;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase
{
	private Runnable pendingAction;
	
	// Runs the action right away or once the interstitial is done, depending on the ad state
	public final boolean showThen(Runnable action) {
		// A new call replaces any action still pending from an earlier one.
		pendingAction = action;
		if (getAdState() == AdState.UNAVAILABLE) {
			runPendingAction();
			AdHelper.updateAdState();
		}
		
		// The result is discarded; only the ad state read afterwards decides whether the action
		// runs now.
		canShowAd();
		
		if (getAdState() == AdState.NOT_SHOWN) {
			runPendingAction();
			AdHelper.updateAdState();
		}

		return true;
	}
	
	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			pendingAction = null;
		}
	}	
		
	protected abstract boolean canShowAd();
	protected abstract boolean showAd(Activity callingActivity);
	protected abstract void loadAd();
	protected abstract boolean isAdLoading();
	protected abstract int getAdState();
		
	boolean adEnabled = true;
		
	protected final void onAdActivityResumed() {		
		// On return from the ad activity, a dismissal or click releases the pending action.
		if (getAdState() == AdState.DISMISSED ||
			getAdState() == AdState.CLICKED) {
			runPendingAction();
		}
		
		AdHelper.updateAdState(); 
	}
	
	protected final void onAdActivityPaused() {
		// After a click, the action runs when the ad activity pauses rather than waiting for it to
		// resume.
		if (getAdState() == AdState.CLICKED) {
			runPendingAction();
		}
		
		AdHelper.updateAdState(); 
	}
	
	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("".equals(intent.getAction())) {
					final String event = intent.getStringExtra("");					
					final AudioPlayer.PlaybackState playbackState = AudioPlayer.PlaybackState.valueOf(event);
					switch (playbackState) {
					case Paused:					
						 // Captures the item only on the first pause after awaitingAudioItem is
						 // set; the flag is then reset.
						 if (awaitingAudioItem) {
							 pendingAudioItem = intent.getParcelableExtra("");
							 awaitingAudioItem = false;				 
						 }
						break;
					default:
						break;
					}
				}			
			}
		}
	}
	
	static AudioItem pendingAudioItem;
	static boolean awaitingAudioItem;
	static Context appContext;
	static AudioServiceReceiver audioReceiver;

	protected void onAdReset() {}    
	protected void onAdActivityCreated(Activity activity) {}
	protected void onAdActivityDestroyed(Activity activity) {}
}
