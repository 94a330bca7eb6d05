/*
 * Renders one PigBankAlbumListInfo.Album in the children-albums layout, showing its name, its
 * cover image and an episode-count line, with a click model that holds only the album. Its steps
 * match ChildrenAlbumsItemView line for line; only the data type differs.
 */
package com.elvilio.musiclibrary.view.new_music;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.cloud.PigBankAlbumListInfo;

public class PigBankAlbumsItemView extends BaseView implements ItemRender<PigBankAlbumListInfo.Album> {


    private ImageView ivMainImage;
    private TextView tvTitle;
    private TextView tvDescription;

    public PigBankAlbumsItemView(Context context) {
        super(context);
    }

    public PigBankAlbumsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PigBankAlbumsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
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
    public void renderItem(int position, PigBankAlbumListInfo.Album data) {
        isNotEmptySetText(tvTitle, data.getName());
        // The music count is passed to String.format as an Integer for the placeholder in the
        // text_number_n_episode resource, and the result becomes the description line.
        String textCount = String.format(getResources().getString(R.string.text_number_n_episode), Integer.valueOf(data.getMusiccount()));
        isNotEmptySetText(tvDescription, textCount);
        isNotEmptyLoadImageView(ivMainImage, data.getCoverpath());
    }

    @Override
    public ItemClickModel getItemClickModel(PigBankAlbumListInfo.Album data) {
        // The album set as extra data is the only content of this model.
        return new ItemClickModel().setExtraData(data);
    }
}
