/*
 * Draws a grey ring, a clockwise arc from the top that covers progress/max of the ring, and the
 * progress as a duration in the centre. Sizes are fixed in onSizeChanged from the smaller side;
 * setMax and setProgress only store clamped values and request a redraw.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.StringFormatUtil;

/**
 * 定时关灯的环形进度：进度为剩余秒数，圆弧按进度/最大值画出，中间显示剩余时间
 */
public class TimerProgressBar extends View {

    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMax = 0;
    private int mProgress = 0;

    public TimerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setColor(0xFFDDDDDD);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgressPaint.setColor(0xFF3FB5E2);
        mTextPaint.setColor(0xFF222222);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        mMax = Math.max(0, max);
        invalidate();
    }

    /** @param progress 剩余秒数 */
    public void setProgress(int progress) {
        // Progress is clamped to the current max, so setMax must come first; while max is 0, every
        // progress becomes 0.
        mProgress = Math.max(0, Math.min(mMax, progress));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float size = Math.min(w, h);
        float stroke = size / 20f;
        mBackPaint.setStrokeWidth(stroke);
        mProgressPaint.setStrokeWidth(stroke);
        mTextPaint.setTextSize(size / 6f);
        // The arc rectangle is shrunk by one stroke width so the centred stroke stays inside the
        // view. A 200 px view gets a 10 px stroke and a rectangle from 5 to 195.
        float d = size - stroke;
        mRect.set((w - d) / 2, (h - d) / 2, (w + d) / 2, (h + d) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(mRect, 0, 360, false, mBackPaint);
        if (mMax > 0) {
            // With max 600 and progress 150, the sweep is 360f * 150 / 600 = 90 degrees, a quarter
            // ring from -90 (the top). The float factor keeps integer division from truncating it.
            canvas.drawArc(mRect, -90, 360f * mProgress / mMax, false, mProgressPaint);
        }
        // ascent is negative, so subtracting the midpoint of ascent and descent centres the text
        // vertically on the ring.
        float y = mRect.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        // Progress is in seconds; the 1000L factor passes milliseconds to the formatter in long
        // arithmetic.
        canvas.drawText(StringFormatUtil.formatDuration(mProgress * 1000L), mRect.centerX(), y, mTextPaint);
    }
}
