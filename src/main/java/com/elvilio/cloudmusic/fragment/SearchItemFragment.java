/*
 * Draws a channel page's search bar. During initData it takes the channel info held by the parent
 * BaseChannelFragment and uses the channel's search message as the text field's hint. A tap sends
 * an ItemClickModel through notifyItemClick, carrying CUSTOM_SEARCH_LINK_TYPE as a string.
 */
package com.elvilio.cloudmusic.fragment;

import android.view.View;
import android.widget.TextView;

import com.elvilio.cloudmusic.R;
import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.bean.ItemClickModel;

/**
 * The channel page's search bar: shows the channel's search hint, and a tap asks the page for
 * its search (link type CUSTOM_SEARCH_LINK_TYPE).
 */
public class SearchItemFragment extends BaseFragment {

    private TextView tvSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_item_dpagelib;
    }

    @Override
    protected void initBase() {
    }

    @Override
    protected void initView() {
        // initData and initListener both use tvSearch, so this lookup has to come before them.
        tvSearch = (TextView) findViewById(R.id.tv_search);
    }

    @Override
    protected void initData() {
        // With any other parent, or none, the hint stays whatever the layout sets.
        if (getParentFragment() instanceof BaseChannelFragment) {
            ChannelInfoBean channelInfoBean = ((BaseChannelFragment) getParentFragment()).getChannelInfoBean();
            if (channelInfoBean != null) {
                tvSearch.setHint(channelInfoBean.getContent().getChannel().getSearchMessage());
            }
        }
    }

    @Override
    protected void initListener() {
        tvSearch.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The link type is passed as a string together with the tapped view, and the other two
        // arguments stay null.
        notifyItemClick(new ItemClickModel(null, String.valueOf(CUSTOM_SEARCH_LINK_TYPE), null, v));
    }
}
