/*
 * Draws a flat bar filled from the left edge whose width is a percentage of the view's width.
 * setProgress and setColor change the state and call invalidate so onDraw repaints with the new
 * fill.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBarBackgroundView extends View{
    private static final int MAX_PROGRESS = 100;
    private Paint mPaint = new Paint();
    /**
     * Percentage out of MAX_PROGRESS; the bar draws at 30 until setProgress is called.
     */
    private int curProgress = 30;

    public ProgressBarBackgroundView(Context context) {
        this(context,null);
    }

    public ProgressBarBackgroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Default fill color, replaced by setColor.
        mPaint.setColor(Color.parseColor("#d9dfe1"));
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Multiplying before dividing keeps integer division from truncating to zero: width 300
        // and progress 30 give 30*300/100 = 90 pixels. Progress is not clamped to 0..100.
        super.onDraw(canvas);int proY = curProgress * getWidth() / MAX_PROGRESS;
        canvas.drawRect(0,0,proY,getHeight(),mPaint);
    }

    public void setProgress(int progress) {
        curProgress = progress;
        invalidate();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }
}
