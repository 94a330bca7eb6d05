/*
 * Reuses the lamp control layout with its own layout resource and exposes the next-step button and
 * the plate cover view found in it, leaving their behaviour to the caller.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

/**
 * 引导页的灯测试界面: 灯控界面加上测试按钮, 以及测试时挡住转盘的遮罩.
 */
public class ChangdaLampIntroLayout extends ChangdaLampLayout {

    private TextView nextButton;
    private View plateCover;

    public ChangdaLampIntroLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_changeda_group_intro;
    }

    @Override
    protected void initView() {
        // super.initView runs first so the base views are bound before the intro-only views are
        // looked up.
        super.initView();
        nextButton = (TextView) findViewById(R.id.tv_next_step);
        plateCover = findViewById(R.id.view_plate_cover);
    }

    public TextView getNextButton() {
        return nextButton;
    }

    public View getPlateCover() {
        return plateCover;
    }
}
