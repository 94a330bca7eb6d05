/*
 * A TextView that renders a MusicTitleBean as a numbered line and builds the click model for it.
 */
package com.elvilio.cloudmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.cloudmusic.bean.MusicTitleBean;
import com.elvilio.cloudmusic.utils.ItemRender;

public class ItemRenderTextView extends TextView implements ItemRender<MusicTitleBean> {

    public ItemRenderTextView(Context context) {
        super(context);
    }

    public ItemRenderTextView(Context context, AttributeSet set) {
        super(context, set);
    }

    public ItemRenderTextView(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    @Override
    public void renderItem(int pos, MusicTitleBean data) {
        // Positions start at zero but the numbers shown start at one, so position 0 with the title
        // "Song" shows "1. Song".
        setText((pos + 1) + ". " + data.getTitle());
    }

    @Override
    public ItemClickModel getItemClickModel(MusicTitleBean bean) {
        // Uses the bean's link type and value as the jump data. Unlike the chip views, it sets no
        // supplier code.
        return new ItemClickModel(bean.getId(), bean.getLinkType(),
                bean.getValue(), this).setExtraData(bean);
    }

}
