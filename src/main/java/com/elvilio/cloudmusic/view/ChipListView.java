/*
 * A list-row card for a ChipImageBean with a square thumbnail, a play-state icon, a title, a
 * description and an option label with an icon. initView binds the child views and sizes the
 * thumbnail container from DensityUtil, so every row's image has the same square size and margins.
 * renderItem copies the bean's text and image paths into those views through the inherited
 * BaseView helpers. Click handling is left to BaseCardItemView.
 */
package com.elvilio.cloudmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvilio.cloudmusic.R;
import com.elvilio.cloudmusic.bean.ChipImageBean;
import com.elvilio.cloudmusic.utils.DensityUtil;
import com.elvilio.cloudmusic.view.card.BaseCardItemView;

public class ChipListView extends BaseCardItemView {

    private ImageView ivMainImage;
    private ImageView ivPlayState;
    private TextView tvTitle;
    private TextView tvDescription;
    private TextView tvOpt;
    private ImageView ivOpt;

    public ChipListView(Context context) {
        super(context);
    }

    public ChipListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChipListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chip_list_dpagelib;
    }

    @Override
    protected void initView() {
        ivMainImage = (ImageView) findViewById(R.id.iv_main_image);
        ivPlayState = (ImageView) findViewById(R.id.iv_play_state);
        tvTitle = (TextView) findViewById(R.id.tv_chip_title);
        tvDescription = (TextView) findViewById(R.id.tv_chip_description);
        tvOpt = (TextView) findViewById(R.id.tv_chip_option);
        ivOpt = (ImageView) findViewById(R.id.iv_chip_opt);

        // Sized in code rather than in the layout, so the thumbnail tracks DensityUtil's small
        // card size.
        RelativeLayout rela_card_photo = (RelativeLayout) findViewById(R.id.rela_card_photo);
        // These are LinearLayout params, so they fit only if the photo container sits inside a
        // LinearLayout.
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        ps.width = DensityUtil.getSmallCardSize(getContext());
        // Height equals width, which keeps the thumbnail square.
        ps.height = ps.width;
        int margin = DensityUtil.getMarginSize(getContext());
        // The same margin applies on all four sides.
        ps.setMargins(margin, margin, margin, margin);

        rela_card_photo.setLayoutParams(ps);
    }

    @Override
    public void renderItem(int pos, ChipImageBean bean) {
        // The position argument is not used.
        isNotEmptySetText(tvTitle, bean.getTitle());

        isNotEmptySetText(tvDescription, bean.getDescription());

        // Here the related-describe field goes to the option label, while description fills the
        // description view.
        isNotEmptySetText(tvOpt, bean.getRelatedDescribe());

        isNotEmptyLoadImageView(ivMainImage, bean.getIconPath());
        isNotEmptyLoadImageView(ivPlayState, bean.getPlayIconPath());
        isNotEmptyLoadImageView(ivOpt, bean.getMoreIconPath());
    }
}
