/*
 * Renders one recently played track, with its music name as the title and the album name and album
 * image taken from the track's linked album row. The click model carries the track as extra data
 * only.
 */
package com.elvilio.musiclibrary.view.new_music;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayAlbumTable;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayMusicTable;

public class RecentPlayFmItemView extends BaseView implements ItemRender<RecentPlayMusicTable> {

    private ImageView ivBackground;
    private TextView tvTitle;
    private TextView tvDescription;

    public RecentPlayFmItemView(Context context) {
        super(context);
    }

    public RecentPlayFmItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecentPlayFmItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_recent_play_fm_musiclib;
    }

    @Override
    protected void initView() {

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

    @Override
    public void renderItem(int position, RecentPlayMusicTable data) {
        isNotEmptySetText(tvTitle, data.getMusicName());

        // The album row is read once into a local and reused for both lookups below.
        RecentPlayAlbumTable albumTable = data.getAlbumTable();

        // Without an album row no call is made for the description or background, so a recycled
        // view keeps whatever those two views last showed.
        if (null != albumTable) {
            isNotEmptySetText(tvDescription, albumTable.getAlbumName());
            isNotEmptyLoadImageView(ivBackground, albumTable.getAlbumImageUrl());
        }
    }

    @Override
    public ItemClickModel getItemClickModel(RecentPlayMusicTable data) {
        // No id or title is set, so the track in the extra data is all this model carries.
        return new ItemClickModel().setExtraData(data);
    }
}
