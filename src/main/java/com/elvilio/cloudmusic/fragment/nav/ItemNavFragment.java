/*
 * Shows one page of navigation entries as a grid of NavIconView items. newInstance packs the
 * column count and the entry list into the arguments Bundle under "column" and "data", and
 * initData reads both back to build the grid. A fragment created without those arguments has
 * nothing for initData to read. The paged fragments in this package create one of these for each
 * page.
 */
package com.elvilio.cloudmusic.fragment.nav;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvilio.cloudmusic.R;
import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.fragment.BaseFragment;
import com.elvilio.cloudmusic.view.nav.NavIconView;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个布局的item
 */
public class ItemNavFragment extends BaseFragment {

    private RecyclerView recyclerView;

    @Override
    protected void initBase() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nav_item_dpagelib;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        // The cast expects newInstance to have stored an ArrayList of NavigationList under "data".
        List<ChannelInfoBean.NavigationList> informationList = (ArrayList<ChannelInfoBean.NavigationList>)
                getArguments().getSerializable("data");
        int column = getArguments().getInt("column");

        // The column count is the grid span, so entries wrap into rows of that width; for example,
        // eight entries at four columns make two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), column));
        // The callback here only supplies a new NavIconView for each item, and item clicks are
        // routed back to this fragment through setOnItemClickListener.
        recyclerView.setAdapter(new SimpleRecyclerAdapter<>(new SimpleRecyclerAdapter.ViewHolderCallback() {
            @Override
            public View getRecyclerItemView() {
                return new NavIconView(getContext());
            }
        }, informationList).setOnItemClickListener(this));
    }

    @Override
    protected void initListener() {

    }

    /**
     * The key names put here must match the getSerializable and getInt calls in initData, or the
     * page loses its data.
     */
    public static ItemNavFragment newInstance(int column, ArrayList<ChannelInfoBean.NavigationList>
            informationList) {
        Bundle extra = new Bundle();
        extra.putInt("column", column);
        extra.putSerializable("data", informationList);
        ItemNavFragment fragment = new ItemNavFragment();
        fragment.setArguments(extra);
        return fragment;
    }

    /**
     * Returns the same type value, 2, as every other navigation fragment in this package.
     */
    @Override
    public int getChannelClassicType() {
        return 2;
    }

}
