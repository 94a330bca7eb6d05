/*
 * Renders one ChannelInfoBean.DataList entry as an icon with a title, and turns the same entry
 * into the ItemClickModel used when it is tapped. getColumnCount picks the layout. initView binds
 * the image and title views from that layout, and renderItem fills them through the inherited
 * helpers.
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

/**应用内的Icon*/
public class ChipIconView extends BaseView implements ItemRender<ChannelInfoBean.DataList> {
    private ImageView ivMainIcon;
    private TextView tvTitle;

    public ChipIconView(Context context) {
        super(context);
    }

    public ChipIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChipIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // The default column count is 0, so neither case matches and chip_icon_dpagelib is used.
        // Only a subclass whose getColumnCount returns 4 or 5 gets chip_icon_5_dpagelib.
        return getColumnCount() == 5 || getColumnCount() == 4 ?
                R.layout.chip_icon_5_dpagelib : R.layout.chip_icon_dpagelib;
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
        isNotEmptySetText(tvTitle, data.getTitle());
        isNotEmptyLoadImageViewCircle(ivMainIcon,data.getIconPath());
    }

    @Override
    public ItemClickModel getItemClickModel(ChannelInfoBean.DataList data) {
        // The click model carries the id, jump type, jump value and this view, and the whole entry
        // is attached as extra data.
        return new ItemClickModel(data.getId(), data.getJumpType(), data.getJumpValue(), this)
                .setExtraData(data)
                .setSupplierCode(data.getSupplierCode())
                .setTitleText(data.getTitle());
    }

    public int getColumnCount(){
        return 0;
    }
}
