/*
 * A list row for an album whose option icon toggles an inline expand panel beneath it. The adapter
 * wires each row through setItemClick and setSelectControl, and renderItem then fills the texts
 * and image for a position. A tap on the icon flips the expanded state of the rendered position in
 * the shared ItemExpandControl. onExpand and onUnexpand carry out the visual change by swapping
 * the icon and showing or hiding the panel. Taps on the icon and on the panel are both forwarded
 * to the click listener when one is set.
 */
package com.elvilio.musiclibrary.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.utils.DensityUtil;
import com.elvilio.cloudmusic.utils.ItemClick;
import com.elvilio.cloudmusic.utils.ItemExpand;
import com.elvilio.cloudmusic.utils.ItemExpandControl;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.cloudmusic.utils.ItemSetExpandControl;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.view.common.datainterface.IAlbumItemViewRender;
import com.elvilio.musiclibrary.view.new_music.BaseView;

public class AlbumExpandItemView extends BaseView implements ItemRender<IAlbumItemViewRender>, ItemClick, ItemSetExpandControl, ItemExpand {

    // 列表位置id
    private int mPosition;

    // 控件
    private ImageView ivMainImage;
    private TextView tvTitle;
    private TextView tvDescription;
    private TextView tvDescription2;
    private ImageView ivOpt;
    private View layoutExpandControl;

    private ItemClickListener itemClickListener;
    /**
     * Position handed to the click listener; it is set by setItemClick, independently of
     * mPosition, which renderItem sets and the expand control receives.
     */
    private int clickPosition;
    /**
     * Shared expand state for the list, supplied by setSelectControl; onClick uses it with no null
     * check, so it must be set before the icon can be tapped.
     */
    private ItemExpandControl itemSelectControl;

    public AlbumExpandItemView(Context context) {
        super(context);
    }

    public AlbumExpandItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlbumExpandItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_album_expand_common_musiclib;
    }

    @Override
    protected void initView() {
        ivMainImage = (ImageView) findViewById(R.id.iv_main_image);
        tvTitle = (TextView) findViewById(R.id.tv_chip_title);
        tvDescription = (TextView) findViewById(R.id.tv_chip_description);
        tvDescription2 = (TextView) findViewById(R.id.tv_chip_description_2);
        ivOpt = (ImageView) findViewById(R.id.iv_chip_opt);
        layoutExpandControl = findViewById(R.id.layout_expand_control);

        // 主图为正方形，边长为屏幕宽度的五分之一
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Example: on a 1080-pixel-wide screen the image is 216 by 216 pixels, with the margin
        // added on all four sides.
        lp.width = DensityUtil.getScreenWidth(getContext()) / 5;
        lp.height = lp.width;
        int margin = DensityUtil.getMarginSize(getContext());
        lp.setMargins(margin, margin, margin, margin);
        ivMainImage.setLayoutParams(lp);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        ivOpt.setOnClickListener(this);
        layoutExpandControl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseView's own click handling runs before the id-specific branches.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_chip_opt) {
            // Only the state in the control is flipped here; the icon and panel change in onExpand
            // or onUnexpand.
            if (itemSelectControl.isItemExpanded(mPosition)) {
                itemSelectControl.cancelItemExpand(mPosition);
            } else {
                itemSelectControl.setItemExpanded(mPosition);
            }
            // The listener is optional; the expand toggle above happens either way.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, clickPosition);
            }
        } else if (id == R.id.layout_expand_control) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, clickPosition);
            }
        }
    }

    @Override
    public void renderItem(int position, IAlbumItemViewRender itemData) {
        mPosition = position;

        isNotEmptySetText(tvTitle, itemData.getAlbumItemTitle());
        isNotEmptySetText(tvDescription, itemData.getAlbumItemDescription1(getContext()));
        isNotEmptySetText(tvDescription2, itemData.getAlbumItemDescription2(getContext()));

        // The last loaded path is kept as a tag on the image view, so a recycled row showing the
        // same path skips the reload; a null path leaves the previous image in place.
        if (itemData.getAlbumItemImagePath() != null && !itemData.getAlbumItemImagePath().equals(ivMainImage.getTag(R.id.attach_data))) {
            ivMainImage.setTag(R.id.attach_data, itemData.getAlbumItemImagePath());

            isNotEmptyLoadImageView(ivMainImage, itemData.getAlbumItemImagePath());
        }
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

    @Override
    public void setSelectControl(ItemExpandControl itemSelectControl) {
        this.itemSelectControl = itemSelectControl;
    }

    @Override
    public void onExpand(int position) {
        // The pressed icon marks the expanded state.
        ivOpt.setImageResource(R.mipmap.btn_music_more_pressed);
        layoutExpandControl.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUnexpand(int position) {
        ivOpt.setImageResource(R.mipmap.btn_music_more_normal);
        // GONE rather than INVISIBLE, so the collapsed row reserves no space for the panel.
        layoutExpandControl.setVisibility(View.GONE);
    }
}
