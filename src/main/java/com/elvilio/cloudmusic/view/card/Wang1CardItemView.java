/*
 * Builds a card with a background image, three corner labels that carry text and an optional icon,
 * a title and a description, and produces the click model for a tap on it. It extends BaseView
 * directly and implements ItemRender<ChipImageBean>, so one bean drives both renderItem and
 * getItemClickModel. renderItem fills all texts first, then the corner icons and the background.
 * Fields are assigned only in initView, which must therefore run before renderItem.
 */
package com.elvilio.cloudmusic.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.cloudmusic.R;
import com.elvilio.cloudmusic.bean.ChipImageBean;
import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.musiclibrary.view.new_music.BaseView;

public class Wang1CardItemView extends BaseView implements ItemRender<ChipImageBean> {

    //背景
    private ImageView ivBackground;
    //左上角信息
    private TextView tvLeftTop;
    //右上角信息
    private TextView tvRightTop;
    //左下角信息
    private TextView tvLeftBottom;
    //Title
    private TextView tvTitle;
    //Description
    private TextView tvDescription;

    public Wang1CardItemView(Context context) {
        super(context);
    }

    public Wang1CardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Wang1CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated for this card; it must contain each id looked up in initView.
        return R.layout.item_view_card_wang_1_dpagelib;
    }

    @Override
    protected void initView() {
        ivBackground = (ImageView) findViewById(R.id.iv_background);
        tvLeftTop = (TextView) findViewById(R.id.tv_left_top);
        tvRightTop = (TextView) findViewById(R.id.tv_right_top);
        tvLeftBottom = (TextView) findViewById(R.id.tv_left_bottom);

        tvTitle = (TextView) findViewById(R.id.tv_chip_title);
        tvDescription = (TextView) findViewById(R.id.tv_chip_description);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void renderItem(int position, ChipImageBean data) {

        renderText(data);

        // Each corner label gets its icon on the side that matches its corner: left for the
        // top-left and bottom-left labels, right for the top-right one.
        isNotEmptyLoadTextViewDrawable(tvLeftTop, Gravity.LEFT, data.getLeftTopIconPath());
        isNotEmptyLoadTextViewDrawable(tvRightTop, Gravity.RIGHT, data.getRightTopIconPath());
        isNotEmptyLoadTextViewDrawable(tvLeftBottom, Gravity.LEFT, data.getLeftBottomIconPath());

        // The background reads the bean's main icon path.
        isNotEmptyLoadImageView(ivBackground, data.getIconPath());
    }

    @Override
    public ItemClickModel getItemClickModel(ChipImageBean data) {
        // The click model takes the bean's id, jump type and jump value plus this view as the
        // clicked view; the same id is reused as the click event id, and the whole bean travels
        // along as extra data.
        return new ItemClickModel(data.getId(), data.getJumpType(), data.getJumpValue(), this)
                .setTitleText(data.getTitle())
                .setExtraData(data)
                .setSupplierCode(data.getSupplierCode())
                .setClickEventId(data.getId());
    }

    /**
     * Sets the three corner texts plus title and description; the corner labels get their icons
     * separately in renderItem, so each label can show both text and a drawable.
     */
    private void renderText(ChipImageBean chipImageBean) {
        isNotEmptySetText(tvLeftTop, chipImageBean.getLeftTopTitle());
        isNotEmptySetText(tvRightTop, chipImageBean.getRightTopTitle());
        isNotEmptySetText(tvLeftBottom, chipImageBean.getLeftBottomTitle());

        isNotEmptySetText(tvTitle, chipImageBean.getTitle());
        isNotEmptySetText(tvDescription, chipImageBean.getDescription());
    }
}
