/*
 * Robolectric tests of the dashboard and its helpers: launching, the options menu, session ids,
 * theme and title, grid span counts, and navigation through the interstitial.
 * AdHelper.interstitial is static and shared by all tests, so forgetTheInterstitial clears it
 * after each test; a test that needs a showing ad puts ShownInterstitial there. Preferences start
 * empty in each test, which the session id counts rely on.
 */
package com.mivorio.dev623845.app682980;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    /** A dashboard that asks for its action bar hidden */
    public static class BarlessDashboard extends Home {
        @Override
        protected boolean shouldHideActionBar() {
            return true;
        }
    }

    /** An interstitial that is loaded and shows, until the test finishes it */
    static final class ShownInterstitial extends InterstitialHelperBase {
        @Override protected void loadAd() { }
        @Override protected int getAdState() { return AdState.LOADED; }
        @Override protected boolean isLoaded() { return true; }
        @Override protected boolean showIfReady() { return true; }
        @Override protected boolean canShowOn(Activity activity) { return true; }
        @Override protected boolean isReady() { return true; }
    }

    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void forgetTheInterstitial() {
        // Without this, a ShownInterstitial left by one test would make the next test's launches
        // wait.
        AdHelper.interstitial = null;
    }

    @Test
    public void launcherStartsTheDashboard() throws Exception {
        // Finds the launcher screen from the manifest instead of naming it, so the test fails if
        // Home stops being the launcher.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity dashboard = Robolectric.buildActivity(screen, launch).setup().get();

        RecyclerView recycler = dashboard.findViewById(R.id.recycler);
        // Measured and laid out by hand, since the recycler makes no child views before a layout
        // pass.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        TextView entry = (TextView) recycler.getChildAt(0);
        System.out.println("Started " + dashboard.getClass().getSimpleName() + " \"" + dashboard.getTitle()
                + "\", listing: " + entry.getText());
        assertEquals(Home.class, screen);
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
        assertEquals(1, recycler.getAdapter().getItemCount());
        assertEquals("Sunsets", entry.getText().toString());
        // The banner has not loaded during setup, so the ad layout is still empty.
        assertEquals(0, ((LinearLayout) dashboard.findViewById(R.id.contentAdLayout)).getChildCount());

        // The tap goes through Navigator; with no ad to show, the screen starts at once.
        entry.performClick();
        Intent opened = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(Gallery107455.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void optionsMenuSharesTheAppAndShowsAbout() {
        Home home = buildActivity(Home.class).setup().get();
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        // About comes first in the menu, then share.
        assertEquals(R.id.about, menu.getItem(0).getItemId());
        assertEquals(R.id.share, menu.getItem(1).getItemId());

        assertTrue(shadowOf(home).clickMenuItem(R.id.share));
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Sunset Wallpapers https://play.google.com/store/apps/details?id=com.mivorio.dev623845.app682980",
                share.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(shadowOf(home).clickMenuItem(R.id.about));
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sunset Wallpapers", ((TextView) about.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Version 1.0", ((TextView) about.findViewById(android.R.id.message)).getText().toString());

        // An item the dashboard does not handle returns false.
        assertFalse(home.onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
    }

    @Test
    public void sessionIdsCountUpInThePreferences() {
        // With fresh preferences, 0 + 1 gives 1, then 2, and the stored value matches the last id.
        assertEquals(1, AppIdProvider.getId(app));
        assertEquals(2, AppIdProvider.getId(app));
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("session_id", 0));
    }

    @Test
    public void screensGetTheirThemeTitleAndSettings() {
        Home home = buildActivity(Home.class).setup().get();
        assertTrue(home.getSupportActionBar().isShowing());
        // The subclass changes only shouldHideActionBar, so the hidden bar comes from that hook.
        assertFalse(buildActivity(BarlessDashboard.class).setup().get().getSupportActionBar().isShowing());
        // Reads the applied theme through a hidden ContextThemeWrapper method, to check that the
        // manifest theme was used.
        assertEquals(R.style.DetailOverrides_UnpinnedNoImage, (int) ReflectionHelpers.callInstanceMethod(home, "getThemeResId"));
        assertEquals("Sunset Wallpapers", home.getTitle().toString());

        MivorioActivity.MivorioSettings settings = new MivorioActivity.MivorioSettings();
        assertFalse(settings.isEnabled(app, "none"));
        // commit writes synchronously, so the next read sees true.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("none", true).commit();
        assertTrue(settings.isEnabled(app, "none"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
    public void spanCountFollowsTheScreenWidth() {
        RecyclerView recycler = new RecyclerView(app);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(app, 3);
        recycler.setLayoutManager(manager);
        // Before the manager has a recycler reference, computeSpanCount returns the count it is
        // given.
        assertEquals(3, manager.computeSpanCount(3));

        manager.recyclerView = new WeakReference<RecyclerView>(recycler);
        // Not laid out yet: unchanged until the first layout
        assertEquals(3, manager.computeSpanCount(3));
        // A 1440-pixel-wide layout followed by a global layout pass raises the span count to 4.
        recycler.layout(0, 0, 1440, 100);
        recycler.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(4, manager.getSpanCount());

        RuntimeEnvironment.setQualifiers("+land");
        // In landscape, computeSpanCount again returns the given 3.
        assertEquals(3, manager.computeSpanCount(3));
    }

    @Test
    public void navigationGoesThroughTheInterstitial() {
        Home home = buildActivity(Home.class).setup().get();
        Intent index = new Intent(home, Gallery107455.class);
        // The ad network's stand-in never fills: the screen opens at once.
        assertEquals(AdState.FAILED, AdHelper.interstitial.getAdState());
        Navigator.launch(home, index);
        // The screen started at once and no audio receiver was registered.
        assertEquals(index, shadowOf(home).getNextStartedActivity());
        assertNull(InterstitialHelperBase.audioReceiver);

        ShownInterstitial shown = new ShownInterstitial();
        AdHelper.interstitial = shown;
        Navigator.launch(home, index);
        assertNull(shadowOf(home).getNextStartedActivity());
        // The launch waits and the receiver stays registered while the ad shows.
        assertNotNull(InterstitialHelperBase.audioReceiver);
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // A Playing state keeps resumePending true; Paused clears it.
        broadcasts.sendBroadcastSync(new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.resumePending);
        broadcasts.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.resumePending);

        // An error while the ad is loaded leaves the screen waiting; the end of the ad opens it.
        shown.onAdError();
        assertNull(shadowOf(home).getNextStartedActivity());
        shown.onAdFinished();
        // Finishing also leaves no receiver registered.
        assertEquals(index, shadowOf(home).getNextStartedActivity());
        assertNull(InterstitialHelperBase.audioReceiver);
    }
}
