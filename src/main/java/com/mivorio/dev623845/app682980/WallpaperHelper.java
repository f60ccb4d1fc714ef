/*
 * Asks the package manager which ways of setting a wallpaper exist, and opens the system picker.
 */
package com.mivorio.dev623845.app682980;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * What the device offers for setting a wallpaper: apps that take a photo to set it, and the
 * system's wallpaper picker as the fallback.
 */
public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    private static PackageManager getPackageManager() {
        return MivorioApplication.getInstance().getPackageManager();
    }

    /** True when an app takes a photo through ACTION_ATTACH_DATA */
    public static boolean isChooserAvailable() {
        // Any activity that accepts an image through ACTION_ATTACH_DATA counts.
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return !getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** True when the device has a wallpaper picker */
    public static boolean hasFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(getPackageManager()) != null;
    }

    public static void showFallback(Activity activity) {
        // startActivity throws ActivityNotFoundException when nothing handles the action, so
        // hasFallback must be true first.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
