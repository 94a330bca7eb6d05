/*
 * Card list with no fold limit, showing every block in a vertical list as Wang1CardItemView items.
 */
package com.elvilio.cloudmusic.fragment.card;

import android.view.View;

import com.elvilio.cloudmusic.view.card.Wang1CardItemView;

/**
 * 小网格卡片
 */

public class Wang1CardFragment extends BaseCardFragment {


    @Override
    public View getRecyclerItemView() {
        return new Wang1CardItemView(getContext());
    }


}
