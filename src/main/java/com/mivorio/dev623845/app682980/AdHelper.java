/*
 * Puts ads on screens and keeps one interstitial for the whole app in a static field. Banner calls
 * make a new AdNetworkBanner and add its view to the layout only once it loads. onActivityCreated
 * makes the interstitial on first use and requests it again whenever it is neither loaded nor
 * loading. Navigator calls showInterstitial before opening a screen, which registers an audio
 * receiver in InterstitialHelperBase's shared static fields; onInterstitialFinished unregisters
 * it.
 */
package com.mivorio.dev623845.app682980;

import android.app.Activity;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The app's side of the ad network: banners and content ads go into a screen's ad layout, and one
 * interstitial is shown between screens.
 */
public final class AdHelper {

    /**
     * Null until the first onActivityCreated; tests also set it directly.
     */
    static InterstitialHelperBase interstitial = null;

    private AdHelper() {
    }

    /** Fills the screen's ad layout */
    public static void setUpAdView(Activity activity, LinearLayout adLayout) {
        loadBanner(activity, adLayout, AdConfig.Placement.CONTENT);
    }

    public static void loadContentAd(Activity activity, LinearLayout adLayout) {
        loadBanner(activity, adLayout, AdConfig.Placement.CONTENT);
    }

    /** The layout gets the ad once it has loaded; until then it stays as it is. */
    public static void loadBanner(Activity activity, final LinearLayout adLayout, AdConfig.Placement placement) {
        // A screen without an ad layout gets no banner and makes no network request.
        if (adLayout == null) {
            return;
        }
        new AdNetworkBanner(activity, placement).load(new AdNetworkBanner.Listener() {
            @Override
            public void onLoaded(View adView) {
                // Replacing rather than adding keeps at most one ad view in the layout when a
                // banner is loaded again.
                adLayout.removeAllViews();
                adLayout.addView(adView);
            }
        });
    }

    /** Loads the interstitial unless one is loaded or loading */
    public static void onActivityCreated() {
        // Made once, so later screens reuse the same ad; the application context is set before the
        // ad is made.
        if (interstitial == null) {
            InterstitialHelperBase.appContext = MivorioApplication.getInstance();
            interstitial = new AdNetworkInterstitial();
        }
        int state = interstitial.getAdState();
        // A NOT_LOADED or FAILED ad is requested again on each call, so a failed load is retried
        // when the next screen is created.
        if (state != AdState.LOADED && state != AdState.LOADING) {
            interstitial.loadAd();
        }
    }

    /**
     * Shows the interstitial, then runs the action; runs it at once when there is no ad. While the
     * ad is up, the audio item that it pauses is kept.
     */
    static void showInterstitial(Activity activity, Runnable action) {
        // With no interstitial yet, or one that cannot show on this activity, the action runs at
        // once and no receiver is registered.
        if (interstitial == null || !interstitial.canShowOn(activity)) {
            action.run();
            return;
        }
        // Drops any receiver left from an earlier show, so at most one is registered at a time.
        InterstitialHelperBase.unregisterAudioReceiver();
        InterstitialHelperBase.localBroadcastManager = LocalBroadcastManager.getInstance(activity.getApplicationContext());
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        // Set true before showing; the receiver then updates it from the playback state it is
        // sent.
        InterstitialHelperBase.resumePending = true;
        // The action that the receiver matches
        InterstitialHelperBase.localBroadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
        interstitial.showAd(action);
    }

    public static void onInterstitialFinished() {
        InterstitialHelperBase.unregisterAudioReceiver();
    }
}
