/*
 * Builds a list card row with a large square cover image, a play marker, a title, a description
 * and two attribute labels, all filled from one ChipImageBean. The layout comes from getLayoutId,
 * initView looks up the child views and sizes the cover container, and renderItem then pushes the
 * bean's texts and image paths into those views through helpers inherited from BaseCardItemView.
 * Every view field is assigned only in initView, so renderItem depends on initView having run
 * first.
 */
package com.elvilio.cloudmusic.view.card;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvilio.cloudmusic.R;
import com.elvilio.cloudmusic.bean.ChipImageBean;
import com.elvilio.cloudmusic.utils.DensityUtil;

public class ListBig1CardItemView extends BaseCardItemView {
    /**
     * Cover image, loaded from the bean's icon path.
     */
    private ImageView ivMainImage;

    //播放标志
    private ImageView ivPlayState;

    //标签的标题
    private TextView tvTitle;
    private TextView tvDescription;

    private TextView tvAttr1;
    private TextView tvAttr2;

    public ListBig1CardItemView(Context context) {
        super(context);
    }

    public ListBig1CardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListBig1CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated for this card; it must contain every id looked up in initView, or the
        // casts and later calls will fail on a null view.
        return R.layout.item_view_card_list_big1_dpagelib;
    }

    @Override
    protected void initView() {
        ivMainImage = (ImageView) findViewById(R.id.iv_main_image);
        ivPlayState = (ImageView) findViewById(R.id.iv_play_state);

        tvTitle = (TextView) findViewById(R.id.tv_chip_title);
        tvDescription = (TextView) findViewById(R.id.tv_chip_description);

        tvAttr1 = (TextView) findViewById(R.id.tv_chip_attr1);
        tvAttr2 = (TextView) findViewById(R.id.tv_chip_attr2);

        //设置卡片图片区域的宽高和边距
        RelativeLayout rela_card_photo = (RelativeLayout) findViewById(R.id.rela_card_photo);
        // The cover container is made square: width and height both take the big card size, with
        // the same margin on all four sides. For example, a size of 300 px and a margin of 10 px
        // give a 300 x 300 box that takes 320 px in each direction.
        LinearLayout.LayoutParams linParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linParam.width = DensityUtil.getBigCardSize(getContext());
        linParam.height = linParam.width;
        int margin = DensityUtil.getMarginSize(getContext());
        linParam.setMargins(margin, margin, margin, margin);
        rela_card_photo.setLayoutParams(linParam);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void renderItem(int position, ChipImageBean data) {
        // Texts go through the base-class helper rather than setText directly, so the helper's
        // handling of empty values applies to every label.
        isNotEmptySetText(tvTitle, data.getTitle());
        isNotEmptySetText(tvDescription, data.getDescription());

        isNotEmptySetText(tvAttr1, data.getAttributeOneTitle());
        isNotEmptySetText(tvAttr2, data.getAttributeTwoTitle());

        // Cover and play marker read two separate image paths from the same bean, getIconPath and
        // getPlayIconPath.
        isNotEmptyLoadImageView(ivMainImage, data.getIconPath());
        isNotEmptyLoadImageView(ivPlayState, data.getPlayIconPath());
    }
}
