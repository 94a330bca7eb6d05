/*
 * Card that lays out all of its blocks in a two-column grid of Wang2CardItemView items, with its
 * own spacing in place of the base divider.
 */
package com.elvilio.cloudmusic.fragment.card;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvilio.cloudmusic.view.card.Wang2CardItemView;

/**
 * 大网格卡片展示
 */

public class Wang2CardFragment extends BaseCardFragment {

    private static final int COLUMN_COUNT = 2;//网格列数

    @Override
    public View getRecyclerItemView() {
        return new Wang2CardItemView(getContext());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), COLUMN_COUNT);
    }

    @Override
    protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The left column gets 10 px on its right and the right column gets 10 px on its left,
        // which makes a 20 px gap between them. For example, position 5 gives 5 % 2 = 1, so it is
        // in the right column.
        switch (position % COLUMN_COUNT) {
            case 0:
                outRect.right = 10;
                break;
            case 1:
                outRect.left = 10;
                break;
        }
        // Every row after the first gets 20 px above it. For example, position 5 is in row 5 / 2 =
        // 2, so it gets the top gap.
        int rowPosition = position / COLUMN_COUNT;
        if (rowPosition > 0) {
            outRect.top = 20;
        }
    }


}
