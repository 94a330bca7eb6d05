/*
 * Slides its last child horizontally over the other children with ViewDragHelper, within
 * 0..mRange, where mRange is 60% of the width. Helper callbacks, animated open and close, and
 * direct moves all end in onMainMoved, which records the offset and drives the drag listener;
 * onLayout re-applies that offset. The static sBrightTouth flag, shared by every instance,
 * switches interception off.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单布局
 * The first child is the menu, the second the main content; dragging the content to the right
 * uncovers the menu. Touches are left to the children while the lamp's brightness wheel is
 * dragged (sBrightTouth).
 */
public class DragLayout extends FrameLayout {

    /** 亮度滚轮正在被拖动时为true，此时不拦截滑动 */
    public static boolean sBrightTouth = false;

    /** 主内容打开菜单时的滑动方向 */
    public enum Direction {Left, Right}

    public interface OnDragListener {
        void onStartOpen(Direction direction);

        void onOpen();

        /** @param percent 0 关闭 ~ 1 打开 */
        void onDrag(float percent);

        void onClose();
    }

    /** 菜单占宽度的比例 */
    private static final float RANGE_RATIO = 0.6f;

    private ViewDragHelper mDragHelper;
    private View mMainView;
    /**
     * Zero until the first size change; the clamp then pins the content at 0, so no drag can move
     * it.
     */
    private int mRange;
    /**
     * Current left edge of the content view, kept so that layout passes can restore it.
     */
    private int mMainLeft;
    /**
     * Set only on reaching mRange and cleared only on returning to 0, so it stays false while the
     * content is only partly open.
     */
    private boolean mOpened = false;
    private OnDragListener mDragListener;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return child == mMainView;
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return mRange;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(0, Math.min(mRange, left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                onMainMoved(left);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // A rightward fling opens and a leftward fling closes. A release at rest opens
                // only past half the range: with width 1000, mRange is 600, and a stop at 350
                // opens since 350 > 300.
                if (xvel > 0 || (xvel == 0 && mMainLeft > mRange / 2)) {
                    open(true);
                } else {
                    close(true);
                }
            }
        });
    }

    public void setDragListener(OnDragListener dragListener) {
        mDragListener = dragListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The content is the last child, the one drawn on top.
        mMainView = getChildAt(getChildCount() - 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mRange = (int) (w * RANGE_RATIO);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mMainView != null) {
            // super.onLayout puts children back at their laid-out positions, so without this
            // offset any relayout would snap an open menu shut.
            mMainView.offsetLeftAndRight(mMainLeft - mMainView.getLeft());
        }
    }

    private void onMainMoved(int left) {
        // With no listener set, the method returns before touching mOpened, so isOpened() keeps
        // its previous value.
        boolean wasClosed = mMainLeft == 0;
        mMainLeft = left;
        if (mDragListener == null) {
            return;
        }
        // Fires each time the content leaves 0, always with Direction.Right, because the clamp
        // allows only rightward offsets.
        if (wasClosed && left > 0) {
            mDragListener.onStartOpen(Direction.Right);
        }
        // For mRange 600 and left 150 the listener gets 0.25; a zero range reports 0 instead of
        // dividing.
        mDragListener.onDrag(mRange == 0 ? 0 : left / (float) mRange);
        if (left == mRange && !mOpened) {
            mOpened = true;
            mDragListener.onOpen();
        } else if (left == 0 && mOpened) {
            mOpened = false;
            mDragListener.onClose();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (sBrightTouth) {
            // While sBrightTouth is set, the gesture is left entirely to the children.
            return false;
        }
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Claiming every event keeps the rest of the gesture flowing to the helper once it has
        // been captured.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle started by smoothSlideViewTo; the moves arrive through
        // onViewPositionChanged.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public boolean isOpened() {
        return mOpened;
    }

    public void open(boolean animate) {
        moveTo(mRange, animate);
    }

    public void close() {
        close(true);
    }

    public void close(boolean animate) {
        moveTo(0, animate);
    }

    private void moveTo(int left, boolean animate) {
        if (mMainView == null) {
            return;
        }
        // smoothSlideViewTo returns false when the view is already at the target. That path, like
        // the non-animated one, moves the view directly and calls onMainMoved itself.
        if (animate && mDragHelper.smoothSlideViewTo(mMainView, left, mMainView.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            mDragHelper.abort();
            mMainView.offsetLeftAndRight(left - mMainView.getLeft());
            onMainMoved(left);
        }
    }
}
