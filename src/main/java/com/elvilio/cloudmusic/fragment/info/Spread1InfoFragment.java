/*
 * Shows one channel section as a four-column grid of InfoSpreadIconView cells, limited to three
 * rows (12 items) until the user expands it. initData reads the section from "extraData", trims
 * the list, adds 1 dp spacing between cells and fills the title bar. initListener routes the
 * expand label's clicks to onClick. onClick toggles the adapter between the full list and the
 * first 12 items. The title bar click reports the section's more-jump through notifyItemClick.
 */
package com.elvilio.cloudmusic.fragment.info;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elvilio.cloudmusic.R;
import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.fragment.BaseFragment;
import com.elvilio.cloudmusic.manager.CommonManager;
import com.elvilio.cloudmusic.utils.ItemScreen;
import com.elvilio.cloudmusic.view.CommonItemTitle;
import com.elvilio.cloudmusic.view.info.InfoSpreadIconView;

import java.util.List;

public class Spread1InfoFragment extends BaseFragment implements ItemScreen {
    private static final int COLUMN_COUNT = 4;
    /**
     * Collapsed size: 4 columns times 3 rows gives 12 items.
     */
    private static final int PAGE_MAX_COUNT = COLUMN_COUNT * 3;

    private RecyclerView recyclerView;
    private TextView tvUnfold;
    private CommonItemTitle commonItemTitle;

    private ChannelInfoBean.InformationList informationList;
    private SimpleRecyclerAdapter<ChannelInfoBean.DataList> multiTypeAdapter;

    /**
     * Starts false to match the list initData shows, which is cut to PAGE_MAX_COUNT.
     */
    private boolean isUnfolded = false;

    @Override
    protected void initBase() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_spread1_dpagelib;
    }

    @Override
    protected void initView() {
        commonItemTitle = (CommonItemTitle) findViewById(R.id.item_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvUnfold = (TextView) findViewById(R.id.tv_unfold);
    }

    @Override
    protected void initData() {
        informationList = (ChannelInfoBean.InformationList)
                getArguments().getSerializable("extraData");

        // Without a section or an item list the method returns before the grid, adapter and title
        // are set up.
        if (informationList == null || informationList.getDataList() == null) {
            return;
        }

        List<ChannelInfoBean.DataList> dataLists = informationList.getDataList();
        // With 15 items the expand label becomes visible and only the first 12 are bound. With 12
        // or fewer the full list is bound and the label is left as the layout defines it.
        if (dataLists.size() > PAGE_MAX_COUNT) {
            tvUnfold.setVisibility(View.VISIBLE);
            dataLists = dataLists.subList(0, PAGE_MAX_COUNT);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMN_COUNT));
        multiTypeAdapter = new SimpleRecyclerAdapter<ChannelInfoBean.DataList>(
                new SimpleRecyclerAdapter.ViewHolderCallback() {
                    @Override
                    public View getRecyclerItemView() {
                        return new InfoSpreadIconView(getContext());
                    }
                }, dataLists
        ).setOnItemClickListener(this);

        // One dp converted to pixels for this screen's density, used as the gap between cells.
        final int lineWidth = CommonManager.dp2px(1.0F, getContext());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int p = parent.getChildAdapterPosition(view);
                // Cells in columns 1 to 3 get a left gap and column 0 gets none, so spacing
                // appears only between neighbours. Position 5 is column 1 of row 1 and gets both a
                // left and a top gap; position 2 gets only a left gap.
                switch (p % COLUMN_COUNT) {
                    case 1:
                    case 2:
                    case 3:
                        outRect.left = lineWidth;
                        break;

                }

                // Row index; every row after the first gets a top gap, so rows are separated
                // without a gap above the grid.
                int r = p / COLUMN_COUNT;
                if (r > 0) {
                    outRect.top = lineWidth;
                }
            }
        });
        recyclerView.setAdapter(multiTypeAdapter);

        commonItemTitle.setCardLeftText(informationList.getTitle());
        commonItemTitle.setCardLeftImage(informationList.getTitleIconPath());
        commonItemTitle.setCardRightText(informationList.getMoreTitle());
        commonItemTitle.setCardRightImage(informationList.getMoreIconPath());

        commonItemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyItemClick(new ItemClickModel(informationList.getId(), informationList.getMoreJumpType(),
                        informationList.getMoreJumpValue(), v));
            }
        });
    }

    @Override
    protected void initListener() {
        // The expand label's clicks go to this fragment's onClick.
        tvUnfold.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs first, then the expand label is matched by id.
        super.onClick(v);
        if (v.getId() == R.id.tv_unfold) {
            isUnfolded = !isUnfolded;
            if (isUnfolded) {
                tvUnfold.setText(R.string.text_collapse);
                // Expanding rebinds the full list. Collapsing rebinds its first 12 items, which
                // needs at least 12 items; that holds when initData made the label visible.
                multiTypeAdapter.notifyDataChanged(informationList.getDataList());
            } else {
                tvUnfold.setText(R.string.text_expand);
                multiTypeAdapter.notifyDataChanged(informationList.getDataList().subList(0, PAGE_MAX_COUNT));
            }
        }
    }

    @Override
    public String getItemTag() {
        return "spread_1";
    }

    @Override
    public String getParentContentId() {
        // Reads the section stored by initData, so it must not be called before initData has set
        // it.
        return informationList.getId();
    }

    @Override
    public int getChannelClassicType() {
        return 4;
    }
}
