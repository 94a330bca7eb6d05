package com.elvilio.cloudmusic.fragment.card;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvilio.cloudmusic.view.card.Wang1CardItemView;

/**
 * 一分栏铺满卡片 (w_1_2): the one-column picture card with no gap between items.
 */
public class Wang12CardFragment extends BaseCardFragment {

    @Override
    public View getRecyclerItemView() {
        return new Wang1CardItemView(getContext());
    }

    /**
     * No offsets: items sit edge to edge, with no gap between rows or sides.
     */
    @Override
    protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    }
}
