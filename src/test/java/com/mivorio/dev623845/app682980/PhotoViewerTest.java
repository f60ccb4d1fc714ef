/*
 * Checks the photo viewer: Gallery107455_Content opens a PhotoViewPager on the position passed as
 * index_position, and each page shows its photo in an AspectRatioImageView with a title and
 * caption. A captions menu item hides or shows the captions of every page, and that state is kept
 * across recreation. The last test measures AspectRatioImageView on its own to pin down its
 * fitMode, ratioViewId and widthRatio attributes.
 */
package com.mivorio.dev623845.app682980;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * Native graphics let isColourOf read real decoded pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewerTest {

    /**
     * Used to build views outside any activity in measure.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetLoaders() {
        Images.forgetLoaders();
    }

    private static ActivityController<Gallery107455_Content> viewerAt(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery107455_Content.class)
                .putExtra("index_position", position);
        // setup takes the activity through create, start and resume and makes it visible, so its
        // first pages exist on return.
        return buildActivity(Gallery107455_Content.class, intent).setup();
    }

    private static View page(Gallery107455_Content viewer, int position) {
        // Only pages the pager has already made can be read here, so a far position needs the
        // pager moved first, as the recreation test does.
        Fragment page = viewer.pagerAdapter.fragmentRefs.get(position).get();
        return page.getView();
    }

    private static int captionsOf(Gallery107455_Content viewer, int position) {
        return page(viewer, position).findViewById(R.id.captions).getVisibility();
    }

    @Test
    public void pagesShowThePhotosWithTitlesAndCaptions() throws Exception {
        Gallery107455_Content viewer = viewerAt(1).get();
        assertTrue(viewer.pager instanceof PhotoViewPager);
        assertEquals(4, viewer.pager.getAdapter().getCount());
        // getThemeResId is not public, so it is called by reflection.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, (int) ReflectionHelpers.callInstanceMethod(viewer, "getThemeResId"));
        assertEquals("Sunsets", viewer.getTitle().toString());

        View page = page(viewer, 1);
        assertEquals("Green flash", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals("The last light over the sea.", ((TextView) page.findViewById(R.id.caption)).getText().toString());
        ImageView photo = page.findViewById(R.id.photo);
        assertTrue(photo instanceof AspectRatioImageView);
        Images.awaitBitmap(photo);
        assertTrue(Images.isColourOf(1, photo.getDrawable()));
        // The 240 x 160 photo fills the page's width.
        page.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        // 480 wide at 240:160 gives 480 x 160 / 240 = 320 high, below the 800 allowed.
        assertEquals(480, photo.getMeasuredWidth());
        assertEquals(320, photo.getMeasuredHeight());
    }

    @Test
    public void captionsToggleOnEveryPageAndSurviveRecreation() {
        ActivityController<Gallery107455_Content> controller = viewerAt(1);
        Gallery107455_Content viewer = controller.get();
        assertEquals(View.VISIBLE, captionsOf(viewer, 1));

        // The menu item and the captions view share the id R.id.captions; clickMenuItem returns
        // true only when the activity handled the item.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.captions));
        assertEquals(View.GONE, captionsOf(viewer, 1));
        // The page on screen hides its captions with an animation.
        assertNotNull(page(viewer, 1).findViewById(R.id.captions).getAnimation());
        // The neighbouring pages already made change at once as well.
        assertEquals(View.GONE, captionsOf(viewer, 0));
        assertEquals(View.GONE, captionsOf(viewer, 2));

        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, captionsOf(viewer, 0));
        assertEquals(View.VISIBLE, captionsOf(viewer, 1));
        // Hidden again before recreation, so the rebuilt viewer has to bring back the hidden state
        // and not the default.
        shadowOf(viewer).clickMenuItem(R.id.captions);

        viewer = controller.recreate().get();
        assertEquals(View.GONE, captionsOf(viewer, 1));
        // A page made later follows the state.
        viewer.pager.setCurrentItem(3, false);
        // At position 1, a ViewPager's default offscreen limit of one makes only pages 0 to 2, so
        // page 3 is made by the move above, after the state was restored.
        assertEquals(View.GONE, captionsOf(viewer, 3));
    }

    /**
     * The 200 x 100 drawable gives a 2:1 ratio to fit into the exact width and height, and the
     * ancestor, sized 400 x 400 by its layout params, carries the id that ratioViewId can name.
     */
    private AspectRatioImageView measure(AttributeSet attrs, int width, int height, int padding) {
        FrameLayout ancestor = new FrameLayout(app);
        ancestor.setId(R.id.pager);
        ancestor.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
        AspectRatioImageView view = new AspectRatioImageView(app, attrs);
        ancestor.addView(view);
        ShapeDrawable image = new ShapeDrawable();
        image.setIntrinsicWidth(200);
        image.setIntrinsicHeight(100);
        view.setImageDrawable(image);
        view.setPadding(padding, padding, padding, padding);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        return view;
    }

    private static AttributeSet fit(String mode) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.fitMode, mode).build();
    }

    @Test
    public void aspectRatioViewFitsTheImageToTheSpace() {
        // Width mode keeps the 300 and derives 300 / 2 = 150, ignoring the 1000 height.
        AspectRatioImageView view = measure(fit("width"), 300, 1000, 0);
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(150, view.getMeasuredHeight());

        // Height mode keeps the 300 and derives 300 x 2 = 600 wide.
        view = measure(fit("height"), 1000, 300, 0);
        assertEquals(600, view.getMeasuredWidth());
        assertEquals(300, view.getMeasuredHeight());

        // With both, the image must fit inside 300 x 300; the width is the tighter limit, giving
        // 300 x 150 where 600 x 300 would overflow.
        view = measure(fit("width|height"), 300, 300, 0);
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(150, view.getMeasuredHeight());

        // The named ancestor caps the width at 400 x 0.5, less the padding, which is added back.
        AttributeSet capped = Robolectric.buildAttributeSet().addAttribute(R.attr.fitMode, "width|height")
                .addAttribute(R.attr.ratioViewId, "@id/pager").addAttribute(R.attr.widthRatio, "0.5").build();
        // 400 x 0.5 = 200, less 2 x 10 of padding, leaves 180 wide and so 90 high for the image;
        // adding the padding back gives 200 x 110.
        view = measure(capped, 300, 300, 10);
        assertEquals(200, view.getMeasuredWidth());
        assertEquals(110, view.getMeasuredHeight());

        // In a window, with no ancestor of that id, the walk ends at the root and the space stays.
        AttributeSet unmatched = Robolectric.buildAttributeSet().addAttribute(R.attr.fitMode, "width|height")
                .addAttribute(R.attr.ratioViewId, "@id/photo").addAttribute(R.attr.widthRatio, "0.5").build();
        view = measure(unmatched, 300, 300, 0);
        // Attaching the ancestor to a live window gives the walk a real root to reach, and the
        // view is measured again because the earlier measure ran while detached.
        viewerAt(0).get().<ViewGroup>findViewById(android.R.id.content).addView((View) view.getParent());
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY));
        assertEquals(300, view.getMeasuredWidth());
        assertEquals(150, view.getMeasuredHeight());
    }
}
