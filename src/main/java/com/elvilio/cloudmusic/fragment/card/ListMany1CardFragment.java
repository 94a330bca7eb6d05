/*
 * Card list with three visible items before unfolding, each a ListMany1CardItemView that reports
 * its own item clicks back to this fragment.
 */
package com.elvilio.cloudmusic.fragment.card;

import android.view.View;

import com.elvilio.cloudmusic.view.card.ListMany1CardItemView;

/**
 * 多号展示卡片
 */

public class ListMany1CardFragment extends BaseListCardFragment {

    @Override
    public View getRecyclerItemView() {
        return new ListMany1CardItemView(getContext()).setRecyclerViewItemClick(this);
    }
}
