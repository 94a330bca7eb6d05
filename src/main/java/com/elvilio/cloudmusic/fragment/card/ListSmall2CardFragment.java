/*
 * Card list with three visible items before unfolding, each drawn by a new ListSmall2CardItemView.
 */
package com.elvilio.cloudmusic.fragment.card;

import android.view.View;

import com.elvilio.cloudmusic.view.card.ListSmall2CardItemView;

/**
 * 小2号的卡片
 */

public class ListSmall2CardFragment extends BaseListCardFragment {


    @Override
    public View getRecyclerItemView() {
        return new ListSmall2CardItemView(getContext());
    }
}
