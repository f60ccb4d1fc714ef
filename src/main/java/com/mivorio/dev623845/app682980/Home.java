/*
 * Fills in the dashboard hooks: a visible action bar, ads on, the screen list from
 * activity_000_classes, and the app name as title.
 */
package com.mivorio.dev623845.app682980;

/**
 * The app's dashboard, its launcher screen: the action bar stays for the options menu, and ads
 * go into contentAdLayout.
 */
public class Home extends DashboardActivity {

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowAds() {
        return true;
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isAdEnabled() {
        // Follows shouldShowAds, so overriding that one hook also decides whether initActivity
        // calls loadAds.
        return shouldShowAds();
    }

    @Override
    protected String getScreenName() {
        return "Dashboard";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean checkPromo() {
        // Used only in initActivity's log line.
        return false;
    }
}
