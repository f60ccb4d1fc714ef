/*
 * Measures an ImageView so that the drawable's aspect ratio decides one or both of its dimensions.
 * The constructor reads a fit mode, an optional ancestor id and two scale factors from XML
 * attributes. onMeasure takes padding off the incoming sizes, may cap the result by the scaled
 * size of the named ancestor, and then turns the drawable's intrinsic size into exact measure
 * specs for ImageView. With no drawable, no fit flag or a non-positive intrinsic size, the
 * incoming specs are passed through unchanged.
 */
package com.mivorio.dev623845.app682980;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView
{
    private final boolean fitWidth;
    private final boolean fitHeight;
    private final int ratioViewId;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        // Mode flags: bit 1 fits the width, bit 2 fits the height
        fitWidth = (a.getInt(R.styleable.AspectRatioImageView_fitMode, 0) & 1) == 1;
        // A fitMode of 3 sets both flags, while the default of 0 sets neither, so onMeasure falls
        // back to plain ImageView measuring.
        fitHeight = (a.getInt(R.styleable.AspectRatioImageView_fitMode, 0) & 2) == 2;
        // ratioViewId names an ancestor whose size can cap the available space; widthRatio and
        // heightRatio scale that ancestor's width and height.
        ratioViewId = a.getResourceId(R.styleable.AspectRatioImageView_ratioViewId, View.NO_ID);
        // Both ratios default to 1, and in that case onMeasure skips the ancestor lookup even when
        // an id is given.
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
        // Every value is read into a final field before recycling, because the TypedArray must not
        // be used afterwards.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // getSize ignores the spec's mode, so an UNSPECIFIED spec, whose size is often 0, gives no
        // available space.
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();

        // These can go negative when the padding is larger than the offered size.
        double availableWidth = widthSize - horizontalPadding;
        double availableHeight = heightSize - verticalPadding;
        if (ratioViewId != View.NO_ID && (widthRatio != 1.0 || heightRatio != 1.0)) {
            View view = (View) getParent();
            while (view != null) {
                if (view.getId() == ratioViewId)
                {
                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    if (null != lp)
                    {
                        // A positive explicit layout size is preferred, since MATCH_PARENT and
                        // WRAP_CONTENT are negative and fall back to the measured size. For
                        // example, an ancestor width of 1000 with widthRatio 0.5 and 20 px of
                        // padding gives 480.
                        double newAvailableWidth = ((lp.width > 0) ? lp.width : view.getMeasuredWidth()) * widthRatio  - horizontalPadding;
                        double newAvailableHeight = ((lp.height > 0) ? lp.height : view.getMeasuredHeight()) * heightRatio  - verticalPadding;
                        // The ancestor can only shrink the space, and zero or negative results are
                        // ignored.
                        if (newAvailableWidth > 0.0 && availableWidth > newAvailableWidth)
                        {
                            availableWidth = newAvailableWidth;
                        }
                        if (newAvailableHeight > 0.0 && availableHeight > newAvailableHeight)
                        {
                            availableHeight = newAvailableHeight;
                        }
                    }
                    // The walk stops at the first ancestor with the matching id, even when it has
                    // no layout params.
                    break;
                }
                // The window's root has a parent that is not a view, which ends the walk.
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
        }

        Drawable d = getDrawable();
        if (d != null)
        {
            if (fitWidth && fitHeight)
            {
                final double ivWidth;
                final double ivHeight;
                double intrinsicWidth = d.getIntrinsicWidth(), intrinsicHeight = d.getIntrinsicHeight();
                // For example, 400x300 of available space and a 200x100 drawable give rw 2 and rh
                // 3, so scale is 2 and the content is 400x200, which fits both limits.
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    // abs keeps the scale non-negative when padding has made the available space
                    // negative.
                    double rw = Math.abs(availableWidth / intrinsicWidth);
                    double rh = Math.abs(availableHeight / intrinsicHeight);
                    double scale = Math.min(rw, rh);
                    ivWidth = intrinsicWidth * scale;
                    ivHeight = intrinsicHeight * scale;
                    // Adding 0.5 before the int cast rounds non-negative sizes to the nearest
                    // pixel, and the padding is added back because specs include it.
                    super.onMeasure(MeasureSpec.makeMeasureSpec((int) (ivWidth + 0.5) + horizontalPadding, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (ivHeight + 0.5) + verticalPadding, MeasureSpec.EXACTLY));
                }
                else
                {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if (fitWidth)
            {
                double intrinsicWidth = d.getIntrinsicWidth();
                if (intrinsicWidth > 0) {
                    // The width spec is kept and the height follows from it; 300 px of width and a
                    // 150x100 drawable give 200 px of height.
                    double ivHeight = availableWidth * d.getIntrinsicHeight() / intrinsicWidth;
                    super.onMeasure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec((int) (0.5 + ivHeight) + verticalPadding, MeasureSpec.EXACTLY));
                }
                else
                {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else if (fitHeight)
            {
                double intrinsicHeight = d.getIntrinsicHeight();
                if (intrinsicHeight > 0) {
                    // The height spec is kept and the width follows from it; 300 px of height and
                    // a 150x100 drawable give 450 px of width.
                    double ivWidth = availableHeight * d.getIntrinsicWidth() / intrinsicHeight;
                    super.onMeasure(
                            MeasureSpec.makeMeasureSpec((int)(0.5 + ivWidth) + horizontalPadding, MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                }
                else
                {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
            else
            {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
