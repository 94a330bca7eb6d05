/*
 * Header row for a card section, with a text and an image on each side and a tappable "more" area.
 * Callers set the texts and image paths through four setters that pass them to the inherited
 * BaseView helpers. setOnClickListener is overridden to store the listener instead of attaching it
 * to this view. Only clicks on the layout_title_more child reach the listener, forwarded through
 * this view's own onClick.
 */
package com.elvilio.cloudmusic.view;

import com.elvilio.musiclibrary.view.new_music.BaseView;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.cloudmusic.R;

public class CommonItemTitle extends BaseView {

    /**
     * Receives only clicks on the "more" area, never clicks on the header as a whole.
     */
    private View.OnClickListener mOnClickListener;

    private ImageView ivCardLeft;
    private ImageView ivCardRight;
    private TextView tvCardLeft;
    private TextView tvCardRight;

    public CommonItemTitle(Context context) {
        super(context);
    }

    public CommonItemTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonItemTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.title_item_common_dpagelib;
    }

    @Override
    protected void initView() {
        ivCardLeft = (ImageView) findViewById(R.id.iv_card_left);
        ivCardRight = (ImageView) findViewById(R.id.iv_card_right);
        tvCardLeft = (TextView) findViewById(R.id.tv_card_left);
        tvCardRight = (TextView) findViewById(R.id.tv_card_right);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        // The child registers this view as its listener, which is the only route to
        // mOnClickListener.
        findViewById(R.id.layout_title_more).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // BaseView's handling runs first, before the click is forwarded.
        super.onClick(v);
        int id = v.getId();
        // Clicks on other ids, or any click while no listener is stored, stop after the base
        // handling.
        if (id == R.id.layout_title_more && mOnClickListener != null) {
            mOnClickListener.onClick(v);
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Super is not called, so this view itself gets no click listener. The stored one is used
        // only for the "more" child.
        this.mOnClickListener = l;
    }

    /**
     * 设置card左侧文本
     */
    public void setCardLeftText(String str) {
        isNotEmptySetText(tvCardLeft, str);
    }

    /**
     * 设置card左侧图标
     */
    public void setCardLeftImage(String str) {
        isNotEmptyLoadImageView(ivCardLeft, str);
    }

    /**
     * 设置card右侧文本
     */
    public void setCardRightText(String str) {
        isNotEmptySetText(tvCardRight, str);
    }

    /**
     * 设置card右侧图标
     */
    public void setCardRightImage(String str) {
        isNotEmptyLoadImageView(ivCardRight, str);
    }
}
