/*
 * A RecyclerView decoration that gives every item equal left and right padding. It puts the
 * vertical padding above the first item and below the last, and a smaller gap between items. Sizes
 * are given in pixels directly or in dp through a Context.
 */
package com.elvilio.cloudmusic.utils;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AlbumCardItemDecoration extends RecyclerView.ItemDecoration {

    private int mHorizontalPadding;
    private int mVerticalPadding;
    private int mLineWidth;

    /**
     * 单位像素
     */
    public AlbumCardItemDecoration(int horizontalPadding, int verticalPadding, int lineWidth) {
        // These values are raw pixels, with no density conversion.
        this.mHorizontalPadding = horizontalPadding;
        this.mVerticalPadding = verticalPadding;
        this.mLineWidth = lineWidth;
    }

    public AlbumCardItemDecoration(Context mContext) {
        // Defaults are 12 dp horizontal, 12 dp vertical and a 5 dp gap. At 480 dpi these become
        // 36, 36 and 15 px.
        this(mContext, 12, 12, 5);
    }

    public AlbumCardItemDecoration(Context mContext, int left, int top, int line) {
        this.mHorizontalPadding = dp2px(left, mContext);
        this.mVerticalPadding = dp2px(top, mContext);
        this.mLineWidth = dp2px(line, mContext);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = mHorizontalPadding;
        outRect.right = mHorizontalPadding;
        // A single-item list gets vertical padding both above and below.
        if (position == 0) {
            outRect.top = mVerticalPadding;
        } else {
            outRect.top = mLineWidth;
        }
        // This assumes an adapter is attached, because getAdapter() is dereferenced directly.
        if (parent.getAdapter().getItemCount() - 1 == position) {
            outRect.bottom = mVerticalPadding;
        }
    }

    public static int dp2px(float dp, Context mContext) {
        // Scales by densityDpi/160 and adds 0.5 so the int cast rounds. For example, 5 dp at 240
        // dpi gives 1.5*5+0.5 = 8.0, which is 8 px.
        return (int) (mContext.getResources().getDisplayMetrics().densityDpi / 160.0f * dp + 0.5f);
    }
}
