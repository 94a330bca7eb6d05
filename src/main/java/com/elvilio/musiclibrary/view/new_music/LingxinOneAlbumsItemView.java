/*
 * Renders one CategoryAlbumNew in the children-albums layout, showing its name, its description
 * text and its image. The views are found once in initView and filled again on each renderItem
 * call. A click yields a model that carries only the album as extra data.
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
 * Des:宝宝听什么下的-快乐一刻的item
 */

public class LingxinOneAlbumsItemView extends BaseView implements ItemRender<CategoryAlbumListNew.CategoryAlbumNew> {

    private ImageView ivMainImage;
    private TextView tvTitle;
    private TextView tvDescription;

    public LingxinOneAlbumsItemView(Context context) {
        super(context);
    }

    public LingxinOneAlbumsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LingxinOneAlbumsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // Same layout resource as ChildrenAlbumsItemView, which is why the same view ids are
        // looked up below.
        return R.layout.item_view_children_albums_musiclib;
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
        // Unlike the children-album item, the second line is the album's own description as given,
        // not a formatted episode count.
        isNotEmptySetText(tvDescription, data.getDescription());
        isNotEmptyLoadImageView(ivMainImage, data.getImgUrl());
    }

    @Override
    public ItemClickModel getItemClickModel(CategoryAlbumListNew.CategoryAlbumNew data) {
        // No id or title is set here, unlike the model AlbumItemView builds for the same data
        // type.
        return new ItemClickModel().setExtraData(data);
    }
}
