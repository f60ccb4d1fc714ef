/*
 * Checks whether the device allows the app to set a wallpaper, and builds the chooser that shares
 * the app.
 */
package com.mivorio.dev623845.app682980;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * What the device lets the app do, and the intent that shares the app.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /** True where the device or its policy does not let the app set a wallpaper */
    public static boolean isWallpaperRestricted() {
        // Uses the application instance, so MivorioApplication.onCreate must have run first.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        // isWallpaperSupported exists from API 23 and isSetWallpaperAllowed from 24; below API 23
        // both checks are skipped and the result is false.
        return (Build.VERSION.SDK_INT >= 23 && !wallpaperManager.isWallpaperSupported())
                || (Build.VERSION.SDK_INT >= 24 && !wallpaperManager.isSetWallpaperAllowed());
    }

    /** A chooser that shares the app's title and its store link */
    public static Intent createShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The text is the title, a space, then the store address ending in this package's name.
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        return Intent.createChooser(intent, context.getString(R.string.share_using));
    }
}
