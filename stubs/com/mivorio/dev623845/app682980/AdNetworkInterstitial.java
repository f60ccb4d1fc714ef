/*
 * STAND-IN for the ad network's interstitial, which this build cannot have: every load ends in
 * no fill, so the state goes from LOADING to FAILED and no ad is ever shown.
 */
package com.mivorio.dev623845.app682980;

import android.app.Activity;

final class AdNetworkInterstitial extends InterstitialHelperBase {

    private int state = AdState.NOT_LOADED;

    @Override
    protected void loadAd() {
        state = AdState.LOADING;
        // No network answers here: the request ends in no fill at once.
        state = AdState.FAILED;
        onAdError();
    }

    @Override
    protected int getAdState() {
        return state;
    }

    @Override
    protected boolean isLoaded() {
        return state == AdState.LOADED;
    }

    @Override
    protected boolean showIfReady() {
        return false;
    }

    @Override
    protected boolean canShowOn(Activity activity) {
        return adsEnabled;
    }

    @Override
    protected boolean isReady() {
        return isLoaded();
    }
}
