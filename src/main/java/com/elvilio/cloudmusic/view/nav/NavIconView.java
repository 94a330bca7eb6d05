/*
 * Renders one ChannelInfoBean.NavigationList entry in the same chip_icon_dpagelib layout as
 * ChipIconView, but reads the entry's name and image path instead of title and icon path.
 * renderItem writes into the views that initView finds, so it relies on initView having run first.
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

public class NavIconView extends BaseView implements ItemRender<ChannelInfoBean.NavigationList> {

    private ImageView ivMainIcon;
    private TextView tvTitle;

    public NavIconView(Context context) {
        super(context);
    }

    public NavIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // This layout is fixed, unlike ChipIconView, which can switch it on column count.
        return R.layout.chip_icon_dpagelib;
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
    public void renderItem(int position, ChannelInfoBean.NavigationList data) {
        isNotEmptySetText(tvTitle, data.getName());
        isNotEmptyLoadImageViewCircle(ivMainIcon,data.getImgPath());
    }

    @Override
    public ItemClickModel getItemClickModel(ChannelInfoBean.NavigationList data) {
        // Navigation entries use link type and value where data-list entries use jump type and
        // jump value. The name doubles as the click model's title text.
        return new ItemClickModel(data.getId(), data.getLinkType(), data.getValue(), this)
                .setTitleText(data.getName())
                .setExtraData(data)
                .setSupplierCode(data.getSupplierCode());
    }
}
