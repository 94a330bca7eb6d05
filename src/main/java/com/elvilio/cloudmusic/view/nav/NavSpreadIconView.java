/*
 * Displays a ChannelInfoBean.NavigationList entry in nav_icon_spread_dpagelib, the same layout
 * InfoSpreadIconView uses, so both rely on that layout holding iv_main_image and tv_chip_title.
 * renderItem fills the name and image path into the views bound in initView, and getItemClickModel
 * maps the entry to a click model.
 */
package com.elvilio.cloudmusic.view.nav;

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
 *导航栏的外部应用Icon
 */

public class NavSpreadIconView extends BaseView implements ItemRender<ChannelInfoBean.NavigationList> {
    private ImageView ivMainIcon;
    private TextView tvTitle;

    public NavSpreadIconView(Context context) {
        super(context);
    }

    public NavSpreadIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavSpreadIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.nav_icon_spread_dpagelib;
    }

    @Override
    protected void initView() {
        // The casts assume these ids point to an ImageView and a TextView. Any other widget type
        // there fails with ClassCastException when the view initialises.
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
    public void renderItem(int position, ChannelInfoBean.NavigationList data) {
        isNotEmptySetText(tvTitle, data.getName());
        isNotEmptyLoadImageViewCircle(ivMainIcon,data.getImgPath());
    }

    @Override
    public ItemClickModel getItemClickModel(ChannelInfoBean.NavigationList data) {
        // The entry's link type and value become the click target, and the whole entry rides along
        // as extra data.
        return new ItemClickModel(data.getId(), data.getLinkType(), data.getValue(), this)
                .setTitleText(data.getName())
                .setExtraData(data)
                .setSupplierCode(data.getSupplierCode());
    }
}
