/*
 * Renders one recently played track row in a list: initView looks up the layout's widgets,
 * renderItem fills the title and artist from a RecentPlayMusicTable row, and getItemClickModel
 * wraps the same row into the model that a click handler receives.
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

public class RecentPlayMusicItemView extends BaseView implements ItemRender<RecentPlayMusicTable> {


    private ImageView ivMainImage;
    private TextView tvTitle;
    private TextView tvDescription;


    public RecentPlayMusicItemView(Context context) {
        super(context);
    }

    public RecentPlayMusicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecentPlayMusicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_recent_play_music_musiclib;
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
    public void renderItem(int position, RecentPlayMusicTable data) {
        isNotEmptySetText(tvTitle, data.getMusicName());

        // The literal "<unknown>" artist is replaced with the localized R.string.text_unknown.
        // Calling equals on the literal keeps a null description from throwing, so null and any
        // other value pass through unchanged.
        String artist = data.getMusicDescription();
        if ("<unknown>".equals(artist)) {
            artist = getContext().getResources().getString(R.string.text_unknown);
        }
        isNotEmptySetText(tvDescription, artist);
    }

    @Override
    public ItemClickModel getItemClickModel(RecentPlayMusicTable data) {
        // Unlike the scene and subject cards, this click model also carries the track name as
        // title text and the whole row as extra data, so the receiver can reach every stored field
        // of the track.
        return new ItemClickModel(data.getMusicId(),"-1", null, this)
                .setTitleText(data.getMusicName())
                .setExtraData(data);
    }
}
