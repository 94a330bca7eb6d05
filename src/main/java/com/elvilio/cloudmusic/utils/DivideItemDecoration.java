package com.elvilio.cloudmusic.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A gap of the given pixels above every item but the first.
 */
public class DivideItemDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerPx;

    public DivideItemDecoration(int dividerPx) {
        mDividerPx = dividerPx;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 and a view with no adapter position (-1) get no gap, so gaps only fall
        // between items.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mDividerPx;
        }
    }
}
