/*
 * Title bar with a text title, left and right image buttons and a right-side state icon, inflated
 * from a layout and configured from MusicTitleView XML attributes. Unlike MusicMainTitleView,
 * hidden items here are GONE, the left button gets a default navigation image, and the title's
 * focusability follows the marque attribute. One click listener serves both buttons.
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
import android.widget.TextView;

import com.elvilio.musiclibrary.R;

public class MusicTitleView extends FrameLayout {
    private TextView titleTv;
    private ImageView rightBtn;
    private ImageView leftBtn;
    private ImageView rightStateIv;
    private ViewGroup rootLayout;

    public MusicTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.common_title_layout_musiclib, this);
        rightBtn = (ImageView) findViewById(R.id.right_btn);
        rightStateIv = (ImageView) findViewById(R.id.iv_title_right_state);
        leftBtn = (ImageView) findViewById(R.id.left_btn);
        titleTv = (TextView) findViewById(R.id.title_tv);
        rootLayout = (ViewGroup) findViewById(R.id.layout_music_title_root);


        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MusicTitleView);
        int leftImg = typedArray.getResourceId(R.styleable.MusicTitleView_leftImg, R.drawable.cmr_selector_btn_nav);
        int rightImg = typedArray.getResourceId(R.styleable.MusicTitleView_rightImg, R.drawable.cmr_selector_btn_player);
        // Null when the text attribute is absent.
        String title = typedArray.getString(R.styleable.MusicTitleView_text);
        boolean rightBtnVisibility = typedArray.getBoolean(R.styleable.MusicTitleView_rightBtnVisibility, true);
        // marque, true by default, only sets whether the title TextView is focusable.
        boolean marque = typedArray.getBoolean(R.styleable.MusicTitleView_marque, true);
        titleTv.setFocusable(marque);

        setRightBtnVisibility(rightBtnVisibility);
        setRightBtnImageRes(rightImg);
        setLeftBtnImageRes(leftImg);

        setTitleText(title);

        typedArray.recycle();
        setClipChildren(false);
    }

    public void setRightBtnImageRes(int imageRes) {
        rightBtn.setImageResource(imageRes);
    }

    public void setRightBtnVisibility(boolean visibility) {
        // GONE removes the button from layout, so neighbouring views may shift.
        rightBtn.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setRightState(int imageRes) {
        rightStateIv.setImageResource(imageRes);
    }

    public ImageView getRightStateIv() {
        return rightStateIv;
    }

    public void setRightStateVisibility(boolean visibility) {
        rightStateIv.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setLeftBtnVisibility(boolean visibility) {
        leftBtn.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setLeftBtnImageRes(int imageRes) {
        leftBtn.setImageResource(imageRes);
    }

    public void setTitleText(String text) {
        titleTv.setText(text);
    }

    public void setTitleText(int stringRes) {
        titleTv.setText(stringRes);
    }

    public TextView getTitleTextView() {
        return titleTv;
    }

    public void setRootLayoutPaddingTop(int paddingTop) {
        // Sets the top padding and zeroes the left, right and bottom padding of the root.
        rootLayout.setPadding(0, paddingTop, 0, 0);
    }

    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        rightBtn.setOnClickListener(l);
        leftBtn.setOnClickListener(l);
    }
}
