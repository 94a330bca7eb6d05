/*
 * Card list that shows at most 3 blocks before the unfold text appears. The limit is set after the
 * base initBase runs.
 */
package com.elvilio.cloudmusic.fragment.card;

/**
 * 默认显示3条的卡片布局
 */

public abstract class BaseListCardFragment extends BaseCardFragment {

    @Override
    protected void initBase() {
        super.initBase();
        defaultShowCount = 3;//显示3条
    }


}
