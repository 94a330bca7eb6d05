/*
 * Shows one channel section as a single horizontally scrolling row of ChipIconView items, sized so
 * that mColumnCount of them fill the screen width. initBase may override the column count from
 * arguments. initData reads the section from "extraData", binds its items and fills the title bar.
 * getParentContentId and the title click read the stored section later. Clicking the title reports
 * the section's more-jump together with its title, the whole section and its supplier code.
 */
package com.elvilio.cloudmusic.fragment.info;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.elvilio.cloudmusic.R;
import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.fragment.BaseFragment;
import com.elvilio.cloudmusic.manager.CommonManager;
import com.elvilio.cloudmusic.utils.ItemScreen;
import com.elvilio.cloudmusic.view.CommonItemTitle;
import com.elvilio.cloudmusic.view.info.ChipIconView;

public class SlideNInfoFragment extends BaseFragment implements ItemScreen {
    public static final String ACTION_COLUMN_COUNT = "ColumnCount";

    private RecyclerView recyclerView;
    private CommonItemTitle commonItemTitle;

    private int mColumnCount = 5;
    private SimpleRecyclerAdapter<ChannelInfoBean.DataList> multiTypeAdapter;
    /**
     * Set in initData and read afterwards; getParentContentId throws if called before initData has
     * stored it.
     */
    private ChannelInfoBean.InformationList informationList;

    @Override
    protected void initBase() {
        if (getArguments() != null) {
            int columnCount = getArguments().getInt(ACTION_COLUMN_COUNT, -1);
            // -1 is the missing-key sentinel; any other value, 0 included, replaces the default of
            // 5.
            if (columnCount != -1) {
                mColumnCount = columnCount;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_slide_n_dpagelib;
    }

    @Override
    protected void initView() {
        commonItemTitle = (CommonItemTitle) findViewById(R.id.item_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        informationList = (ChannelInfoBean.InformationList)
                getArguments().getSerializable("extraData");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        // Horizontal orientation makes the items one scrolling row instead of a column.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        multiTypeAdapter = new SimpleRecyclerAdapter<ChannelInfoBean.DataList>(
                new SimpleRecyclerAdapter.ViewHolderCallback() {
                    @Override
                    public View getRecyclerItemView() {
                        return new ChipIconView(getContext()) {
                            @Override
                            public int getColumnCount() {
                                return mColumnCount;
                            }
                        };
                    }

                    @Override
                    public void onRecyclerBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                        // The callback's own binding runs first; only the item's layout params are
                        // changed afterwards.
                        super.onRecyclerBindViewHolder(holder, position);

                        // Each item gets an equal share of the screen width, rounded down by
                        // integer division: a 1080 px screen with 5 columns gives 216 px items, so
                        // five are visible and the rest scroll. A column count of 0 makes this
                        // division throw ArithmeticException.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                CommonManager.getScreenWidthPx() / mColumnCount,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        // Set on every bind, so each recycled view gets the same width again.
                        holder.itemView.setLayoutParams(lp);
                    }
                }, informationList.getDataList()
        ).setOnItemClickListener(this);
        recyclerView.setAdapter(multiTypeAdapter);

        commonItemTitle.setCardLeftText(informationList.getTitle());
        commonItemTitle.setCardLeftImage(informationList.getTitleIconPath());
        commonItemTitle.setCardRightText(informationList.getMoreTitle());
        commonItemTitle.setCardRightImage(informationList.getMoreIconPath());

        commonItemTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ItemClickModel itemClickModel = new ItemClickModel(informationList.getId(),
                        informationList.getMoreJumpType(),
                        informationList.getMoreJumpValue(),
                        v);
                // Unlike the title clicks in the other section fragments, this model also carries
                // the title text and the whole section. The setters chain, and the value returned
                // by setSupplierCode is what gets sent.
                itemClickModel.setTitleText(informationList.getTitle()).setExtraData(informationList);
                notifyItemClick(
                        itemClickModel.setSupplierCode(informationList.getSupplierCode())
                );
            }
        });
    }


    @Override
    protected void initListener() {
    }

    @Override
    public String getItemTag() {
        return "slide_small_1";
    }

    @Override
    public String getParentContentId() {
        return informationList.getId();
    }

    @Override
    public int getChannelClassicType() {
        return 4;
    }
}
