/*
 * A list row built on BaseView. BaseView's constructor calls initView before initListener, so the
 * four children are found before the button gets its click listener. An adapter calls renderItem
 * to fill the row and setItemClick to set the listener and position. A tap on the download button
 * then reports that position. The button's icon depends on whether MusicDao holds the item's
 * download id.
 */
package com.elvilio.musiclibrary.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.utils.ItemClick;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.db.MusicDao;
import com.elvilio.musiclibrary.view.common.datainterface.IMusicItemViewRender;
import com.elvilio.musiclibrary.view.new_music.BaseView;

/**
 * 音乐条目: cover, title and description of a track, with a download button that shows whether
 * the track is downloaded already; the button's click goes to the item click listener.
 */
public class MusicItemView extends BaseView implements ItemRender<IMusicItemViewRender>, ItemClick {

    private ImageView ivMainImage;
    private TextView tvTitle;
    private TextView tvDescription;
    private ImageView ivOpt;

    private ItemClickListener itemClickListener;
    /**
     * Keeps the value from the last setItemClick, so a reused row must be given its new position.
     */
    private int clickPosition;

    public MusicItemView(Context context) {
        super(context);
    }

    public MusicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_music_common_musiclib;
    }

    @Override
    protected void initView() {
        ivMainImage = (ImageView) findViewById(R.id.iv_main_image);
        tvTitle = (TextView) findViewById(R.id.tv_chip_title);
        tvDescription = (TextView) findViewById(R.id.tv_chip_description);
        ivOpt = (ImageView) findViewById(R.id.iv_chip_opt);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        ivOpt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the download button was registered in initListener, and nothing is reported before
        // setItemClick has set a listener.
        if (v.getId() == R.id.iv_chip_opt && itemClickListener != null) {
            itemClickListener.onItemClick(v, clickPosition);
        }
    }

    @Override
    public void renderItem(int position, IMusicItemViewRender itemData) {
        // The BaseView helpers skip empty values, so a reused row keeps the previous item's title,
        // description or cover when the new item has none.
        isNotEmptySetText(tvTitle, itemData.getItemTitle());
        isNotEmptySetText(tvDescription, itemData.getItemDescription());
        isNotEmptyLoadImageView(ivMainImage, itemData.getItemImagePath());
        // A database lookup on every render. Its result picks the pressed icon when the track is
        // stored and the normal one otherwise.
        boolean downloaded = MusicDao.getDao(getContext()).exist(itemData.getItemDownloadMusicId());
        ivOpt.setImageResource(downloaded ? R.mipmap.btn_music_download_pressed : R.mipmap.btn_music_download_normal);
    }

    @Override
    public ItemClickModel getItemClickModel(IMusicItemViewRender itemData) {
        // Wraps the whole item data, not just an id.
        return new ItemClickModel(itemData);
    }

    @Override
    public void setItemClick(ItemClickListener itemClickListener, int clickPosition) {
        this.itemClickListener = itemClickListener;
        this.clickPosition = clickPosition;
    }
}
