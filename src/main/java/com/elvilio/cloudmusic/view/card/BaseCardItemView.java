/*
 * Gives list card items a click model built from a ChipImageBean. It carries the bean's id, jump
 * type and value, title and supplier code, the view itself as the clicked source, and the whole
 * bean as extra data. The initData and initListener hooks of the base view are left empty.
 */
package com.elvilio.cloudmusic.view.card;

import android.content.Context;
import android.util.AttributeSet;

import com.elvilio.cloudmusic.bean.ChipImageBean;
import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.musiclibrary.view.new_music.BaseView;

/**
 * Base of the list card items: a tap leads where the item's jump type and value say, with the
 * item as extra data.
 */
public abstract class BaseCardItemView extends BaseView implements ItemRender<ChipImageBean> {

    public BaseCardItemView(Context context) {
        super(context);
    }

    public BaseCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Cards take their content when rendered, so there is nothing to load here.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public ItemClickModel getItemClickModel(ChipImageBean data) {
        // Every field is read from data, so a null bean fails here.
        return new ItemClickModel(data.getId(), data.getJumpType(), data.getJumpValue(), this)
                .setTitleText(data.getTitle())
                .setExtraData(data)
                .setSupplierCode(data.getSupplierCode());
    }
}
