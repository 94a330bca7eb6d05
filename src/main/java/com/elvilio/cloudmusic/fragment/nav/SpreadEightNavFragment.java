/*
 * Shows navigation entries in a four-column grid of NavSpreadIconView items, starting with at most
 * eight. A toggle text switches the grid between the first eight entries and the full list.
 * initData keeps the full list in informationList and gives the adapter either that list or its
 * first eight entries. onClick, which receives the toggle's taps because initListener registers
 * this fragment, flips isUnfolded and passes the matching list to the same adapter through
 * notifyDataChanged.
 */
package com.elvilio.cloudmusic.fragment.nav;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvilio.cloudmusic.R;
import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.fragment.BaseFragment;
import com.elvilio.cloudmusic.utils.ItemScreen;
import com.elvilio.cloudmusic.view.nav.NavSpreadIconView;

import java.io.Serializable;
import java.util.List;

/**
 * 8个功能节点切换：默认2*4状态显示，支持点击伸缩并切换结构状态
 * 4*8
 */
public class SpreadEightNavFragment extends BaseFragment implements ItemScreen {

    private RecyclerView recyclerView;
    private TextView tvUnfold;
    /**
     * Keeps the full entry list for the toggle, because the adapter may hold only its first eight
     * entries.
     */
    private List<ChannelInfoBean.NavigationList> informationList;
    private SimpleRecyclerAdapter<ChannelInfoBean.NavigationList> multiTypeAdapter;
    //默认收缩
    private boolean isUnfolded = false;

    /**
     * The number of entries shown while collapsed, which is also the count above which the toggle
     * appears.
     */
    private static final int PAGE_MAX_COUNT = 8;

    /**
     * The grid columns, so the eight collapsed entries fill two rows of four.
     */
    private static final int COLUMN_COUNT = 4;

    @Override
    protected void initBase() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nav_spread_six_dpagelib;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvUnfold = (TextView) findViewById(R.id.tv_unfold);
    }

    @Override
    protected void initData() {
        Serializable objectData = getArguments().getSerializable("extraData");
        // No type check is made here, and a missing argument leaves informationList null, which
        // skips the grid setup below.
        informationList = (List<ChannelInfoBean.NavigationList>) objectData;
        if (informationList != null) {
            //默认最多显示8个
            List<ChannelInfoBean.NavigationList> showList = informationList;
            // With eleven entries the toggle is shown and the grid starts with entries 0 to 7.
            // With eight or fewer, the whole list is shown and this code does not change the
            // toggle's visibility.
            if (informationList.size() > PAGE_MAX_COUNT) {
                tvUnfold.setVisibility(View.VISIBLE);
                // subList returns a view backed by informationList, not a copy, so the grid shows
                // the same entry objects as the full list.
                showList = informationList.subList(0, PAGE_MAX_COUNT);
            }

            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMN_COUNT));
            multiTypeAdapter = new SimpleRecyclerAdapter<>(new SimpleRecyclerAdapter.ViewHolderCallback() {
                @Override
                public View getRecyclerItemView() {
                    return new NavSpreadIconView(getContext());
                }
            }, showList);
            recyclerView.setAdapter(multiTypeAdapter.setOnItemClickListener(this));
        }
    }

    @Override
    protected void initListener() {
        // This registration is the only way taps on the toggle reach onClick.
        tvUnfold.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseFragment's own click handling runs first, for any clicked view.
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.tv_unfold) { //切换当前状态（伸缩）
            // When isUnfolded is true, the full list is shown and the text offers to collapse it.
            // With eleven entries, the first tap shows all eleven as rows of four, four and three,
            // and the next tap goes back to eight.
            isUnfolded = !isUnfolded;
            if (isUnfolded) {
                tvUnfold.setText(R.string.text_collapse);
                multiTypeAdapter.notifyDataChanged(informationList);
            } else {
                tvUnfold.setText(R.string.text_expand);
                multiTypeAdapter.notifyDataChanged(informationList.subList(0, PAGE_MAX_COUNT));
            }

        }
    }

    @Override
    public String getItemTag() {
        // Returns the tag string for this expandable layout through ItemScreen.
        return "spread_six";
    }

    @Override
    public int getChannelClassicType() {
        // Returns the same type value as the other navigation fragments.
        return 2;
    }

}
