/*
 * Shows a selectable option row with a mode title, detail text and a check icon, inflated from
 * view_lamp_on_mode. The single constructor reads the initial title, detail and checked state from
 * the LampOnModeView styleable attributes, then applies them through the public setters. The
 * setters can then be called later to change the row. setChecked shows or hides the icon and
 * switches the title between theme and gray colours.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

public class LampOnModeView extends FrameLayout {
    private TextView mTitle;
    private TextView mDetail;
    private ImageView mIcon;

    public LampOnModeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_lamp_on_mode, this);
        mTitle = (TextView) findViewById(R.id.tv_mode_name);
        mDetail = (TextView) findViewById(R.id.tv_mode_detail);
        mIcon = (ImageView) findViewById(R.id.iv_mode_check);

        // 属性索引：0 标题，1 详情，2 是否选中
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.LampOnModeView);
        // A missing attribute yields resource id 0 and a missing flag yields false.
        int titleResId = mTypedArray.getResourceId(0, 0);
        int detailResId = mTypedArray.getResourceId(1, 0);
        boolean checked = mTypedArray.getBoolean(2, false);
        // Values are copied out before the array is recycled, since it must not be read
        // afterwards.
        mTypedArray.recycle();

        setTitle(titleResId);
        setDetail(detailResId);
        setChecked(checked);
    }

    public void setTitle(int titleResId) {
        mTitle.setText(titleResId);
    }

    public void setDetail(int resId) {
        mDetail.setText(resId);
    }

    public void setChecked(boolean checked) {
        if (checked) {
            mIcon.setVisibility(View.VISIBLE);
            mTitle.setTextColor(getResources().getColor(R.color.common_theme));
        } else {
            // GONE removes the icon's space, unlike INVISIBLE.
            mIcon.setVisibility(View.GONE);
            mTitle.setTextColor(getResources().getColor(R.color.common_gray));
        }
    }
}
