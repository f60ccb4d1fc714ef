package com.mivorio.dev623845.app682980;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * Base class for interstitial ads, independent of the underlying ad provider
 */
public abstract class InterstitialHelperBase {
	
	boolean adsEnabled = true;
	
	/** Action to run once the ad is done or can't be shown */
	private Runnable pendingAction;
	
	static Context appContext = null;
	
	/** Set if the next paused audio item should be stored */
	static boolean resumePending = false;
	
	/** Reference to last AudioItem to be paused */
	static AudioItem lastAudioItem = null;
	
	/** Local broadcast manager the audio receiver is registered with */
	static LocalBroadcastManager localBroadcastManager = null;
	
	/** Class that listens for playback state broadcasts and stores the paused item
	 * as appropriate */
	public static class AudioServiceReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			//The playback state is stored as a string extra
			if (intent != null && "".equals(intent.getAction())) {
				String stateStr = intent.getStringExtra("");
				// valueOf throws if the extra is missing or names no PlaybackState constant.
				AudioPlayer.PlaybackState newState = AudioPlayer.PlaybackState.valueOf(stateStr);
				switch (newState) {
				// Paused falls through to the break. resumePending is consumed by the first Paused
				// broadcast after it is set.
				case Paused:
					//If requested, save the paused item
					if (resumePending) {
						lastAudioItem = intent.getParcelableExtra("");
						resumePending = false;
					}
				case Preparing:
				case Stopped:
				case Playing:
				default:
					break;
				}
			}
		}
		
	}
	
	/** The audio service broadcast receiver */
	static AudioServiceReceiver audioReceiver = null;
	
	/** Run and clear the pending action */
	private void runPendingAction() {
		if (this.pendingAction != null) {
			this.pendingAction.run();
			this.pendingAction = null;
		}
	}
	/**
	 * An IllegalArgumentException from unregistering is logged and ignored. audioReceiver is
	 * nulled either way, so repeat calls do nothing. localBroadcastManager must be set whenever
	 * audioReceiver is.
	 */
	static void unregisterAudioReceiver() {
		//Unregister the audio broadcast receiver
		if (InterstitialHelperBase.audioReceiver != null) {
			try {
				InterstitialHelperBase.localBroadcastManager.unregisterReceiver(InterstitialHelperBase.audioReceiver);
			}
			catch (IllegalArgumentException ex) {
				//Log and go on if the receiver can't be unregistered
				Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + ex.getMessage());
				ex.printStackTrace();
			}
			InterstitialHelperBase.audioReceiver = null;
		}
	}
	
	/** Loads the ad */
	protected abstract void loadAd();
	
	/** Retrieves the current ad state, one of the AdState values */
	protected abstract int getAdState();
	
	/** Retrieves whether an ad has been loaded */
	protected abstract boolean isLoaded();
	
	/** Displays the ad if it is ready to be displayed.
	 * @return true if the ad has been displayed, false otherwise
	 */
	protected abstract boolean showIfReady();
	
	/** Runs the pending action if the ad state is loaded or failed, then notifies AdHelper */
	protected final void onAdFinished() {
		// Any other state leaves the action pending.
		if (getAdState() == AdState.LOADED || getAdState() == AdState.FAILED) {
			runPendingAction();
		}
		AdHelper.onInterstitialFinished();
	}
	
	/** Runs the pending action if the ad state is failed, then notifies AdHelper */
	protected final void onAdError() {
		if (getAdState() == AdState.FAILED) {
			runPendingAction();
		}
		AdHelper.onInterstitialFinished();
	}
	
	protected void onAdClosed() {}
	
	/** Stores the pending action and tries to show the ad; runs the action right away
	 * if the ad is not loaded, wasn't shown or is still loading */
	public final boolean showAd(Runnable pendingAction) {
		// When the ad is shown, the action waits for onAdFinished or onAdError. When it isn't
		// shown, or the ad is still loading, the action runs at once below so the caller is not
		// held up.
		this.pendingAction = pendingAction;
		if (getAdState() == AdState.NOT_LOADED) {
			runPendingAction();
			AdHelper.onInterstitialFinished();
			return false;
		}
		//We try showing the ad immediately if it's ready
		boolean retval = showIfReady();
		if (!retval || getAdState() == AdState.LOADING) {
			runPendingAction();
			AdHelper.onInterstitialFinished();
		}
		return retval;
	}
	
	
	
	/** Returns whether the specified activity should show this ad */
	protected abstract boolean canShowOn(Activity activity);
	
	/** Returns if the ad is ready */
	protected abstract boolean isReady();
	
}
