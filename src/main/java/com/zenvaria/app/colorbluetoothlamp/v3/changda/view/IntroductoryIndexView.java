/*
 * Draws a guide page indicator: a faint round-capped line across the middle 60% of the width, with
 * a thumb drawable placed along it. The thumb's x adds a whole index (mProgressVal) to a fraction
 * of one interval (mSeekProgress, in hundredths), so callers can slide it smoothly while pages
 * scroll. onSizeChanged must set the padding, interval and centre line before onDraw uses them.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.elvilio.musiclibrary.utils.PixelUtil;

public class IntroductoryIndexView extends View {

    //分割线画笔
    private Paint mPaint;
    //最大值
    private final int mMaxVal = 4;
    //圆点笔刷
    private Drawable mThumb;
    //当前刻度值
    private int mProgressVal = 1;
    //内边距
    private int mPaddingLeft;
    private int mPaddingRight;
    //刻度间隔
    private int mInterval;
    private final int MAX_SEEK_PROGRESS = 100;
    /**
     * Fraction of one interval in hundredths, kept below MAX_SEEK_PROGRESS by setSeekProgress.
     */
    private int mSeekProgress = 0;
    private int centerY = 0;

    public IntroductoryIndexView(Context context) {
        this(context, null);
    }

    public IntroductoryIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IntroductoryIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint();
        mPaint.setStrokeWidth(PixelUtil.dp2px(2, context));
        mPaint.setStyle(Paint.Style.STROKE);
        // The alpha byte 0x16 makes the line mostly transparent.
        mPaint.setColor(0x163FB5E2);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mThumb = getResources().getDrawable(R.drawable.ic_guide_slider);
        int thumbHalfheight = mThumb.getIntrinsicHeight() / 2;
        int thumbHalfWidth = mThumb.getIntrinsicWidth() / 2;
        // Centring the bounds on the origin lets onDraw translate straight to the thumb's centre
        // point.
        mThumb.setBounds(-thumbHalfWidth, -thumbHalfheight, thumbHalfWidth, thumbHalfheight);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(mPaddingLeft, centerY, getWidth() - mPaddingRight, centerY, mPaint);
        // Integer maths throughout. Example: w 500 gives padding 100 and interval 60, so index 1
        // with seek 50 gives x = 100 + 60 + 30 = 190.
        int x = mPaddingLeft + mProgressVal * mInterval + mSeekProgress * mInterval / 100;
        canvas.save();
        canvas.translate(x, centerY);
        mThumb.draw(canvas);
        canvas.restore();
    }

    public void setIndex(int index) {
        mProgressVal = index;
        invalidate();
    }

    public void setSeekProgress(int curSeekProgress, int seekProgress) {
        this.mProgressVal = curSeekProgress;
        // The modulo keeps the fraction under one full interval; Java keeps the sign, so a
        // negative input stays negative.
        this.mSeekProgress = seekProgress % MAX_SEEK_PROGRESS;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mPaddingLeft = (int) (w * 0.2f);
        mPaddingRight = mPaddingLeft;
        // The line is split into five intervals, so index 0 is at the left end and index 5 would
        // reach the right end.
        mInterval = (w - mPaddingLeft - mPaddingRight) / 5;
        centerY = h / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height equals the thumb's intrinsic height, so the thumb fills the view vertically
        // around centerY.
        int contentHeight = mThumb.getIntrinsicHeight();
        setMeasuredDimension(widthMeasureSpec, contentHeight);
    }
}
