/*
 * Shows one ChildrenAlbum in the item_view_children_albums_musiclib layout, with its name, its
 * cover image and an episode-count line built from its music count. renderItem fills the views
 * found in initView. getItemClickModel wraps the album as extra data only, with no id or title.
 */
package com.elvilio.musiclibrary.view.new_music;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.cloud.ChildrenAlbumListInfo;

/**
 * Des:宝宝听什么儿歌下的item
 */

public class ChildrenAlbumsItemView extends BaseView implements ItemRender<ChildrenAlbumListInfo.ChildrenAlbum> {

    private ImageView ivMainImage;
    private TextView tvTitle;
    private TextView tvDescription;

    public ChildrenAlbumsItemView(Context context) {
        super(context);
    }

    public ChildrenAlbumsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildrenAlbumsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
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
    public void renderItem(int position, ChildrenAlbumListInfo.ChildrenAlbum data) {
        isNotEmptySetText(tvTitle, data.getName());
        // The count goes to String.format as an Integer to fill the placeholder of the
        // text_number_n_episode string resource, and the formatted text is then passed on the same
        // way as the title.
        String textCount = String.format(getResources().getString(R.string.text_number_n_episode), Integer.valueOf(data.getMusiccount()));
        isNotEmptySetText(tvDescription, textCount);
        isNotEmptyLoadImageView(ivMainImage, data.getCoverpath());
    }

    @Override
    public ItemClickModel getItemClickModel(ChildrenAlbumListInfo.ChildrenAlbum data) {
        // The no-argument constructor is used, so the album set as extra data is the only item
        // data this model carries.
        return new ItemClickModel().setExtraData(data);
    }
}
