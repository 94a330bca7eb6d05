/*
 * Renders a recently played track with the item_view_recent_play_fm_list_musiclib layout. The
 * track name is the title and, when the track has an album row, the album name and image fill the
 * other two views. Apart from the layout, its views and steps match RecentPlayFmItemView, and the
 * click model carries only the track as extra data.
 */
package com.elvilio.musiclibrary.view.new_music;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayMusicTable;

public class RecentPlayFmListItemView extends BaseView implements ItemRender<RecentPlayMusicTable> {

    private ImageView ivBackground;
    private TextView tvTitle;
    private TextView tvDescription;

    public RecentPlayFmListItemView(Context context) {
        super(context);
    }

    public RecentPlayFmListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecentPlayFmListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_recent_play_fm_list_musiclib;
    }

    @Override
    protected void initView() {

        // These ids are the same as in RecentPlayFmItemView, so this layout must also define
        // iv_background, tv_chip_title and tv_chip_description.
        ivBackground = (ImageView) findViewById(R.id.iv_background);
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
     * Like RecentPlayFmItemView, this version checks the album row, so a track whose
     * getAlbumTable() is null shows only its title.
     */
    @Override
    public void renderItem(int position, RecentPlayMusicTable data) {
        isNotEmptySetText(tvTitle, data.getMusicName());
        // getAlbumTable() is called three times here rather than once into a local; the null check
        // covers the two reads below only if each call returns the same row.
        if (data.getAlbumTable() != null) {
            isNotEmptySetText(tvDescription, data.getAlbumTable().getAlbumName());
            isNotEmptyLoadImageView(ivBackground, data.getAlbumTable().getAlbumImageUrl());
        }
    }

    @Override
    public ItemClickModel getItemClickModel(RecentPlayMusicTable data) {
        // As in RecentPlayFmItemView, the track is set as extra data and nothing else.
        return new ItemClickModel().setExtraData(data);
    }
}
