/*
 * Renders one CategoryAlbumNew as a list item with the item_view_album_musiclib layout, showing
 * the album name and image, and builds the ItemClickModel the list uses when the item is clicked.
 * The views are looked up once in initView and filled again on every renderItem call, so a
 * recycled view shows the newest album.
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
 * Des:专辑
 */

public class AlbumItemView extends BaseView implements ItemRender<CategoryAlbumListNew.CategoryAlbumNew> {

    private ImageView ivMainImage;
    private TextView tvTitle;
    private TextView tvDescription;

    public AlbumItemView(Context context) {
        super(context);
    }

    public AlbumItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_album_musiclib;
    }

    @Override
    protected void initView() {

        ivMainImage = (ImageView) findViewById(R.id.iv_main_image);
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
