/*
 * A list row for an album with a collect toggle icon. renderItem fills the texts and image, then
 * asks AlbumDao whether the album id is stored and paints the icon to match. updateOptImage keeps
 * the checked state as a Boolean tag on the icon. A tap flips that tag and the icon, then notifies
 * the click listener; this view itself writes nothing to AlbumDao.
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
import com.elvilio.musiclibrary.db.AlbumDao;
import com.elvilio.musiclibrary.view.common.datainterface.IAlbumItemViewRender;
import com.elvilio.musiclibrary.view.new_music.BaseView;

public class AlbumItemView extends BaseView implements ItemRender<IAlbumItemViewRender>, ItemClick {

    private ImageView ivMainImage;
    private TextView tvTitle;
    private TextView tvDescription;
    private TextView tvDescription2;
    private ImageView ivOpt;
    /**
     * Singleton looked up in initView and again on each renderItem.
     */
    private AlbumDao albumDao;

    private ItemClickListener itemClickListener;
    private int clickPosition;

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
        return R.layout.item_view_album_common_musiclib;
    }

    @Override
    protected void initView() {
        albumDao = AlbumDao.getInstance(getContext());
        ivMainImage = (ImageView) findViewById(R.id.iv_main_image);
        tvTitle = (TextView) findViewById(R.id.tv_chip_title);
        tvDescription = (TextView) findViewById(R.id.tv_chip_description);
        tvDescription2 = (TextView) findViewById(R.id.tv_chip_description_2);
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
        if (v.getId() == R.id.iv_chip_opt) {
            // With no listener set, a tap does nothing, not even the icon flip.
            if (itemClickListener != null) {
                // Reads back the state stored by updateOptImage; the tag holds a Boolean only once
                // renderItem has run.
                boolean isChecked = (Boolean) ivOpt.getTag();
                if (!isChecked) {
                    isChecked = true;
                } else {
                    isChecked = false;
                }
                // The tag and icon flip before the listener is called with the click position.
                updateOptImage(isChecked);
                itemClickListener.onItemClick(v, clickPosition);
            }
        }

    }

    @Override
    public void renderItem(int position, IAlbumItemViewRender itemData) {
        albumDao = AlbumDao.getInstance(getContext());

        isNotEmptySetText(tvTitle, itemData.getAlbumItemTitle());
        isNotEmptySetText(tvDescription, itemData.getAlbumItemDescription1(getContext()));
        isNotEmptySetText(tvDescription2, itemData.getAlbumItemDescription2(getContext()));

        // Unlike the expanding row, the image is loaded on every render with no tag check.
        isNotEmptyLoadImageView(ivMainImage, itemData.getAlbumItemImagePath());

        // The stored state is read from the database on each render, so a recycled row shows what
        // AlbumDao holds and not a flip left from an earlier tap.
        boolean isStored = albumDao.isStore(itemData.getAlbumItemAlbumId());
        updateOptImage(isStored);

    }

    @Override
    public ItemClickModel getItemClickModel(IAlbumItemViewRender itemData) {
        return new ItemClickModel(itemData);
    }

    @Override
    public void setItemClick(ItemClickListener itemClickListener, int clickPosition) {
        this.itemClickListener = itemClickListener;
        this.clickPosition = clickPosition;
    }

    private void updateOptImage(boolean isChecked) {
        // The tag is the record of the checked state that onClick reads back.
        ivOpt.setTag(isChecked);
        if (isChecked) {
            ivOpt.setImageResource(R.mipmap.btn_music_collect_pressed);
        } else {
            ivOpt.setImageResource(R.mipmap.btn_music_collect_normal);
        }
    }
}
