/*
 * Stores itself in a static field in onCreate; getInstance returns null before that, and AdHelper,
 * DeviceUtils and WallpaperHelper depend on it.
 */
package com.mivorio.dev623845.app682980;

import android.app.Application;

/**
 * The app; keeps its one instance for code that has no Context at hand.
 */
public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
