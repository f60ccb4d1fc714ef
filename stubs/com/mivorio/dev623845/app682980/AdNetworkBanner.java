/*
 * STAND-IN for the ad network's banner, which this build cannot have: it makes no request and
 * never fills, so the listener is never told of an ad.
 */
package com.mivorio.dev623845.app682980;

import android.content.Context;
import android.view.View;

public final class AdNetworkBanner {

    public interface Listener {
        void onLoaded(View adView);
    }

    public AdNetworkBanner(Context context, AdConfig.Placement placement) {
    }

    public void load(Listener listener) {
    }
}
