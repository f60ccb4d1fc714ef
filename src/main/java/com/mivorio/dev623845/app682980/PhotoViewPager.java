/*
 * A ViewPager that also holds the current page's view in a package-visible field; the two
 * constructors serve code and layout inflation.
 */
package com.mivorio.dev623845.app682980;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {

    /** The view of the page being shown; cleared when another page is selected */
    View currentPageView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
