/*
 * Shows search results for a single source on their own page. In initBase, the source and search
 * key from the arguments are used to create a SearchItemFragment. initView places that fragment
 * into the layout_search_item container and sets the search key as the page title. The page also
 * registers itself with the page stack manager.
 */
package com.elvilio.musiclibrary.fragment.search;

import android.os.Bundle;

import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.view.MusicTitleView;

/**
 * 单一模块搜索详情页
 */

public class SearchItemDetailFragment extends BaseFragment {
    private String searchKey;

    private SearchItemFragment searchItemFragment;

    public static SearchItemDetailFragment newInstance(int replaceLayoutId, ChannelInfoBean.SearchSources extraSearchSource, String extraSearchKey) {
        Bundle args = new Bundle();
        args.putInt("replaceLayoutId", replaceLayoutId);
        args.putSerializable("extraSearchSource", extraSearchSource);
        args.putString("extraSearchKey", extraSearchKey);
        SearchItemDetailFragment fragment = new SearchItemDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {
        ChannelInfoBean.SearchSources searchSources = (ChannelInfoBean.SearchSources) getArguments().getSerializable("extraSearchSource");
        searchKey = getArguments().getString("extraSearchKey");
        // The child fragment is created here, before any views exist, so initView can commit it
        // right away. getReplaceLayoutId passes the replace id on to the child.
        searchItemFragment = SearchItemFragment.newInstance(getReplaceLayoutId(), searchSources, false, searchKey);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_item_detail_musiclib;
    }

    @Override
    protected void initView() {
        // Using replace instead of add means the container keeps a single results child, even if
        // initView runs again.
        getChildFragmentManager().beginTransaction().replace(R.id.layout_search_item, searchItemFragment).commit();
        addToPageStackManager();
        MusicTitleView titleView = (MusicTitleView) findViewById(R.id.titleView);
        // A null search key from the arguments is passed to the title as it is.
        titleView.setTitleText(searchKey);
    }

    @Override
    protected void initData() {

    }
}
