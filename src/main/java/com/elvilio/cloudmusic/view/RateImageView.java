/*
 * An ImageView whose height is derived from its measured width. The height is either equal to the
 * width (square) or follows a width:height ratio that defaults to 16:9. The ratio and the square
 * flag come from XML attributes in the two attribute-taking constructors, or from the setters.
 */
package com.elvilio.cloudmusic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elvilio.cloudmusic.R;

public class RateImageView extends ImageView{

    private boolean isSquare = false;//是否是正方形
    private int mRateWidth = 16; // 宽/高 比值的宽度
    private int mRateHeight = 9; // 宽/高 比值的高度

    /**
     * Without attributes, the defaults stay in place: 16:9 and not square.
     */
    public RateImageView(Context context) {
        super(context);
    }

    public RateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initParams(attrs);
    }

    public RateImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initParams(attrs);
    }

    private void initParams(AttributeSet attrs) {
        if(attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.RateImageView);
            // An XML width of zero would make the division in onMeasure throw, so rivWidth must be
            // non-zero.
            mRateWidth = arr.getInt(R.styleable.RateImageView_rivWidth, mRateWidth);
            mRateHeight = arr.getInt(R.styleable.RateImageView_rivHeight, mRateHeight);
            isSquare = arr.getBoolean(R.styleable.RateImageView_rivIsSquare, isSquare);
            arr.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the width spec is used. The height spec is ignored, and an unspecified width of 0
        // gives a height of 0.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if(isSquare){ // 根据isSquare的值来判断是否是正方形
            // The square flag takes priority over the ratio.
            setMeasuredDimension(width, width);
        }else {
            // 根据宽度和比例计算高度
            setMeasuredDimension(width, mRateHeight * width / mRateWidth);
        }
    }

    /**
     * Takes effect the next time the view is measured.
     */
    public void setSquare(boolean square) {
        isSquare = square;
    }

    public void setRate(int width, int height){
        // Height is computed with integer division. For example, a 320 px width at 16:9 gives
        // 9*320/16 = 180 px.
        mRateWidth = width;
        mRateHeight = height;
    }
}
