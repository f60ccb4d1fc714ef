/*
 * Changes only window-detach behaviour; the three constructors pass straight to RecyclerView, so
 * the view can be built in code or inflated from XML.
 */
package com.mivorio.dev623845.app682980;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that detaches its adapter when it leaves the window.
 */
public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true recycles the current item views as the adapter is removed, so an adapter
        // must be set again after the view is reattached.
        swapAdapter(null, true);
    }
}
