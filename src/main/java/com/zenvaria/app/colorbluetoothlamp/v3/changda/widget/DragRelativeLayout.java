package com.zenvaria.app.colorbluetoothlamp.v3.changda.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 侧滑菜单的主内容布局
 * While the menu of its DragLayout is open, this content takes every touch for itself instead of
 * its children, and a tap on it closes the menu.
 */
public class DragRelativeLayout extends RelativeLayout {

    private DragLayout mDragLayout;

    public DragRelativeLayout(Context context) {
        super(context);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Without a DragLayout set, this behaves as a plain RelativeLayout.
     */
    public void setDragLayout(DragLayout dragLayout) {
        mDragLayout = dragLayout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mDragLayout != null && mDragLayout.isOpened()) {
            // Intercepting keeps the content's own buttons from reacting while the menu is open.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDragLayout != null && mDragLayout.isOpened()) {
            // Every event is consumed, but only the finger's lift closes the menu, with animation.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mDragLayout.close();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
