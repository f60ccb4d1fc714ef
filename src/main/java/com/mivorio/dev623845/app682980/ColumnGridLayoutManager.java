/*
 * GridLayoutManager that, in portrait, may raise the column count so that each column on the
 * RecyclerView is about as wide as a column would be across the full screen at the starting count.
 * The RecyclerView is held weakly from onAttachedToWindow until onDetachedFromWindow. Attaching
 * recomputes the span count, and if the view has no width yet, a one-shot global layout listener
 * recomputes it after layout. The spanCount field mirrors the last value passed to setSpanCount,
 * and each recomputation starts from it.
 */
package com.mivorio.dev623845.app682980;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    protected WeakReference<RecyclerView> recyclerView = new WeakReference<RecyclerView>(null);
    protected int spanCount;

    public ColumnGridLayoutManager(final Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int computeSpanCount(int initialSpanCount) {
        final RecyclerView rv = recyclerView.get();
        // With no attached view there is nothing to measure, so the given count is kept.
        if (rv == null) {
            return initialSpanCount;
        } else if (rv.getWidth() == 0) {
            // The recycler view hasn't been laid out yet
            rv.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(rv));
            return initialSpanCount;
        }
        final Context context = rv.getContext();
        if (DisplayUtils.isPortrait(context)) {
            final int recyclerViewWidth = rv.getWidth();
            final int screenWidth = DisplayUtils.getScreenWidth(context);
            // For example, a screen width of 800 and a starting count of 2 give a target column
            // width of 400.
            final int proposedColumnWidth = (screenWidth / initialSpanCount);
            // Work out how many columns will fit these dimensions
            int spanCount = initialSpanCount;
            int prevDelta = Integer.MAX_VALUE;
            int smallestDelta = Integer.MAX_VALUE;
            int index = 0;
            // Up to nine counts are tried upward from the start; the best difference is kept and
            // the search stops once the difference grows. With a view width of 1600 and a target
            // of 400, count 2 gives a difference of 400, 3 gives 133, 4 gives 0 and 5 gives 80,
            // which stops the search at 4.
            while (index < 9) {
                final int currentSpanCount = initialSpanCount + index;
                final int delta = Math.abs((recyclerViewWidth / currentSpanCount) - proposedColumnWidth);
                if (delta < smallestDelta) {
                    spanCount = currentSpanCount;
                    smallestDelta = delta;
                } else if (delta > prevDelta) {
                    break;
                }
                prevDelta = delta;
                ++index;
            }
            return spanCount;
        } else {
            return initialSpanCount;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The weak reference lets the view be collected even if this manager outlives it.
        recyclerView = new WeakReference<RecyclerView>(view);
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Clearing the reference makes later calls to computeSpanCount return the count they are
        // given.
        recyclerView = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Held strongly until the first layout callback removes the listener.
         */
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                // The listener removes itself first so it runs only once; the older method name is
                // the one available before Jelly Bean.
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Works through the outer manager's computeSpanCount, so it relies on the weak
            // reference still being set when layout happens.
            final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanCount(computeSpanCount(spanCount));
        }
    }
}
