/*
 * Counts sessions in the default shared preferences and answers the About menu item with a dialog.
 */
package com.mivorio.dev623845.app682980;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

/**
 * The app's session ids and its About item.
 */
public final class AppIdProvider {

    private static final String SESSION_ID_KEY = "session_id";

    private AppIdProvider() {
    }

    /** A new session id, one more than the last, kept in the app's preferences */
    public static int getId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Starts from 0 when the key was never stored, so the first id is 1 and the next is 2.
        int id = preferences.getInt(SESSION_ID_KEY, 0) + 1;
        // apply writes to disk later but updates the in-memory preferences at once, so the next
        // call already sees this id.
        preferences.edit().putInt(SESSION_ID_KEY, id).apply();
        return id;
    }

    /** Handles the About item with a dialog of the app's title and version; false for any other item */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() != R.id.about) {
            return false;
        }
        String version;
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        // The OK button has no listener, so it only dismisses the dialog; about_version formats
        // the version, as in "Version 1.0".
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(activity.getString(R.string.about_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .create().show();
        return true;
    }
}
