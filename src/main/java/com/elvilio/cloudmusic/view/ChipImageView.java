/*
 * A card view that renders a ChipImageBean into a cover image, a title, a description and three
 * corner labels, each of which can carry text and an icon. The view comes from a layout resource,
 * and initView binds the child views. renderItem sets all the texts first and then loads the icon
 * paths, using the helpers inherited from BaseView. getItemClickModel turns the same bean into the
 * click model that describes where a tap should lead.
 */
package com.elvilio.cloudmusic.view;

import com.elvilio.musiclibrary.view.new_music.BaseView;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.cloudmusic.R;
import com.elvilio.cloudmusic.bean.ChipImageBean;
import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.utils.ItemRender;

public class ChipImageView extends BaseView implements ItemRender<ChipImageBean> {

    private ImageView ivBackground;
    private ImageView ivRightBottom;
    private TextView tvLeftTop;
    private TextView tvRightTop;
    private TextView tvLeftBottom;
    private TextView tvTitle;
    private TextView tvDescription;

    public ChipImageView(Context context) {
        super(context);
    }

    public ChipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        // The layout resource whose child ids initView looks up.
        return R.layout.chip_image_dpagelib;
    }

    @Override
    protected void initView() {
        // These lookups require the layout to contain each of these ids, since the casts and later
        // calls assume the views exist.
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

    @Override
    public void renderItem(int pos, ChipImageBean bean) {
        // The position argument is not used; only the bean decides what is shown.
        renderText(bean);

        //左上角图标
        isNotEmptyLoadTextViewDrawable(tvLeftTop, 3, bean.getLeftTopIconPath());
        //右上角图标
        isNotEmptyLoadTextViewDrawable(tvRightTop, 5, bean.getRightTopIconPath());
        //左下角图标
        isNotEmptyLoadTextViewDrawable(tvLeftBottom, 3, bean.getLeftBottomIconPath());
        //封面图
        isNotEmptyLoadImageView(ivBackground, bean.getIconPath());
        //右下角图标
        isNotEmptyLoadImageView(ivRightBottom, bean.getPlayIconPath());
    }

    private void renderText(ChipImageBean bean) {
        //左上角文本
        isNotEmptySetText(tvLeftTop, bean.getLeftTopTitle());

        //右上角文本
        isNotEmptySetText(tvRightTop, bean.getRightTopTitle());

        //左下角文本
        isNotEmptySetText(tvLeftBottom, bean.getLeftBottomTitle());

        //主标题
        isNotEmptySetText(tvTitle, bean.getTitle());

        //描述
        isNotEmptySetText(tvDescription, bean.getRelatedDescribe());
    }

    @Override
    public ItemClickModel getItemClickModel(ChipImageBean bean) {
        // Carries the id, jump type, jump value and this view, then chains the whole bean as extra
        // data plus the supplier code onto the same model.
        return new ItemClickModel(bean.getId(), bean.getJumpType(),
                bean.getJumpValue(), this).setExtraData(bean).setSupplierCode(bean.getSupplierCode());
    }
}
