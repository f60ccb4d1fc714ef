/*
 * A Glide target for one asset image. load starts the request through the loader. onResourceReady
 * wraps the bitmap, stores it in the loader's cache, and sets it on the view only if the view
 * still exists and is tagged with this asset.
 */
package com.mivorio.dev623845.app682980;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.lang.ref.WeakReference;

/**
 * Loads one asset for an image view; the image is set only while the view's tag still names that
 * asset, since a recycled view may wait for another one by then.
 */
public class ImageLoadTask extends SimpleTarget<Bitmap> {

    /**
     * Weak, so a pending load does not keep a discarded view alive.
     */
    private final WeakReference<ImageView> imageView;
    private final String assetPath;
    private ImageLoader imageLoader;

    public ImageLoadTask(ImageView imageView, String assetPath) {
        this.imageView = new WeakReference<ImageView>(imageView);
        this.assetPath = assetPath;
    }

    void load(ImageLoader loader) {
        // Must be set before the request starts, because onResourceReady reads the loader's
        // context and cache.
        imageLoader = loader;
        Glide.with(loader.context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(this);
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        BitmapDrawable drawable = new BitmapDrawable(imageLoader.context.getResources(), bitmap);
        // Cached even when the view is gone or now shows another asset, so the next request for
        // this asset is a hit.
        imageLoader.keep(assetPath, drawable);
        ImageView view = imageView.get();
        if (view != null && assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
