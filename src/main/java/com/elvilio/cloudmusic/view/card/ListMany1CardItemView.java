/*
 * Builds a list card with a large square cover, a play marker and a vertical nested RecyclerView
 * of short text rows taken from the bean's data list. The card acts as the nested adapter's row
 * factory, row binder and click listener, so the adapter calls back into getRecyclerItemView,
 * onRecyclerBindViewHolder and onRecyclerViewItemClick. initView finds the views, initData wires
 * the RecyclerView to a fresh adapter, and renderItem hands each bean's list to that adapter.
 * renderItem dereferences the adapter, which is created only in initData, so initData must run
 * before any renderItem call. Row clicks are relayed to an optional outside listener set through
 * setRecyclerViewItemClick.
 */
package com.elvilio.cloudmusic.view.card;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvilio.cloudmusic.R;
import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.bean.ChipImageBean;
import com.elvilio.cloudmusic.manager.CommonManager;
import com.elvilio.cloudmusic.utils.DensityUtil;
import com.elvilio.cloudmusic.utils.DivideItemDecoration;
import com.elvilio.cloudmusic.view.ItemRenderTextView;

public class ListMany1CardItemView extends BaseCardItemView implements SimpleRecyclerAdapter.IViewHolderCallback,
        SimpleRecyclerAdapter.OnRecyclerViewItemClickListener {
    private ImageView ivMainImage;

    //播放标志
    private ImageView ivPlayState;

    //子Item项
    private RecyclerView recyclerView;
    /**
     * Created in initData with no data; renderItem refreshes it with every bound bean's list.
     */
    private SimpleRecyclerAdapter simpleRecyclerAdapter;

    //监听规则
    private SimpleRecyclerAdapter.OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;

    public ListMany1CardItemView(Context context) {
        super(context);
    }

    public ListMany1CardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListMany1CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_card_list_many1_dpagelib;
    }

    @Override
    protected void initView() {
        ivMainImage = (ImageView) findViewById(R.id.iv_main_image);
        ivPlayState = (ImageView) findViewById(R.id.iv_play_state);

        //子Item项Recycler
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        //设置卡片图片区域的宽高和边距
        RelativeLayout rela_card_photo = (RelativeLayout) findViewById(R.id.rela_card_photo);
        // Sizes the cover container as a square of the big card size with an equal margin on every
        // side, the same rule as the single big list card.
        LinearLayout.LayoutParams linParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linParam.width = DensityUtil.getBigCardSize(getContext());
        linParam.height = linParam.width;
        int margin = DensityUtil.getMarginSize(getContext());
        linParam.setMargins(margin, margin, margin, margin);
        rela_card_photo.setLayoutParams(linParam);
    }

    @Override
    protected void initData() {
        //recycler相关设置
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter starts with a null data set and this view as its callback; its click
        // listener is also this view, which relays to onRecyclerViewItemClickListener.
        simpleRecyclerAdapter = new SimpleRecyclerAdapter(this, null).setOnItemClickListener(this);
        // Puts 6 dp of spacing between nested rows, converted to pixels for this context.
        recyclerView.addItemDecoration(new DivideItemDecoration(CommonManager.dp2px(6, getContext
                ())));

        //设置数据适配器
        recyclerView.setAdapter(simpleRecyclerAdapter);
    }


    @Override
    public void renderItem(int position, ChipImageBean data) {
        isNotEmptyLoadImageView(ivMainImage, data.getIconPath());
        isNotEmptyLoadImageView(ivPlayState, data.getPlayIconPath());
        //绑定数据到Item
        simpleRecyclerAdapter.notifyDataChanged(data.getDataList());
    }

    /**
     * 获取子Item视图
     */
    @Override
    public View getRecyclerItemView() {
        // Each call creates a new text view, 12 sp in the item description colour, so every nested
        // row shares the same style.
        ItemRenderTextView itemRenderTextView = new ItemRenderTextView(getContext());
        itemRenderTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        itemRenderTextView.setTextColor(getContext().getResources().getColor(R.color
                .cmr_item_description));

        return itemRenderTextView;
    }

    @Override
    public void onRecyclerBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bound row gets wrap-content width and height, replacing whatever params it had, so
        // a row sizes to its own text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        holder.itemView.setLayoutParams(layoutParams);
    }

    /**
     * RecyclerViewItem项的点击事件
     */
    @Override
    public void onRecyclerViewItemClick(int position, View view, Object itemData) {
        // The null check lets row clicks pass silently when no outside listener was set.
        if (onRecyclerViewItemClickListener != null) {
            onRecyclerViewItemClickListener.onRecyclerViewItemClick(position, view, itemData);
        }
    }

    /**
     * 设置RecyclerViewItem点击事件
     */
    public ListMany1CardItemView setRecyclerViewItemClick(SimpleRecyclerAdapter
                                                                   .OnRecyclerViewItemClickListener listener) {
        // Returns this so the setter can be chained right after construction.
        onRecyclerViewItemClickListener = listener;
        return this;
    }
}
