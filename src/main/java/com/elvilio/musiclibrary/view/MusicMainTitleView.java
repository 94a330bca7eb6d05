/*
 * Title bar with left and right image buttons, a right-side state icon and a radio group for
 * switching pages, inflated from a layout and configured from MusicTitleView XML attributes. The
 * owner gets one click listener for both buttons and one checked-change listener for the radio
 * group, and selects a radio button by the tag its layout gives it.
 */
package com.elvilio.musiclibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.elvilio.musiclibrary.R;

public class MusicMainTitleView extends FrameLayout {
    private ImageView rightBtn;
    private ImageView leftBtn;
    private ImageView rightStateIv;
    private RadioGroup radioGroup;

    public MusicMainTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.common_switch_title_layout_musiclib, this);
        rightBtn = (ImageView) findViewById(R.id.right_btn);
        leftBtn = (ImageView) findViewById(R.id.left_btn);
        rightStateIv = (ImageView) findViewById(R.id.iv_title_right_state);
        radioGroup = (RadioGroup) findViewById(R.id.rg_music);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MusicTitleView);
        // -1 marks an absent leftImg, in which case the layout's own left image is kept.
        int leftImg = typedArray.getResourceId(R.styleable.MusicTitleView_leftImg, -1);
        int rightImg = typedArray.getResourceId(R.styleable.MusicTitleView_rightImg, R.drawable.cmr_selector_btn_player);
        // The right button defaults to visible with the player selector image.
        boolean rightBtnVisibility = typedArray.getBoolean(R.styleable.MusicTitleView_rightBtnVisibility, true);

        setRightBtnVisibility(rightBtnVisibility);
        setRightBtnImageRes(rightImg);
        if (leftImg != -1) {
            setLeftBtnImageRes(leftImg);
        }
        typedArray.recycle();
        // Lets child views draw beyond this frame's bounds.
        setClipChildren(false);
    }

    public void setRightBtnImageRes(int imageRes) {
        rightBtn.setImageResource(imageRes);
    }

    public void setRightBtnVisibility(boolean visibility) {
        // Hidden as INVISIBLE, so the button still takes its space and the rest of the bar does
        // not shift.
        rightBtn.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    public void setLeftBtnImageRes(int imageRes) {
        leftBtn.setImageResource(imageRes);
    }

    public ImageView getLeftBtn() {
        return leftBtn;
    }


    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener listener){
        radioGroup.setOnCheckedChangeListener(listener);
    }

    /**
     * 选中tag与index相同的button
     */
    public void setChecked(int index){
        // Radio buttons are matched by their string tag, so index 2 checks the child tagged "2"; a
        // child with that tag must exist.
        View view = radioGroup.findViewWithTag(String.valueOf(index));
        radioGroup.check(view.getId());
    }

    public ImageView getRightStateIv() {
        return rightStateIv;
    }

    public void setRightState(int imageRes) {
        rightStateIv.setImageResource(imageRes);
    }

    public void setRightStateVisibility(boolean visibility) {
        rightStateIv.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    /**
     * Looks the root up on each call rather than keeping it in a field.
     */
    public ViewGroup getRootLayout(){
        return (ViewGroup) findViewById(R.id.layout_music_title_root);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        rightBtn.setOnClickListener(l);
        leftBtn.setOnClickListener(l);
    }
}
