/*
 * Base for card modules that show a titled list of items from a CardBean passed in the "extraData"
 * argument. initBase reads the divider size, initView finds the title, list and unfold views, and
 * initData fills the RecyclerView and the title. Subclasses supply the item view and may change
 * the layout manager, the item spacing and defaultShowCount. When the list is longer than
 * defaultShowCount, only the first part is shown, and the unfold text switches between the short
 * list and the full list. Clicks on the unfold text and on the title's more area are both handled
 * in onClick.
 */
package com.elvilio.cloudmusic.fragment.card;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvilio.cloudmusic.R;
import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.bean.CardBean;
import com.elvilio.cloudmusic.bean.ChipImageBean;
import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.fragment.BaseFragment;
import com.elvilio.cloudmusic.view.CommonItemTitle;

import java.util.List;

/**
 * 卡片基类fragment
 */

public abstract class BaseCardFragment extends BaseFragment implements SimpleRecyclerAdapter.IViewHolderCallback {

    /**
     * Number of items shown before unfolding. The default of Integer.MAX_VALUE means no list can
     * be longer, so the unfold text stays hidden unless a subclass lowers the value.
     */
    protected int defaultShowCount = Integer.MAX_VALUE;

    private int divLineWidth;
    /**
     * Starts folded, and each tap on the unfold text flips it.
     */
    private boolean isUnfolded = false;
    private CommonItemTitle commonItemTitle;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    private TextView tvUnfold;
    /**
     * Used by the title, click and unfold handlers. It is set in initData and is null before that.
     */
    private CardBean mCardBean;

    private SimpleRecyclerAdapter<ChipImageBean> recyclerAdapter;


    @Override
    protected void initBase() {
        divLineWidth = getResources().getDimensionPixelOffset(R.dimen.div_line_width);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_card_list_base_dpagelib;
    }

    @Override
    protected void initView() {
        commonItemTitle = (CommonItemTitle) findViewById(R.id.item_title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvUnfold = (TextView) findViewById(R.id.tv_unfold);
    }

    @Override
    protected void initData() {
        mCardBean = (CardBean) getArguments().getSerializable("extraData");
        // Nothing is bound when the card or its block list is missing, so the title and the list
        // stay empty.
        if (mCardBean != null && mCardBean.getCardBlockList() != null) {
            List<ChipImageBean> dataLists = mCardBean.getCardBlockList();
            // For example, 5 blocks with defaultShowCount 3 make the unfold text visible and bind
            // only blocks 0 to 2.
            if (dataLists.size() > defaultShowCount) {
                tvUnfold.setVisibility(View.VISIBLE);
                dataLists = dataLists.subList(0, defaultShowCount);
            }
            initRecyclerView(dataLists);
            initTitle();
        }
    }

    private void initRecyclerView(List<ChipImageBean> dataLists) {
        // Delegates to the overridable getItemOffsets, so subclasses can change spacing without
        // replacing the decoration.
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                BaseCardFragment.this.getItemOffsets(outRect, view, parent, state);
            }
        };

        // Subclasses may return a different manager, such as a grid.
        layoutManager = getLayoutManager();
        recyclerView.setLayoutManager(layoutManager);

        // This fragment serves both as the view-holder callback and as the item click listener.
        recyclerAdapter = new SimpleRecyclerAdapter<>(this, dataLists)
                .setOnItemClickListener(this);

        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(recyclerAdapter);
    }

    protected void initTitle() {
        commonItemTitle.setCardLeftText(mCardBean.getTitle());
        commonItemTitle.setCardLeftImage(mCardBean.getTitleIconPath());
        commonItemTitle.setCardRightText(mCardBean.getMoreTitle());
        commonItemTitle.setCardRightImage(mCardBean.getMoreTitleIconPath());
        // Title clicks arrive in onClick, which acts only on views whose id is tv_unfold or
        // layout_title_more.
        commonItemTitle.setOnClickListener(this);
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void initListener() {
        tvUnfold.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_unfold) {
            onUnfoldClick();
        } else if (id == R.id.layout_title_more) {
            onMoreClick(v);
        }
    }

    /**
     * 标题点击事件
     *
     * @param v
     */
    protected void onMoreClick(View v) {
        // Uses the card's more-jump type and value, and attaches the title, the supplier code and
        // the whole card.
        ItemClickModel itemClickModel = new ItemClickModel(
                mCardBean.getId(),//title点击事件的id标识
                mCardBean.getMoreJumpType(),//跳转类型
                mCardBean.getMoreJumpValue(),//跳转链接
                v).setTitleText(mCardBean.getTitle())
                .setSupplierCode(mCardBean.getSupplierCode())
                .setExtraData(mCardBean);
        notifyItemClick(itemClickModel);
    }

    protected void onUnfoldClick() {
        // Each tap flips the state. Unfolded binds the full block list; folded binds the first
        // defaultShowCount blocks again. For example, 5 blocks with a limit of 3 switch between 5
        // rows and 3 rows.
        isUnfolded = !isUnfolded;
        if (isUnfolded) {
            tvUnfold.setText(R.string.text_collapse);
            recyclerAdapter.notifyDataChanged(mCardBean.getCardBlockList());
        } else {
            tvUnfold.setText(R.string.text_expand);
            // This branch can only be reached after the unfold text was shown, which happens only
            // when the list is longer than defaultShowCount, so the subList bounds hold.
            recyclerAdapter.notifyDataChanged(mCardBean.getCardBlockList().subList(0, defaultShowCount));
        }
    }

    @Override
    public String getParentContentId() {
        // Requires initData to have set mCardBean first.
        return mCardBean.getId();
    }

    /**
     * 获取当前模块所属渠道类型（渠道的classifyId）
     *
     * @return 类型ID
     */
    @Override
    public int getChannelClassicType() {
        return 3;
    }

    /**
     * 绑定view设置宽度
     *
     * @param holder
     * @param position
     */
    @Override
    public void onRecyclerBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(params);
    }

    /**
     * 设置item外边距
     *
     * @param outRect
     * @param view
     * @param parent
     * @param state
     */
    protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adds divLineWidth above every item except the one at position 0, so the gaps fall only
        // between rows.
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = divLineWidth;
        }
    }
}
