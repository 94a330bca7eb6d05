/*
 * Inflates the title layout into itself and fills the title and the optional right button from the
 * ctvText and ctvRight1Text attributes. Click listeners set on this view go to the left and right
 * buttons, not to the bar itself.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

/**
 * 标题栏：左边返回按钮(left_btn)，中间标题，右边按钮(right_btn1，有文字时才显示)
 */
public class TitleView extends FrameLayout {

    private TextView leftBtn;
    private TextView rightBtn1;

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.common_title_layout, this);
        leftBtn = (TextView) findViewById(R.id.left_btn);
        rightBtn1 = (TextView) findViewById(R.id.right_btn1);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleView);
        ((TextView) findViewById(R.id.tv_title_text)).setText(typedArray.getText(R.styleable.TitleView_ctvText));
        CharSequence right1Text = typedArray.getText(R.styleable.TitleView_ctvRight1Text);
        // Both texts are read before recycle(), because the TypedArray must not be used after it.
        typedArray.recycle();
        // Without ctvRight1Text, the right button keeps the visibility the layout gives it.
        if (right1Text != null) {
            rightBtn1.setText(right1Text);
            rightBtn1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回标题栏自身的根布局(不是窗口的根View)，用于在状态栏下加内边距
     */
    @Override
    public View getRootView() {
        // Callers of getRootView on this view get title_root, not the root of the window.
        return findViewById(R.id.title_root);
    }

    public View getRight1View() {
        return rightBtn1;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // One listener serves both buttons, so it has to tell them apart by view id.
        leftBtn.setOnClickListener(l);
        rightBtn1.setOnClickListener(l);
    }
}
