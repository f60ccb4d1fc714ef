/*
 * One page of the photo viewer. newInstance stores the asset path, the texts and the caption
 * visibility in the arguments. onCreateView builds the page from them and asks the ImageLoader for
 * the photo. setCaptionsVisible changes the captions now, or only in the arguments while there is
 * no view; because the arguments outlive the view, a rebuilt page shows the captions as last set.
 */
package com.mivorio.dev623845.app682980;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption over it.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader imageLoader;
    private View captions;

    /**
     * Pages must be made here, because onCreateView and setCaptionsVisible both read the arguments
     * that this sets.
     */
    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsVisible, ImageLoader imageLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // Not kept in the arguments, so it is lost when the system recreates the fragment;
        // onCreateView then falls back to the shared loader.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captions = view.findViewById(R.id.captions);
        captions.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = view.findViewById(R.id.photo);
        // Tagged before the load, because ImageLoadTask sets the image only while the tag equals
        // this path.
        photo.setTag(assetPath);
        if (imageLoader == null) {
            // A page that the pager restored was made without its loader.
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        BitmapDrawable drawable = imageLoader.loadDrawable(assetPath, new ImageLoadTask(photo, assetPath));
        // Null means a load is under way, and ImageLoadTask will set the photo when it arrives.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        // A long press opens the screen's photo menu.
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tells setCaptionsVisible that there is no view to change.
        captions = null;
    }

    /** Shows or hides the title and caption, now or when the page's view is made */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Stored first, so a view made later still gets the new state.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        if (captions == null) {
            return;
        }
        if (animate) {
            // Fades from 0 to 1 when showing and from 1 to 0 when hiding, over the platform's
            // short animation time.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            captions.startAnimation(fade);
        }
        captions.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
