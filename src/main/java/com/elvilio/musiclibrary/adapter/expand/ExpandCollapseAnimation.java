/*
 * Animates a view's layout height between zero and its measured full height, one step per
 * applyTransformation call. The constructor measures the view once, sets the height to 0 for
 * EXPAND, and makes the view VISIBLE. Each frame then writes a new height into the layout params
 * and requests a layout. On the last frame the height returns to WRAP_CONTENT, and a collapsing
 * view is set to GONE.
 */
package com.elvilio.musiclibrary.adapter.expand;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 展开/折叠动画: grows a view from no height to its full height (EXPAND) or shrinks it away
 * (COLLAPSE, after which it is GONE).
 */
public class ExpandCollapseAnimation extends Animation {
    public static final int EXPAND = 0;
    public static final int COLLAPSE = 1;

    private final View view;
    private final int type;
    private final int fullHeight;

    public ExpandCollapseAnimation(View view, int type) {
        this.view = view;
        this.type = type;
        // A view that has already been laid out is measured at its current width, and one not yet
        // laid out (width 0) is measured with no width limit.
        int width = view.getWidth() > 0 ? View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The height spec is unbounded, so the measured height is the full height of the content.
        view.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        fullHeight = view.getMeasuredHeight();
        if (type == EXPAND) {
            // The height is set to 0 before the view becomes visible, so it does not appear at
            // full height before the first frame.
            view.getLayoutParams().height = 0;
        }
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (interpolatedTime < 1.0f) {
            // For example, with fullHeight 200 and interpolatedTime 0.25, EXPAND sets the height
            // to 50 and COLLAPSE sets it to 150.
            float shown = type == EXPAND ? interpolatedTime : 1.0f - interpolatedTime;
            params.height = (int) (fullHeight * shown);
        } else {
            // The final frame returns the height to WRAP_CONTENT, and for COLLAPSE the GONE that
            // follows keeps that height from showing the view again.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (type == COLLAPSE) {
                view.setVisibility(View.GONE);
            }
        }
        view.requestLayout();
    }
}
