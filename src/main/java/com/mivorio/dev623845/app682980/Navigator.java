/*
 * Opens a screen through AdHelper.showInterstitial: the start is wrapped in a Runnable that runs
 * at once when there is no ad, or after the interstitial finishes.
 */
package com.mivorio.dev623845.app682980;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's screens, through the interstitial ad.
 */
public final class Navigator {

    private Navigator() {
    }

    /** Starts the screen once the interstitial is done, at once when none is shown. */
    public static void launch(final Activity activity, final Intent intent) {
        AdHelper.showInterstitial(activity, new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        });
    }
}
