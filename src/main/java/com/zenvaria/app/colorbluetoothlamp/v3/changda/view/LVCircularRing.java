/*
 * Draws a faint full ring with a 90-degree accent arc on top of it and spins the arc one full turn
 * per second. A ValueAnimator supplies the start angle that onDraw uses. startAnim replaces any
 * running animator, and detaching the view from its window stops it.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载中的圆环：灰色圆环上一段主题色圆弧不停转动
 */
public class LVCircularRing extends View {

    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private float mStartAngle = 0;
    private ValueAnimator mAnimator;

    public LVCircularRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(0x33888888);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xFF3FB5E2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The stroke is a tenth of the shorter side, and the arc rect shrinks by one stroke so the
        // outer half of the stroke stays inside the view. For example, 100x80 gives stroke 8, size
        // 72 and rect 14,4 to 86,76.
        float stroke = Math.min(w, h) / 10f;
        mRingPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeWidth(stroke);
        float size = Math.min(w, h) - stroke;
        mRect.set((w - size) / 2, (h - size) / 2, (w + size) / 2, (h + size) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(mRect, 0, 360, false, mRingPaint);
        canvas.drawArc(mRect, mStartAngle, 90, false, mArcPaint);
    }

    public void startAnim() {
        // Cancelling first keeps two animators from driving the angle at once.
        stopAnim();
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(1000);
        mAnimator.setInterpolator(new LinearInterpolator());
        // Repeats without end, so it runs until stopAnim is called or the view is detached.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mStartAngle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopAnim() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the endless animator so it no longer invalidates a detached view.
        stopAnim();
        super.onDetachedFromWindow();
    }
}
