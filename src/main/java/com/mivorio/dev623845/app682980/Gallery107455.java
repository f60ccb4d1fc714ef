/*
 * Shows the app's bundled asset pictures as a scrolling grid of square thumbnails and lets the
 * user open one, share it, or set it as wallpaper. A tap on a thumbnail goes through
 * PhotoClickListener.openPhoto to a separate content activity. A long press builds a context menu
 * whose group id selects the action and whose item id is the adapter position. Sharing hands out a
 * content provider Uri, while the wallpaper action first obtains WRITE_EXTERNAL_STORAGE,
 * remembering the position in pendingPosition, then either streams the asset straight into
 * WallpaperManager or copies it to Pictures and launches an ATTACH_DATA chooser. The
 * wallpaperPending flag is shared with a broadcast receiver that is registered in onCreate and
 * unregistered in onDestroy, and that receiver toasts success when the wallpaper changes.
 */
package com.mivorio.dev623845.app682980;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery107455 extends MivorioActivity implements PhotoClickListener {

    /**
     * Static so that the static nested ThumbnailHolder can read it; it gates both the share menu
     * entry and its handling.
     */
    private static boolean shareEnabled=true;
    /**
     * Evaluated once, when the class is loaded; the holder uses it to decide whether to offer the
     * wallpaper entry.
     */
    private static boolean wallpaperEnabled=!DeviceUtils.isWallpaperRestricted();


    /**
     * Used only by checkPromo.
     */
    private static MivorioSettings settingsHelper=new MivorioSettings();
    /**
     * Created in onCreate only when the layout contains the recycler view.
     */
    ThumbnailAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means the id has not been fetched yet; onCreate fills it once.
     */
    int sessionId=-1;

    /**
     * Set to 2 before any permission request so that onRequestPermissionsResult can match its
     * result in case 2.
     */
    int permissionRequestCode;
    /**
     * Position of the picture that waits for the storage permission; it is read again after the
     * user answers the request.
     */
    private int pendingPosition;
    private int lastIndex=-1;



    /**
     * Set true just before WallpaperManager.setStream and cleared on failure or by the receiver
     * after it shows the success toast; the chooser route never sets it.
     */
    private boolean wallpaperPending=false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so there is exactly one registration
     * per activity instance.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * Edge length in pixels of each square thumbnail, computed in onCreate and passed to the
     * adapter.
     */
    private int thumbnailSize=0;
    private int columnCount=0;



    private Uri copyToPictures(int entry, boolean isWallpaper) {

        String reference = getAssetPath(entry);
        if (reference != "") {
            Uri imageUri= Uri.parse(reference);
            if (imageUri != null) {
                String fileName = imageUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                String base = fileName;
                // For a wallpaper the base name becomes "wallpaper" and the asset's extension is
                // kept, so "beach.png" is saved as wallpaper.png, wallpaper1.png and so on.
                if (isWallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        base = "wallpaper";
                        extension = ".jpg";
                    } else {
                        base = "wallpaper";
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    }

                } else {
                    if (fileName == null || "".equals(fileName)) {
                        base = "image";
                        extension = ".jpg";
                    }
                }
                File outputDir = null;
                // From Froyo on, the platform's public Pictures directory is used; older builds
                // compose the same path under external storage by hand. Missing folders are
                // created.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Sunset Wallpapers");
                } else {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Sunset Wallpapers");
                }
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                String dirString = outputDir.getAbsolutePath();
                if (dirString != null) {
                    dirString = makeUniqueFileUrl(dirString, base, extension);
                }
                Uri copiedFileUri = null;
                File outputFile = null;
                if (dirString != null) {
                    copiedFileUri = Uri.parse(dirString);
                    if (copiedFileUri != null) {
                        outputFile = new File(copiedFileUri.getPath());
                    }

                }

                if (outputFile != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(reference), outputFile);
                        // Asks the media scanner to index the new file. Scanning runs in the
                        // background, which is why setAsWallpaper can still find no MediaStore row
                        // and then inserts one itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, copiedFileUri));

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so that it is not offered, and the failure
                        // is shown.
                        outputFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return copiedFileUri;
            }

        }
        return null;
    }


    // Appends a counter to the base name until no file with that name exists.
    private static String makeUniqueFileUrl(String directory, String base, String suffix) {
        String fileName = base + suffix;
        File f = new File(directory, fileName);
        int idx = 0;
        while (f.exists()) {
            idx += 1;
            fileName = base + idx + suffix;
            f = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into destFile through an 8 KB buffer. Read or write errors are logged and
     * rethrown to the caller, and both streams are closed in finally.
     */
    private static void copyAsset(AssetFileDescriptor srcAsset, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(srcAsset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            int numRead = 0;
            while ((numRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, numRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * Maps a position to the asset path of the full-size picture in
     * R.array.Gallery107455_photo_files. The adapter shows thumbnails from a different array with
     * the same position, so the two arrays correspond by order. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int entry) {
        final String prefix = "Gallery107455/gallery_682980_623845_107455/";
        String[] assets = getResources().getStringArray(R.array.Gallery107455_photo_files);
        if (assets[entry] != "") {
            return prefix + assets[entry];
        }
        return "";
    }


    /**
     * Before Gingerbread, when WallpaperHelper reports no chooser, the asset is streamed straight
     * into WallpaperManager. Otherwise the asset is copied to Pictures, resolved to a MediaStore
     * content Uri and offered through a "set as" chooser, with WallpaperHelper's fallback or the
     * direct stream used when no activity can handle it.
     */
    private void setAsWallpaper(int entry) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserAvailable()) {
                String path = getAssetPath(entry);
                if (path != "") {
                    try {
                        // The flag is raised before setStream so that the wallpaper-changed
                        // broadcast that follows is recognised as this request and shows the
                        // success toast.
                        wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(path);
                        WallpaperManager wallpapers = WallpaperManager.getInstance(this);
                        wallpapers.setStream(in);
                        in.close();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                if (wallpaperEnabled) {
                    String path = getAssetPath(entry);
                    if (path != "") {
                        // wallpaperEnabled is true on this branch, so the copy is named after
                        // "wallpaper".
                        Uri uri = copyToPictures(entry, wallpaperEnabled);
                        File outFile = new File(uri.getPath());
                        String filePath = outFile.getAbsolutePath();

                        String[] columns = {BaseColumns._ID};
                        String where = MediaStore.Images.Media.DATA + "=? ";
                        String[] whereArgs = new String[]{filePath};
                        // Looks up the MediaStore image row whose DATA column equals the copy's
                        // absolute path.
                        final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, where, whereArgs, null);

                        Uri mediaUri = null;

                        if (cursor != null && cursor.moveToFirst()) {
                            final int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                            // Appends the row id to the images content Uri; for example, id 42
                            // gives the images media Uri followed by /42.
                            mediaUri = Uri.withAppendedPath(baseUri, "" + id);
                        } else if (outFile.exists()) {

                            // There is no row yet, because the scan may still be pending, but the
                            // file exists, so a row holding only its path is inserted.
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, filePath);
                            mediaUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (mediaUri != null) {
                            // ATTACH_DATA with an image type offers apps that can use the picture,
                            // such as wallpaper setters. The grant flags let the chosen app open
                            // the media Uri.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(mediaUri, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {

                                // Runs when no app answers the chooser intent: WallpaperHelper's
                                // fallback is used if it has one, otherwise the asset is streamed
                                // in directly as on old builds.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(Gallery107455.this);
                                } else {
                                    try {
                                        if (path != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream in = getResources().getAssets().open(path);
                                                WallpaperManager wallpapers = WallpaperManager.getInstance(this);
                                                wallpapers.setStream(in);
                                                in.close();
                                            } catch (IOException ex) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException exf) {

                                    }
                                    return;
                                }
                            }
                        }

                    }

                }
            }

        }
    }

    @Override
    public final void openPhoto(int position) {
        try {

            // The content activity is looked up by name; if the class cannot be found, the tap
            // does nothing.
            final Class<?> activity = Class.forName("com.mivorio.dev623845.app682980.Gallery107455_Content");

            Intent intent = new Intent(this, activity);
            // CLEAR_TOP brings back an existing instance of the content activity and drops the
            // activities above it. index_position tells it which picture to show.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);

            Navigator.launch(Gallery107455.this, intent);

        } catch (ClassNotFoundException ex) {

        }
    }

    @Override
    protected final boolean isAdEnabled() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        // Activity class names come from a resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery107455_activity_title);
    }

    @Override
    protected final boolean checkPromo() {
        // Delegates to the settings helper with the key "none".
        return settingsHelper.isEnabled(this,"none");
    }

    @Override
    protected final void setupLayout() {
        // The layout supplies R.id.recycler and R.id.contentAdLayout; without the recycler,
        // onCreate skips the whole grid setup.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadContentAd(this, contentAdLayout);
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position set in onCreateContextMenu, and the group id picks
     * the action: 3 shares, 1 sets the wallpaper, 2 is consumed without doing anything, and any
     * other group goes to the superclass.
     */
    @Override public boolean onContextItemSelected(MenuItem item) {
        Intent target = null;
        final int entry = item.getItemId();

        // -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns for an unbound holder,
        // so such items are passed to the superclass.
        if (entry != -1) {

            switch (item.getGroupId()) {
                case 3:
                    if (shareEnabled) {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/jpeg");
                        String path = getAssetPath(entry);
                        if (path != "") {
                            // The receiving app reads the picture through the app's content
                            // provider authority, with the asset path appended, so no file copy is
                            // needed for sharing.
                            Uri contentUri = Uri.parse("content://com.mivorio.dev623845.app682980.provider.FileAssetProvider/" + path);

                            intent.putExtra(Intent.EXTRA_STREAM, contentUri);

                            target = Intent.createChooser(intent, getString(R.string.share_using));

                        }
                        if (target != null) {
                            startActivity(target);
                            return true;
                        }
                    }
                    // The share selection is consumed even when sharing is off or the asset path
                    // is empty.
                    return true;
                case 1:
                    if (wallpaperEnabled) {
                        // The request code and position are stored before branching so that the
                        // dialog route, the direct request and the already-granted case all
                        // continue from the same state.
                        permissionRequestCode = 2;
                        pendingPosition = entry;
                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // If the user has already refused once, an explanation dialog is shown
                            // first. Only the positive button issues the request, and cancel
                            // leaves the picture unset.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE: {
                                                ActivityCompat.requestPermissions(Gallery107455.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                            }
                                            break;
                                        }

                                    }

                                };

                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();



                            } else {

                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        } else {
                            // Permission is already held, so the wallpaper is set at once.
                            setAsWallpaper(pendingPosition);
                        }

                    }
                    return true;
                case 2:
                    return true;
                default:
                    break;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listens for wallpaper changes so that a pending direct set can report success.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);


        // The id is fetched only while it still holds the -1 placeholder.
        if (sessionId == -1) {
            sessionId = AppIdProvider.getId(this);
        }

        initActivity();



        recyclerView = this.findViewById(R.id.recycler);
        if (recyclerView != null) {

            // Thumbnails are about a third of the shorter screen side, stretched to fill whole columns.
            final Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // For a 1000x1800 display: min(333, 600) = 333; 1000/333 = 3, but 1000/333.0 ≈ 3.003 >
            // 3, so there are 4 columns and thumbnails of 1000/4 = 250. For 1080x1920 the result
            // is exactly 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            // Rounding the column count up makes the final size no larger than the first estimate,
            // so whole columns fill the width.
            if (columnCount < display.getWidth() / (double) thumbnailSize) {
                columnCount++;
            }
            thumbnailSize = display.getWidth() / columnCount;
            // The item count comes from a fixed resource array, so the list never changes size.
            recyclerView.setHasFixedSize(true);

            // layoutType is a field initialised to 1 before onCreate runs, so the grid layout is
            // used unless that value changes.
            switch (layoutType) {

                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }


            // Set LayoutManager on Recycler View
            recyclerView.setLayoutManager(layoutManager);

            // Set adapter on recycler view
            adapter = new ThumbnailAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // Spacing is added only for the grid; the list layout gets none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);

        }

        // loadAds makes the same content ad call on this layout.
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadContentAd(this, contentAdLayout);


    }

    /**
     * 1 selects the grid layout; 0 or any other value selects a vertical list.
     */
    private int layoutType = 1;



    /**
     * Static adapter, so it receives the context, thumbnail size and click listener in its
     * constructor. It binds thumbnails from the index file list through the ImageLoader.
     */
    public final static class ThumbnailAdapter extends RecyclerView.Adapter {

        /**
         * The thumbnail file list, kept separate from the full-size list that getAssetPath reads.
         */
        int photoFilesArray = R.array.Gallery107455_photo_index_files;
        String[] photoFiles;
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        Resources resources;
        private int thumbnailSize;
        private PhotoClickListener clickListener;

        public ThumbnailAdapter(Context context, int size, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArray);
            thumbnailSize = size;
            clickListener = listener;

        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // onCreateViewHolder only ever creates ThumbnailHolder instances, so the cast holds.
            ThumbnailHolder photoHolder = (ThumbnailHolder) holder;

            if (photoHolder != null && photoHolder.thumbnail != null) {
                String assetUrl = "Gallery107455/gallery_682980_623845_107455" +
                        "/" + photoFiles[position];

                ImageLoadTask task = new ImageLoadTask(photoHolder.thumbnail, assetUrl);
                // The tag records which asset the view expects. When loadDrawable returns a
                // drawable at once, it is applied and the tag is cleared; otherwise the tag stays
                // while the task runs.
                photoHolder.thumbnail.setTag(assetUrl);
                BitmapDrawable drawable = imageLoader.loadDrawable(assetUrl, task);
                if (drawable != null) {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // attachToRoot is false because the RecyclerView attaches item views itself; the
            // parent only supplies the layout parameters.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, thumbnailSize, clickListener);

        }

        /**
         * A tap opens the picture through the listener, and a long press builds the action menu
         * for its current position.
         */
        public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public ThumbnailHolder(View itemView, final int thumbnailSize, PhotoClickListener photoListener) {
                super(itemView);
                this.listener = photoListener;
                itemView.setOnClickListener(this);
                // The context menu is registered only if at least one action is available, so long
                // presses do nothing when both actions are off.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is forced to the square size the activity computed.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // The current adapter position, not the one at bind time, is used, so the
                    // correct picture opens after the list shifts.
                    int position = getAdapterPosition();
                    listener.openPhoto(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {

                int position = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 and group 3 match the cases in onContextItemSelected, and the
                    // position is carried as the item id.
                    contextMenu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }

        }

    }


    @Override public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Code 2 is the wallpaper storage request. Only the first result is checked because only
        // one permission is requested.
        switch (requestCode) {

            case 2: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes with the position saved before the request was made.
                    setAsWallpaper(pendingPosition);

                }

            }
            break;


            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override protected void onPause() {
        super.onPause();

    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Inner, not static, class, so it can read and clear the activity's wallpaperPending flag. Any
     * wallpaper change while the flag is up produces the success toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        // Matches the registration in onCreate; unregistering a receiver that was never registered
        // throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

}
