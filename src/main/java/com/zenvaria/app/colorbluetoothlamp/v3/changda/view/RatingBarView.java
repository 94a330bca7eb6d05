/*
 * Builds one star path on each size change and draws it five times, shifting by a cell width each
 * time. onDraw paints every star grey, then repaints the rated part in the fill colour, clipping a
 * partly earned star to its fraction.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 评分星星(只显示)：5颗星，按评分填充主题色，未得分的星为灰色
 */
public class RatingBarView extends View {

    private static final int STAR_COUNT = 5;
    private final Paint mOnPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mOffPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mStar = new Path();
    private float mRating = 0;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOnPaint.setColor(0xFFFFB300);
        mOffPaint.setColor(0xFFCCCCCC);
    }

    public void setRating(float rating) {
        // Ratings are clamped to 0..5, so -1 draws no colour and 7 draws five full stars.
        mRating = Math.max(0, Math.min(STAR_COUNT, rating));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // One star path centred in the first cell; the others are drawn shifted by a cell width.
        float cell = Math.min(w / (float) STAR_COUNT, h);
        // The outer radius is 45% of a cell and the inner radius 40% of that, so a 100 px cell
        // puts the points 45 px and the inner corners 18 px from the centre.
        float outer = cell * 0.45f;
        float inner = outer * 0.4f;
        mStar.reset();
        // Ten vertices, 36 degrees apart and starting straight up, alternate between the outer and
        // inner radius to trace a five-pointed star.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cell / 2 + (float) (r * Math.cos(angle));
            float y = h / 2f + (float) (r * Math.sin(angle));
            if (i == 0) {
                mStar.moveTo(x, y);
            } else {
                mStar.lineTo(x, y);
            }
        }
        mStar.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // cell is computed as in onSizeChanged, so each translate lands on the cell the path was
        // built for. A view wider than five times its height gets cell equal to the height, and
        // the stars pack at the left.
        float cell = Math.min(getWidth() / (float) STAR_COUNT, getHeight());
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.save();
            canvas.translate(i * cell, 0);
            canvas.drawPath(mStar, mOffPaint);
            // For a rating of 3.5, the fourth star (i = 3) gets filled = 0.5 and is coloured over
            // its left half; the fifth gets -0.5 and stays grey.
            float filled = Math.min(1f, mRating - i);
            if (filled > 0) {
                canvas.clipRect(0, 0, cell * filled, getHeight());
                canvas.drawPath(mStar, mOnPaint);
            }
            canvas.restore();
        }
    }
}
