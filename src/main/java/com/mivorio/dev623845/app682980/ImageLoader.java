/*
 * Keeps decoded asset drawables in an LRU cache sized from the heap. On a miss it hands the load
 * to an ImageLoadTask, which puts its result back through keep.
 */
package com.mivorio.dev623845.app682980;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * Loads images from the app's assets through Glide and keeps the drawables it has made.
 */
public class ImageLoader {

    private static ImageLoader instance = null;

    final Context context;
    private final LruCache<String, BitmapDrawable> drawables;

    private ImageLoader(Context context) {
        // Holds the application context, so the shared loader does not keep an activity alive.
        this.context = context.getApplicationContext();
        // Up to an eighth of the heap, counted in kilobytes
        drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                // Counted in kilobytes to match the limit: a 1080x1920 bitmap at 4 bytes per pixel
                // is 8,294,400 bytes, or 8100 KB, so a 32768 KB cache holds four of them; bitmaps
                // under 1 KB count as 0.
                return drawable.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /** The loader that the app's screens share */
    public static synchronized ImageLoader getInstance(Context context) {
        // Later calls ignore their context and return the first loader.
        if (instance == null) {
            instance = create(context);
        }
        return instance;
    }

    /**
     * Makes a separate loader with its own cache, not the shared one.
     */
    public static ImageLoader create(Context context) {
        return new ImageLoader(context);
    }

    /** Returns the drawable already made for the asset; else hands the load to the task and returns null. */
    public BitmapDrawable loadDrawable(String assetPath, ImageLoadTask task) {
        BitmapDrawable drawable = drawables.get(assetPath);
        // Each miss starts its own request, so two views asking for the same uncached asset load
        // it twice.
        if (drawable == null) {
            task.load(this);
        }
        return drawable;
    }

    void keep(String assetPath, BitmapDrawable drawable) {
        drawables.put(assetPath, drawable);
    }
}
