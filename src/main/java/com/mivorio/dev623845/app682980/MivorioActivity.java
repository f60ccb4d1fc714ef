/*
 * Base of the app's screens. onCreate applies the manifest theme before the superclass creates
 * anything, and each subclass then calls initActivity. initActivity runs the hooks in a fixed
 * order: setupLayout, the title, loadAds when isAdEnabled is true, and a log line with
 * getScreenName and checkPromo.
 */
package com.mivorio.dev623845.app682980;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * Base of the app's screens: sets the theme before the views are made, then, in initActivity,
 * the layout, the title and the ads that each screen names through its hooks.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Reads the app's own settings */
    public static class MivorioSettings {

        /** A setting that was never stored is off. */
        public boolean isEnabled(Context context, String key) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
        }
    }

    /** The app's screens, by class name relative to the package */
    public abstract String[] getActivityClasses();

    protected abstract boolean isAdEnabled();

    protected abstract String getScreenName();

    protected abstract String getActivityTitle();

    protected abstract boolean checkPromo();

    /** Sets the screen's content view */
    protected abstract void setupLayout();

    /** Screens with ads load theirs after calling this. */
    public void loadAds() {
    }

    /** The screen's theme as the manifest gives it */
    protected int getThemeResource() {
        try {
            // ActivityInfo.getThemeResource gives the activity's own theme, or the application's
            // theme when the activity sets none.
            return getPackageManager().getActivityInfo(getComponentName(), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            // Not expected for a running activity; falls back to the application theme.
            return getApplicationInfo().theme;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which may already create views under the current theme.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
    }

    /** Sets the screen up; the views can be looked up once it returns. */
    protected void initActivity() {
        // The layout comes first, so loadAds and any later findViewById calls can find the views.
        setupLayout();
        setTitle(getActivityTitle());
        if (isAdEnabled()) {
            loadAds();
        }
        // Runs on every screen; checkPromo affects only this log line here.
        Log.d("MivorioActivity", getScreenName() + ": promo " + (checkPromo() ? "on" : "off"));
    }
}
