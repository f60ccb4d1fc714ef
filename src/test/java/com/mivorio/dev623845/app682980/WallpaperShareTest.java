/*
 * Checks setting a photo as wallpaper and sharing it from both activities. Setting needs
 * WRITE_EXTERNAL_STORAGE, then copies the asset into a Pictures folder under a free name, records
 * it in MediaStore, asks the media scanner to scan it and offers it through an ATTACH_DATA
 * chooser, with fallbacks when no chooser target exists. Sharing instead sends the
 * FileAssetProvider URI of the asset, which the last test reads back through the content resolver.
 * Each test inspects the newest started activity, insert, broadcast or dialog that Robolectric
 * recorded.
 */
package com.mivorio.dev623845.app682980;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {

    /**
     * Photo 1's asset, which both viewerAt(1) and thumbnail 1 are expected to use.
     */
    private static final String PHOTO = "Gallery107455/gallery_682980_623845_107455/photo_02.jpg";
    /**
     * A shared photo's URI is this prefix followed by the asset path.
     */
    private static final String PROVIDER = "content://com.mivorio.dev623845.app682980.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Copies are expected in this folder of the public Pictures directory.
     */
    private final File wallpapers = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Sunset Wallpapers");

    private static Gallery107455_Content viewerAt(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery107455_Content.class)
                .putExtra("index_position", position);
        return buildActivity(Gallery107455_Content.class, intent).setup().get();
    }

    private static View photoOf(Gallery107455_Content viewer) {
        // Reads the page at the pager's current item, so that page's fragment must already have
        // been made.
        return viewer.pagerAdapter.fragmentRefs.get(viewer.pager.getCurrentItem()).get().getView().findViewById(R.id.photo);
    }

    private static View thumbnailOf(Gallery107455 index, int position) {
        // Child positions match adapter positions only while that item is laid out, which holds
        // for the first row.
        return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
    }

    /** Long-presses the view and picks the item of that title from the menu that opens */
    private static void choose(View view, String title) {
        // The long press must open an AlertDialog whose list adapter yields MenuItems, and the
        // test fails when none has that title.
        assertTrue(view.performLongClick());
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (title.equals(((MenuItem) items.getAdapter().getItem(i)).getTitle().toString())) {
                shadowOf(items).performItemClick(i);
                return;
            }
        }
        fail("no menu item " + title);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 only at the end, and a short read writes just its n bytes.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        // The stream is closed here, so callers pass a fresh stream each time.
        in.close();
        return out.toByteArray();
    }

    private byte[] photoBytes() throws IOException {
        return readAll(app.getAssets().open(PHOTO));
    }

    /** Checks the chooser that sets the copy as the wallpaper, and returns the copy */
    private File assertOffered(Intent chooser, String name) throws IOException {
        // The checks below read the most recent insert and broadcast, so they must follow the
        // action that made them; an empty list fails outright.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        File copy = new File(wallpapers, name);
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(app.getContentResolver()).getInsertStatements();
        ContentValues row = rows.get(rows.size() - 1).getContentValues();
        // The copy's absolute path goes into the MediaStore DATA column.
        assertEquals(copy.getAbsolutePath(), row.getAsString(MediaStore.Images.Media.DATA));
        // The ATTACH_DATA target gets a content URI, not a file path.
        assertEquals("content", attach.getData().getScheme());
        // The copy must match the asset byte for byte.
        assertArrayEquals(photoBytes(), readAll(new FileInputStream(copy)));
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getAbsolutePath(), scan.getData().getPath());
        return copy;
    }

    private static void assertSharesPhoto(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The receiving app reads the asset through the provider.
        assertEquals(Uri.parse(PROVIDER + PHOTO), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void viewerSetsThePhotoAsWallpaperUnderAFreeName() throws Exception {
        // With the permission already granted, the menu item goes straight to the copy.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Gallery107455_Content viewer = viewerAt(1);
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));
        assertOffered(shadowOf(viewer).getNextStartedActivity(), "wallpaper.jpg");

        choose(photoOf(viewer), "Set as wallpaper");
        // wallpaper.jpg now exists, so the second copy takes the next free name, wallpaper1.jpg;
        // the long press on the photo gives the same result as the menu item.
        assertOffered(shadowOf(viewer).getNextStartedActivity(), "wallpaper1.jpg");
    }

    @Test
    public void indexAsksForThePermissionFirst() throws Exception {
        Gallery107455 index = buildActivity(Gallery107455.class).setup().get();
        // Without the permission, the copy waits for the user's answer.
        choose(thumbnailOf(index, 1), "Set as wallpaper");
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(index).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started activity of
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());

        String[] permissions = {WRITE_EXTERNAL_STORAGE};
        // The answer is delivered by hand under request code 2; a denial must start nothing and
        // write no file.
        index.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(new File(wallpapers, "wallpaper.jpg").exists());

        // A grant then finishes the pending copy of thumbnail 1's photo.
        index.onRequestPermissionsResult(2, permissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertOffered(shadowOf(index).getNextStartedActivity(), "wallpaper.jpg");
    }

    @Test
    public void rationaleComesBeforeTheRequest() {
        // With the rationale flag set, the rationale dialog must come first, and no request is
        // made until it is answered.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Gallery107455_Content viewer = viewerAt(0);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Idling runs the dialog's click handling on the main looper; cancelling leaves no
        // request.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Agreeing goes on to the permission request.
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void withNoAppForTheChooserTheFallbacksSetTheWallpaper() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // checkActivities makes startActivity throw when no activity resolves the intent, so
        // starting the chooser fails and the viewer falls back.
        shadowOf(app).checkActivities(true);
        Gallery107455_Content viewer = viewerAt(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // With nothing to resolve, the bitmap is set through WallpaperManager directly.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The toast answers the WALLPAPER_CHANGED broadcast, which is sent here by hand and
        // delivered by idling the main looper.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        // Once a picker resolves ACTION_SET_WALLPAPER, that picker is started instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void wallpaperItemsFollowTheDevicePolicy() {
        // When the device policy forbids setting wallpaper, the item is left out while captions
        // and share stay.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        Gallery107455_Content viewer = viewerAt(0);
        RoboMenu menu = new RoboMenu(viewer);
        // onCreateOptionsMenu is called on a fresh RoboMenu, so the check sees the menu built
        // under the policy set above.
        viewer.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.captions));
        assertNotNull(menu.findItem(R.id.share));
    }

    @Test
    public void sharingHandsOnTheProviderUri() {
        Gallery107455_Content viewer = viewerAt(1);
        // The menu item, a long press on the viewer's photo and a long press on an index thumbnail
        // must all give the same chooser.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));
        assertSharesPhoto(shadowOf(viewer).getNextStartedActivity());
        choose(photoOf(viewer), "Share");
        assertSharesPhoto(shadowOf(viewer).getNextStartedActivity());

        Gallery107455 index = buildActivity(Gallery107455.class).setup().get();
        choose(thumbnailOf(index, 1), "Share");
        assertSharesPhoto(shadowOf(index).getNextStartedActivity());
    }

    @Test
    public void providerServesTheAssetToTheReceivingApp() throws Exception {
        // Robolectric registers the manifest's providers, so this resolver reaches
        // FileAssetProvider.
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse(PROVIDER + PHOTO);
        assertEquals("image/jpeg", resolver.getType(uri));
        // The cursor carries one row with the OpenableColumns a receiving app asks for, plus
        // mime_type and _data.
        Cursor row = resolver.query(uri, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("photo_02.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(photoBytes().length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        // _data holds only the file name, not a path.
        assertEquals("photo_02.jpg", row.getString(row.getColumnIndex("_data")));
        assertArrayEquals(photoBytes(), readAll(resolver.openInputStream(uri)));

        Uri missing = Uri.parse(PROVIDER + "Gallery107455/none.jpg");
        // A missing asset still yields a cursor, but one without a SIZE column.
        assertEquals(-1, resolver.query(missing, null, null, null, null).getColumnIndex(OpenableColumns.SIZE));
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // Opening a missing asset throws FileNotFoundException with exactly this message.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }
}
