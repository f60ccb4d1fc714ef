/*
 * Abstract base for dashboard screens, where each subclass decides whether the action bar is
 * hidden and whether ads are shown. When the action bar is shown, onCreate finds classIndex, this
 * activity's position among the names from getActivityClasses, then sets up the ad view if asked
 * and notifies AdHelper. The options menu adds a share item that starts
 * DeviceUtils.createShareIntent; other items go to AppIdProvider.handleMenuItem first and then to
 * the superclass. onDestroy drops the background image's drawables.
 */
package com.mivorio.dev623845.app682980;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity
{
    /**
     * -1 means not yet found or not listed, and a found index is not searched again.
     */
    int classIndex = -1;
    private ImageView backgroundImage;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (shouldHideActionBar())
        {
            ActionBar actionBar = getSupportActionBar();
            if (null != actionBar)
            {
                actionBar.hide();
            }
        } else {
            if (classIndex == -1) {
                // Find this activity's position in the list of activity names
                String[] activityNames = getActivityClasses();
                String myName = getClass().getName();
                // The listed names are relative to the package, so a name "Foo" matches the class
                // whose full name is the package name plus ".Foo".
                String packageName = getPackageName() + ".";
                int i;
                for (i = 0; i < activityNames.length; ++i) {
                    if (myName.equals(packageName + activityNames[i]))
                        break;
                }
                // The loop ends with i equal to the length only when nothing matched.
                classIndex = (i == activityNames.length) ? -1 : i;
            }
        }

        if (shouldShowAds())
        {
            LinearLayout ll = findViewById(R.id.contentAdLayout);
            AdHelper.setUpAdView(this, ll);
        }

        // Called whether or not this screen shows ads.
        AdHelper.onActivityCreated();
    }

    protected abstract boolean shouldHideActionBar();
    protected abstract boolean shouldShowAds();

    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater mi = getMenuInflater();
        if (null != mi)
        {
            mi.inflate(R.menu.dashboard_options_menu, menu);
        }

        // Added after the inflated items and always shown as an action, with a share icon.
        MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if (null != shareMenuItem)
        {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing both drawables and the field drops this activity's hold on the image view's
        // drawables.
        if (backgroundImage != null)
        {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share)
        {
            startActivity(DeviceUtils.createShareIntent(this));
            return true;
        } else
        // Handle item selection
        {
            // A true result means AppIdProvider consumed the item, so the superclass is skipped.
            if (!AppIdProvider.handleMenuItem(this, item))
            {
                return super.onOptionsItemSelected(item);
            } else
            {
                // The menu item was handled
                return true;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
