/*
 * A music list row that adds a rank number to MusicItemView, using its own layout. renderItem lets
 * the parent fill the shared fields, then shows the 1-based rank and colors it by whether it is in
 * the top three.
 */
package com.elvilio.musiclibrary.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.view.common.datainterface.IMusicItemViewRender;

public class RankingAudioItemView extends MusicItemView {

    private TextView tvNumber;

    public RankingAudioItemView(Context context) {
        super(context);
    }

    public RankingAudioItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankingAudioItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_view_ranking_audio_musiclib;
    }

    @Override
    protected void initView() {
        // The parent's lookups run first so the shared views exist; tv_number must also be present
        // in this layout.
        super.initView();
        tvNumber = (TextView) findViewById(R.id.tv_number);
    }

    @Override
    public void renderItem(int position, IMusicItemViewRender itemData) {
        super.renderItem(position, itemData);

        // Positions are zero-based, so position 0 shows as 1.
        tvNumber.setText(String.valueOf(position + 1));
        // Positions 0 to 2, shown as ranks 1 to 3, get one color; position 3, shown as 4, and
        // every later position get the other color.
        if (position >= 3) {
            tvNumber.setTextColor(getContext().getResources().getColor(R.color.cmr_item_rinking_other));
        } else {
            tvNumber.setTextColor(getContext().getResources().getColor(R.color.cmr_item_rinking));
        }
    }
}
