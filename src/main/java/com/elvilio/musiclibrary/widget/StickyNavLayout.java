package com.elvilio.musiclibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elvilio.musiclibrary.R;

/**
 * 吸顶布局: a header (the first child) over a pager (id id_stickynavlayout_viewpager) that fills
 * the rest of the screen; scrolling the pager's list up first scrolls the header away, and back
 * down brings it back once the list is at its top. The listener hears how far the header is gone
 * and when it is gone wholly (stuck).
 */
public class StickyNavLayout extends LinearLayout {

    public interface onStickStateChangeListener {
        void isStick(boolean isStick);

        void scrollPercent(float percent);
    }

    private View topView;
    private View viewPager;
    private int topHeight;
    private onStickStateChangeListener listener;

    /**
     * Only this constructor exists, so the view is made from a layout.
     */
    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnStickStateChangeListener(onStickStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = getChildAt(0);
        viewPager = findViewById(R.id.id_stickynavlayout_viewpager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (viewPager != null) {
            int others = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != topView && child != viewPager && child.getVisibility() != GONE) {
                    others += child.getMeasuredHeight();
                }
            }
            // The pager gets the full height less the other visible children, not counting the
            // header. With the header scrolled away, the pager and those children fill the view.
            // The second measure applies the new height.
            viewPager.getLayoutParams().height = getMeasuredHeight() - others;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // The header's height is the scroll range. A missing header gives 0, so no scrolling.
        topHeight = topView == null ? 0 : topView.getMeasuredHeight();
    }

    /**
     * The header's height has changed (text expanded or collapsed): measure it again.
     */
    public void updateTopViews() {
        // A new measure recomputes topHeight, and scrollTo clamps to it from then on.
        requestLayout();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Scrolling up hides the header until it is wholly gone. Scrolling down shows it again
        // only once the list cannot scroll further up.
        boolean hideTop = dy > 0 && getScrollY() < topHeight;
        boolean showTop = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            scrollBy(0, dy);
            // The whole dy is taken even when scrollTo clamps it, so the list does not move in
            // that step.
            consumed[1] = dy;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamped to 0..topHeight. For example, with topHeight 300, y 150 reports 0.5 and y 300
        // reports stuck.
        y = Math.max(0, Math.min(topHeight, y));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
            // The listener hears only real changes, and never when topHeight is 0, so there is no
            // division by zero.
            if (listener != null && topHeight > 0) {
                listener.scrollPercent((float) y / topHeight);
                listener.isStick(y == topHeight);
            }
        }
    }
}
