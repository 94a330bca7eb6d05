package com.elvilio.musiclibrary.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A pager whose pages form a loop: a swipe forward on the last page goes to the first page, and
 * a swipe back on the first page goes to the last one.
 */
public class InfiniteViewPager extends ViewPager {

    private final int touchSlop;
    private float downX;
    private int downItem;

    public InfiniteViewPager(Context context) {
        this(context, null);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downItem = getCurrentItem();
        }
        // The pager handles the touch first, so on ACTION_UP getCurrentItem already shows whether
        // it changed page.
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP) {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            float dx = ev.getX() - downX;
            // The pager stayed on its page although the finger moved past the edge page.
            if (count > 1 && getCurrentItem() == downItem && Math.abs(dx) > touchSlop) {
                // For example, with 5 pages, a swipe left past the slop on page 4 that leaves the
                // pager on page 4 jumps to page 0. With one page, or no adapter, nothing happens.
                if (downItem == count - 1 && dx < 0) {
                    setCurrentItem(0, true);
                } else if (downItem == 0 && dx > 0) {
                    setCurrentItem(count - 1, true);
                }
            }
        }
        return handled;
    }
}
