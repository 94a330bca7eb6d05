/*
 * Card list with three visible items before unfolding, each drawn by a new ListBig1CardItemView.
 */
package com.elvilio.cloudmusic.fragment.card;

import android.view.View;

import com.elvilio.cloudmusic.view.card.ListBig1CardItemView;

/**
 * 大一号展示卡片
 */

public class ListBig1CardFragment extends BaseListCardFragment {


    @Override
    public View getRecyclerItemView() {
        return new ListBig1CardItemView(getContext());
    }

}
