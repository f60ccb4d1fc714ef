/*
 * Checks the photo index and the shared loader: the index activity lays out a three-column grid of
 * four thumbnails and loads them, and a tap starts the viewer at that position. ImageLoader hands
 * back cached drawables and fills a view only while its tag still names the requested path.
 */
package com.mivorio.dev623845.app682980;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The qualifiers fix a 360 x 640 dp screen at xxhdpi, three pixels per dp, hence 1080 x 1920 px;
 * native graphics make decoded pixels readable.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotoIndexTest {

    private static final String THUMBNAIL = "Gallery107455/gallery_682980_623845_107455/thumb_01.jpg";

    @Before
    public void forgetLoaders() {
        Images.forgetLoaders();
    }

    @Test
    public void indexShowsTheThumbnailsAndATapOpensThatPhoto() throws Exception {
        Gallery107455 index = buildActivity(Gallery107455.class).setup().get();
        RecyclerView recycler = index.findViewById(R.id.recycler);
        assertTrue(recycler instanceof DetachingRecyclerView);
        // 1080 x 1920 px: a third of the shorter side is 360, so 3 columns of 360
        assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(4, recycler.getAdapter().getItemCount());
        Rect spacing = new Rect();
        // The state argument is null, so this holds only while the decoration's offsets do not
        // depend on it.
        recycler.getItemDecorationAt(0).getItemOffsets(spacing, recycler.getChildAt(0), recycler, null);
        assertEquals(new Rect(6, 6, 6, 6), spacing);

        // Child 2 is the last cell of the first row, and its colour index 2 shows that adapter
        // positions map straight onto photo numbers.
        ImageView thumbnail = recycler.getChildAt(2).findViewById(R.id.thumbnail);
        assertEquals(360, thumbnail.getLayoutParams().width);
        assertEquals(360, thumbnail.getLayoutParams().height);
        Bitmap bitmap = Images.awaitBitmap(thumbnail);
        assertTrue(Images.isColourOf(2, thumbnail.getDrawable()));
        // GlideConfiguration is the module that Glide applies.
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());

        // The click goes to the whole item view, not to the ImageView inside it.
        recycler.getChildAt(2).performClick();
        Intent opened = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery107455_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("index_position", -1));
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // The captured intent is fed to a real viewer, which must open on page 2 with that page's
        // fragment already made.
        Gallery107455_Content viewer = buildActivity(Gallery107455_Content.class, opened).setup().get();
        assertEquals(2, viewer.pager.getCurrentItem());
        TextView title = viewer.pagerAdapter.fragmentRefs.get(2).get().getView().findViewById(R.id.title);
        assertEquals("Blue hour", title.getText().toString());
    }

    @Test
    public void loaderKeepsWhatItLoadedAndSetsOnlyTheViewStillWaiting() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ImageLoader shared = ImageLoader.getInstance(app);
        // getInstance keeps one loader, while create always builds another with its own cache.
        assertSame(shared, ImageLoader.getInstance(app));
        assertNotSame(shared, ImageLoader.create(app));

        ImageView waiting = new ImageView(app);
        waiting.setTag(THUMBNAIL);
        ImageView movedOn = new ImageView(app);
        movedOn.setTag(THUMBNAIL);
        // Null means the drawable is not yet in memory and the task was queued; both views ask for
        // the same path.
        assertNull(shared.loadDrawable(THUMBNAIL, new ImageLoadTask(waiting, THUMBNAIL)));
        assertNull(shared.loadDrawable(THUMBNAIL, new ImageLoadTask(movedOn, THUMBNAIL)));
        // Retagging before the result arrives marks movedOn as wanting another image, so the
        // finished load must skip it.
        movedOn.setTag("Gallery107455/gallery_682980_623845_107455/thumb_02.jpg");
        Images.awaitBitmap(waiting);
        assertNull(movedOn.getDrawable());

        // The third request is served from the cache at once, even though the view's tag now names
        // another path.
        BitmapDrawable held = shared.loadDrawable(THUMBNAIL, new ImageLoadTask(movedOn, THUMBNAIL));
        assertTrue(Images.isColourOf(0, held));
        // A new loader starts empty, so the same path is a miss there.
        assertNull(ImageLoader.create(app).loadDrawable(THUMBNAIL, new ImageLoadTask(movedOn, THUMBNAIL)));
    }
}
