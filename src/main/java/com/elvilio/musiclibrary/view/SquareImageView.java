/*
 * An ImageView that measures itself as a square, using either the incoming width spec or the
 * incoming height spec for both sides, chosen by a boolean read from the XML attributes at
 * construction.
 */
package com.elvilio.musiclibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elvilio.musiclibrary.R;

public class SquareImageView extends ImageView {

    /**
     * Defaults to true, so the width drives the side when the attribute is not set.
     */
    private boolean referWidth = true;

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SquareImageView);
        // 得到自定义宽高参照
        referWidth = array.getBoolean(R.styleable.SquareImageView_square_iv_refer_width, referWidth);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (referWidth) {
            setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
        } else {
            setMeasuredDimension(heightMeasureSpec, heightMeasureSpec);
        }
    }
}
