/*
 * Shows one page of channel items as a grid. newInstance packs the column count, the item list and
 * a parent id into the arguments Bundle. initBase reads back the parent id. initData reads the
 * list and the column count, gives the RecyclerView that many grid columns and binds the items
 * through a SimpleRecyclerAdapter whose ChipIconView cells report the same count. Item clicks go
 * to this fragment as the adapter's listener.
 */
package com.elvilio.cloudmusic.fragment.info;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.elvilio.cloudmusic.R;
import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.fragment.BaseFragment;
import com.elvilio.cloudmusic.view.info.ChipIconView;

import java.util.ArrayList;

/**
 * 标准 item
 */
public class ItemInfoFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private String parentId;

    @Override
    protected void initBase() {
        // Needs arguments to be set, as newInstance does; with no arguments getArguments() returns
        // null and this throws. The value read here is what getParentContentId returns.
        parentId = getArguments().getString("parentId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_item_dpagelib;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        final ArrayList<ChannelInfoBean.DataList> data = (ArrayList<ChannelInfoBean.DataList>) getArguments().getSerializable("data");
        // getInt returns 0 when the key is missing, and GridLayoutManager rejects a span count
        // below 1, so callers must pass a positive column count.
        final int column = getArguments().getInt("column");
        Log.i("ItemTag", "initData() " + data + "   column = " + column);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), column));
        SimpleRecyclerAdapter adapter = new SimpleRecyclerAdapter<ChannelInfoBean.DataList>(
                new SimpleRecyclerAdapter.ViewHolderCallback() {
                    @Override
                    public View getRecyclerItemView() {
                        // The anonymous subclass ties each cell's getColumnCount to the grid's
                        // span count.
                        return new ChipIconView(getContext()) {
                            @Override
                            public int getColumnCount() {
                                return column;
                            }
                        };
                    }
                }, data
        ).setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

    public static ItemInfoFragment newInstance(int column, ArrayList<ChannelInfoBean.DataList> data,
                                               String parentId) {
        Bundle args = new Bundle();
        args.putInt("column", column);
        args.putSerializable("data", data);
        args.putString("parentId", parentId);
        ItemInfoFragment fragment = new ItemInfoFragment();

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public String getParentContentId() {
        return parentId;
    }

    @Override
    public int getChannelClassicType() {
        // Same constant as SlideNInfoFragment and Spread1InfoFragment return.
        return 4;
    }
}
