/*
 * Shows a ChannelInfoBean.DataList entry in nav_icon_spread_dpagelib, the layout that
 * NavSpreadIconView also uses. initView binds the image and title views by id, renderItem copies
 * the entry's title and icon path into them, and getItemClickModel maps the same entry to a click
 * model.
 */
package com.elvilio.cloudmusic.view.info;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.cloudmusic.R;
import com.elvilio.cloudmusic.bean.ChannelInfoBean;
import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.musiclibrary.view.new_music.BaseView;

/**
 *信息流展示的外部应用Icon
 */

public class InfoSpreadIconView extends BaseView implements ItemRender<ChannelInfoBean.DataList>{

    private ImageView ivMainIcon;
    private TextView tvTitle;

    public InfoSpreadIconView(Context context) {
        super(context);
    }

    public InfoSpreadIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InfoSpreadIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nav_icon_spread_dpagelib;
    }

    @Override
    protected void initView() {
        ivMainIcon = (ImageView) findViewById(R.id.iv_main_image);
        tvTitle = (TextView) findViewById(R.id.tv_chip_title);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void renderItem(int position, ChannelInfoBean.DataList data) {
        // The entry's getters are called directly, so data must be non-null; an empty title or
        // icon path is passed straight to the inherited helpers.
        isNotEmptySetText(tvTitle, data.getTitle());
        isNotEmptyLoadImageViewCircle(ivMainIcon,data.getIconPath());
    }

    @Override
    public ItemClickModel getItemClickModel(ChannelInfoBean.DataList data) {
        // Same field mapping as ChipIconView: id, jump type and jump value go to the constructor,
        // the entry becomes extra data, and supplier code and title are set along the chain.
        return new ItemClickModel(data.getId(), data.getJumpType(), data.getJumpValue(), this)
                .setExtraData(data)
                .setSupplierCode(data.getSupplierCode())
                .setTitleText(data.getTitle());
    }
}
