/*
 * Places children left to right in lines that wrap when the next child would pass the content
 * width, keeping at most three lines. onMeasure decides how many children fit and stores that
 * count. onLayout then places those children and collapses the rest to zero size. The callback
 * hears the count whenever it changes.
 */
package com.elvilio.musiclibrary.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局: children side by side, wrapping to a new line when a line is full, at most MAX_LINES
 * lines; children past those lines are not shown, and the callback hears how many fit.
 */
public class FlowLayout extends ViewGroup {
    private static final int MAX_LINES = 3;

    public interface OnShowMaxCountCallback {
        void showMaxCount(int maxCount);
    }

    private OnShowMaxCountCallback showMaxCountCallback;
    /**
     * Starts at -1 so the count from the first measure always differs and is reported.
     */
    private int shownCount = -1;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnShowMaxCountCallback(OnShowMaxCountCallback callback) {
        this.showMaxCountCallback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lines = 1, lineWidth = 0, lineHeight = 0, height = 0, count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A child starts a new line only if the line already holds something, so a child wider
            // than the content width sits alone on its own line. Example: with a content width of
            // 300 and children 120, 120 and 120 wide, line one reaches 240, then 240 + 120 = 360 >
            // 300 moves the third child to line two.
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                // The child that would open a fourth line is not counted, and measuring stops
                // there.
                if (++lines > MAX_LINES) {
                    break;
                }
                height += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += w;
            lineHeight = Math.max(lineHeight, h);
            count++;
        }
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
        if (count != shownCount) {
            shownCount = count;
            if (showMaxCountCallback != null) {
                showMaxCountCallback.showMaxCount(count);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Same wrap rule as onMeasure, with x offset by the left padding.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (i < shownCount) {
                child.layout(x, y, x + w, y + h);
            } else {
                child.layout(0, 0, 0, 0);
            }
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
