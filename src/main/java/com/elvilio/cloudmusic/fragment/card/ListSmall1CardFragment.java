/*
 * Card list with three visible items before unfolding, each item view being a new ChipListView.
 */
package com.elvilio.cloudmusic.fragment.card;

import android.view.View;

import com.elvilio.cloudmusic.view.ChipListView;

/**
 * 小一号卡片
 */

public class ListSmall1CardFragment extends BaseListCardFragment {


    @Override
    public View getRecyclerItemView() {
        return new ChipListView(getContext());
    }


}
