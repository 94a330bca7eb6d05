/*
 * Renders a CategoryAlbumNew in the item_view_classic_musiclib layout with only a title and an
 * image. It also builds a click model that holds the album's id, its name and the album itself.
 * Both views are found once in initView and filled again on each renderItem call.
 */
package com.elvilio.musiclibrary.view.new_music;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.cloud.CategoryAlbumListNew;

/**
 * Des:经典视图
 */

public class ClassicItemView extends BaseView implements ItemRender<CategoryAlbumListNew.CategoryAlbumNew> {

    private ImageView ivMainImage;
    private TextView tvTitle;

    public ClassicItemView(Context context) {
        super(context);
    }

    public ClassicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_classic_musiclib;
    }

    @Override
    protected void initView() {

        ivMainImage = (ImageView) findViewById(R.id.iv_main_image);
        tvTitle = (TextView) findViewById(R.id.tv_chip_title);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void renderItem(int position, CategoryAlbumListNew.CategoryAlbumNew data) {
        isNotEmptySetText(tvTitle, data.getName());
        isNotEmptyLoadImageView(ivMainImage, data.getImgUrl());
    }

    @Override
    public ItemClickModel getItemClickModel(CategoryAlbumListNew.CategoryAlbumNew data) {
        return new ItemClickModel(data.getId(), "-1", null, this)
                .setTitleText(data.getName())
                .setExtraData(data);
    }
}
