/*
 * Builds a card with a background image, a bottom-right badge image, three corner labels that
 * carry text and an optional icon, a title and a description, and produces the click model for a
 * tap on it. Its code matches the second card type except for the layout resource, so the two
 * differ only in arrangement. renderItem fills the texts through renderText, then the corner
 * icons, the background and the badge, while getItemClickModel reads the same bean. Fields are
 * assigned only in initView, which must run before renderItem.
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

public class Wang3CardItemView extends BaseView implements ItemRender<ChipImageBean> {
    //背景
    private ImageView ivBackground;
    //右下角标签
    private ImageView ivRightBottom;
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

    public Wang3CardItemView(Context context) {
        super(context);
    }

    public Wang3CardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Wang3CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated for this card; it must contain each id looked up in initView, including
        // the bottom-right badge.
        return R.layout.item_view_card_wang_3_dpagelib;
    }

    @Override
    protected void initView() {
        ivBackground = (ImageView) findViewById(R.id.iv_background);
        ivRightBottom = (ImageView) findViewById(R.id.iv_right_bottom);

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

    /**
     * Sets the three corner texts plus title and description; icons for the corner labels are
     * added afterwards in renderItem.
     */
    private void renderText(ChipImageBean chipImageBean) {
        isNotEmptySetText(tvLeftTop, chipImageBean.getLeftTopTitle());
        isNotEmptySetText(tvRightTop, chipImageBean.getRightTopTitle());
        isNotEmptySetText(tvLeftBottom, chipImageBean.getLeftBottomTitle());

        isNotEmptySetText(tvTitle, chipImageBean.getTitle());
        isNotEmptySetText(tvDescription, chipImageBean.getDescription());
    }

    @Override
    public void renderItem(int position, ChipImageBean data) {
        renderText(data);

        // Icons sit on the side of their corner: left for the top-left and bottom-left labels,
        // right for the top-right one.
        isNotEmptyLoadTextViewDrawable(tvLeftTop, Gravity.LEFT, data.getLeftTopIconPath());
        isNotEmptyLoadTextViewDrawable(tvRightTop, Gravity.RIGHT, data.getRightTopIconPath());
        isNotEmptyLoadTextViewDrawable(tvLeftBottom, Gravity.LEFT, data.getLeftBottomIconPath());

        isNotEmptyLoadImageView(ivBackground, data.getIconPath());
        // The bottom-right badge reads the bean's play icon path, separate from the background's
        // icon path.
        isNotEmptyLoadImageView(ivRightBottom, data.getPlayIconPath());
    }

    @Override
    public ItemClickModel getItemClickModel(ChipImageBean data) {
        // The click model carries the bean's id, jump type, jump value and this view; the id is
        // reused as the click event id and the whole bean is attached as extra data.
        return new ItemClickModel(data.getId(), data.getJumpType(), data.getJumpValue(), this)
                .setTitleText(data.getTitle())
                .setExtraData(data)
                .setSupplierCode(data.getSupplierCode())
                .setClickEventId(data.getId());
    }
}
