/*
 * Builds a compact list row with a small square image, a title, two description lines and an
 * options icon, all read from a ChipImageBean. initView finds the child views and sizes the main
 * image, and renderItem fills them through base-class helpers; since the fields are set only in
 * initView, it must run before renderItem.
 */
package com.elvilio.cloudmusic.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvilio.cloudmusic.R;
import com.elvilio.cloudmusic.bean.ChipImageBean;
import com.elvilio.cloudmusic.utils.DensityUtil;

public class ListSmall2CardItemView extends BaseCardItemView {
    private ImageView ivMainImage;

    //标签的标题
    private TextView tvTitle;
    private TextView tvDescription;
    private TextView tvDescription2;

    /**
     * Options icon, loaded from the bean's more-icon path.
     */
    private ImageView ivOpt;

    public ListSmall2CardItemView(Context context) {
        super(context);
    }

    public ListSmall2CardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListSmall2CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_card_list_small2_dpagelib;
    }

    @Override
    protected void initView() {
        ivMainImage = (ImageView) findViewById(R.id.iv_main_image);

        tvTitle = (TextView) findViewById(R.id.tv_chip_title);
        tvDescription = (TextView) findViewById(R.id.tv_chip_description);
        tvDescription2 = (TextView) findViewById(R.id.tv_chip_description_2);

        ivOpt = (ImageView) findViewById(R.id.iv_chip_opt);
        //设置主图片的宽高和边距
        LinearLayout.LayoutParams linParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Here the params go on the image itself rather than on a container: width and height both
        // take the small card size, with the same margin on each side, so a 120 px size with a 10
        // px margin takes 140 px each way.
        linParam.width = DensityUtil.getSmallCardSize(getContext());
        linParam.height = linParam.width;
        int margin = DensityUtil.getMarginSize(getContext());
        linParam.setMargins(margin, margin, margin, margin);
        ivMainImage.setLayoutParams(linParam);
    }


    @Override
    public void renderItem(int position, ChipImageBean data) {
        isNotEmptySetText(tvTitle, data.getTitle());
        // The two description lines show the bean's first and second attribute titles, not its
        // description field.
        isNotEmptySetText(tvDescription, data.getAttributeOneTitle());
        isNotEmptySetText(tvDescription2, data.getAttributeTwoTitle());

        isNotEmptyLoadImageView(ivMainImage, data.getIconPath());
        isNotEmptyLoadImageView(ivOpt, data.getMoreIconPath());
    }
}
