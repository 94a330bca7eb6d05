/*
 * Draws a rounded gradient bar with a white thumb and maps horizontal touches to a progress
 * between the minimum and 255. The type chooses the gradient and whether touches count. In colour
 * mode the progress is a hue, so getValue and setProgress convert between it and a colour with
 * full saturation and value. Dragging calls onProgressChanged on each down and move event and
 * onProgressChange on release.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向颜色/色温/亮度拖动条
 * Types: 0 colour (hue), 1 white colour temperature, 2 white brightness, 3 colour brightness,
 * 4 white colour temperature disabled (drawn gray, ignores touch). The progress runs 0..255; in
 * colour mode getValue gives the colour at the thumb, otherwise the progress.
 */
public class ColorSeekBarView extends View {

    private static final int TYPE_COLOR = 0;
    private static final int TYPE_WHITE = 1;
    private static final int TYPE_WHITE_BRIGHT = 2;
    private static final int TYPE_COLOR_BRIGHT = 3;
    private static final int TYPE_WHITE_DISABLE = 4;

    private static final int MAX_PROGRESS = 255;
    private static final int[] HUE_COLORS = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};

    private int mType = TYPE_COLOR;
    /**
     * Kept between mMinProgress and MAX_PROGRESS by the setters and by touches.
     */
    private int mProgress = MAX_PROGRESS;
    private int mMinProgress = 0;

    private Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mBarRect = new RectF();
    private OnProgressListener mOnProgressListener;

    public ColorSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbPaint.setColor(Color.WHITE);
        mThumbPaint.setShadowLayer(4, 0, 1, 0x66000000);
    }

    public interface OnProgressListener {
        /** 拖动过程中 */
        void onProgressChanged(ColorSeekBarView v, int type, int value);

        /** 松手时 */
        void onProgressChange(ColorSeekBarView v, int type, int value);
    }

    public void setOnProgressListener(OnProgressListener listener) {
        mOnProgressListener = listener;
    }

    public void setSeekBarType(int type) {
        mType = type;
        invalidate();
    }

    public int getSeekbarType() {
        return mType;
    }

    /**
     * 彩色模式下为颜色值，其他模式为0~255
     */
    public int getValue() {
        if (mType == TYPE_COLOR) {
            // Progress 0..255 scales to a hue of 0..360, and % 360 turns 255 back into hue 0, so
            // both ends are red. For example, progress 85 gives hue 120, pure green.
            return Color.HSVToColor(new float[]{mProgress * 360f / MAX_PROGRESS % 360f, 1f, 1f});
        }
        return mProgress;
    }

    /**
     * 彩色模式下传入颜色值，其他模式传入0~255
     */
    public void setProgress(int value) {
        if (mType == TYPE_COLOR) {
            float[] hsv = new float[3];
            Color.colorToHSV(value, hsv);
            // Only the hue is kept: pure blue, hue 240, becomes progress round(240*255/360) = 170,
            // and saturation and value are dropped.
            value = Math.round(hsv[0] * MAX_PROGRESS / 360f);
        }
        mProgress = Math.max(mMinProgress, Math.min(MAX_PROGRESS, value));
        invalidate();
    }

    public void setMinProgress(int minProgress) {
        mMinProgress = minProgress;
        // Raising the minimum above the current progress pulls the progress up; lowering it leaves
        // the progress as it is.
        if (mProgress < minProgress) {
            setProgress(minProgress);
        }
    }

    /**
     * 白灯亮度1~16换算成0~255
     */
    public static int getValue255(int white16) {
        // Maps 1..16 linearly onto 0..255: 1 gives 0, 9 gives 8*255/15 = 136 and 16 gives 255;
        // input outside that range is clamped.
        return Math.max(0, Math.min(MAX_PROGRESS, (white16 - 1) * MAX_PROGRESS / 15));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float radius = h / 2f;
        // The bar is inset by half the height at each end so the thumb, centred on the bar's end
        // at progress 0 or 255, stays inside the view; the bar fills the middle 30% of the height.
        mBarRect.set(radius, h * 0.35f, w - radius, h * 0.65f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] colors;
        switch (mType) {
            case TYPE_COLOR:
                colors = HUE_COLORS;
                break;
            case TYPE_WHITE:
                colors = new int[]{0xFFFFC46B, 0xFFFFFFFF, 0xFFC8E6FF};
                break;
            case TYPE_WHITE_DISABLE:
                colors = new int[]{0xFFCCCCCC, 0xFFCCCCCC};
                break;
            default:
                colors = new int[]{0xFF202020, 0xFFFFFFFF};
                break;
        }
        // The shader is rebuilt on every draw because its colours depend on the current type.
        mBarPaint.setShader(new LinearGradient(mBarRect.left, 0, mBarRect.right, 0, colors, null, Shader.TileMode.CLAMP));
        float corner = mBarRect.height() / 2;
        canvas.drawRoundRect(mBarRect, corner, corner, mBarPaint);
        float x = mBarRect.left + mBarRect.width() * mProgress / MAX_PROGRESS;
        canvas.drawCircle(x, getHeight() / 2f, getHeight() / 2.5f, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A zero width means no size has been set yet and would break the division below;
        // returning false leaves the gesture to the parent.
        if (mType == TYPE_WHITE_DISABLE || !isEnabled() || mBarRect.width() <= 0) {
            return false;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            // Stops the parent from taking over the drag while the finger is down and releases
            // that hold on ACTION_UP.
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP);
            // For a bar 255 px wide starting at x 40, a touch at x 140 gives progress 100.
            int progress = Math.round((event.getX() - mBarRect.left) * MAX_PROGRESS / mBarRect.width());
            mProgress = Math.max(mMinProgress, Math.min(MAX_PROGRESS, progress));
            invalidate();
            if (mOnProgressListener != null) {
                if (action == MotionEvent.ACTION_UP) {
                    mOnProgressListener.onProgressChange(this, mType, getValue());
                } else {
                    mOnProgressListener.onProgressChanged(this, mType, getValue());
                }
            }
        }
        return true;
    }
}
