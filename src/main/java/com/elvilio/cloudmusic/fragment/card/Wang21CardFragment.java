/*
 * Lays out card items two to a row, each one a Wang2CardItemView, and adds no offsets, so
 * neighbouring items touch.
 */
package com.elvilio.cloudmusic.fragment.card;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvilio.cloudmusic.view.card.Wang2CardItemView;

/**
 * 两分栏铺满卡片 (w_2_1): the two-column picture card with no gap between items.
 */
public class Wang21CardFragment extends BaseCardFragment {

    private static final int COLUMN_COUNT = 2;

    @Override
    public View getRecyclerItemView() {
        return new Wang2CardItemView(getContext());
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // Each item takes one span of two, so item n lands in column n % 2. For example, item 3 is
        // the second item of the second row.
        return new GridLayoutManager(getContext(), COLUMN_COUNT);
    }

    /**
     * Left empty, so outRect stays all zero and no gap is added.
     */
    @Override
    protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }
}
