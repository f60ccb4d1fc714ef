/*
 * Shared helpers for the Robolectric tests: forgetLoaders drops loader state left by an earlier
 * test and is called from each test class's @Before, awaitBitmap drives the main looper until a
 * view shows a decoded bitmap, and isColourOf checks a drawable's centre pixel against the colour
 * table.
 */
package com.mivorio.dev623845.app682980;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.robolectric.util.ReflectionHelpers;

/** Waits for Glide under Robolectric, and reads the photos' colours */
final class Images {

    /** The colours of the four photos and their thumbnails */
    static final int[] COLOURS = {0xC0392B, 0x27AE60, 0x2E86C1, 0xF39C12};

    private Images() {
    }

    /** The loaders and Glide hold the application and the images of earlier tests. */
    static void forgetLoaders() {
        // With the static field cleared, the next ImageLoader.getInstance builds a loader for the
        // current test's application instead of reusing one with an old cache.
        ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
        // tearDown resets Glide, but the retriever keeps its application-wide request manager;
        // clearing it makes the next request build a fresh one.
        ReflectionHelpers.setField(RequestManagerRetriever.get(), "applicationManager", null);
    }

    /** Waits until the view shows a bitmap, and returns it */
    static Bitmap awaitBitmap(ImageView view) throws InterruptedException {
        // Ten seconds, after which the assertion fails instead of looping forever.
        long deadline = System.currentTimeMillis() + 10000;
        while (!(view.getDrawable() instanceof BitmapDrawable)) {
            assertTrue("no image in time", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            // Sleeping lets background decoding finish, and idling then runs the main-thread work
            // that puts the result into the view, so each pass needs both.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** True when the bitmap's centre is the photo's colour, give or take the JPEG's rounding */
    static boolean isColourOf(int photo, Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        int expected = COLOURS[photo];
        // Each channel may differ by at most 7: for expected 0x2E86C1, a red of 52 against 46
        // passes and 54 fails.
        return Math.abs(Color.red(pixel) - Color.red(expected)) < 8
                && Math.abs(Color.green(pixel) - Color.green(expected)) < 8
                && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 8;
    }
}
