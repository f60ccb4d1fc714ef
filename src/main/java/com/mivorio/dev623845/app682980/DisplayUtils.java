/*
 * Reads the current orientation and the pixel width from the context's resources.
 */
package com.mivorio.dev623845.app682980;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The display's orientation and size.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static boolean isPortrait(Context context) {
        // Landscape, square and undefined orientations all give false.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** The screen's width in pixels */
    public static int getScreenWidth(Context context) {
        // Gives the width in the current orientation, so the value changes when the device
        // rotates.
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
