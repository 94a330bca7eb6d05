/*
 * A custom View drawing a full track ring and a progress arc clockwise from the top. Progress is
 * always clamped to 0 - max and redrawn. A touch sets the tracking flag and moves progress to the
 * finger's angle, and lifting or cancelling notifies the listener. setProgress from code is
 * ignored while tracking, so the arc does not jump under the finger.
 */
package com.elvilio.musiclibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 圆形进度条: a ring whose arc from the top shows the progress (0 - max); dragging round the ring
 * sets it, and the listener hears when the drag ends.
 */
public class SeekArc extends View {

    public interface OnSeekArcChangeListener {
        void onStopTrackingTouch(SeekArc seekArc);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * No setter changes it, so one step is 1/1000 of the ring, 0.36 degrees.
     */
    private int max = 1000;
    private int progress;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    private boolean tracking;
    private OnSeekArcChangeListener listener;

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp; at density 2 this is an 8 px stroke for both rings.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#55FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#FF2EC4B6"));
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Ignored while the user drags the arc.
     */
    public void setProgress(int progress) {
        if (!tracking) {
            updateProgress(progress);
        }
    }

    public boolean isTracking() {
        return tracking;
    }

    private void updateProgress(int value) {
        // Clamped, so -5 gives 0 and 1200 gives 1000.
        progress = Math.max(0, Math.min(max, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is drawn centred on its path, so insetting by the full width keeps the ring
        // inside the view.
        float inset = trackPaint.getStrokeWidth();
        arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(arcRect, 0, 360, false, trackPaint);
        // -90 degrees is the top. For example, progress 250 sweeps 90 degrees, a quarter ring
        // ending at the right.
        canvas.drawArc(arcRect, -90, 360f * progress / max, false, progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                // Stops a parent such as a scroll view or pager from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                updateProgress(progressAt(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(progressAt(event.getX(), event.getY()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateProgress(progressAt(event.getX(), event.getY()));
                // The last point is applied first. tracking is cleared before the listener runs,
                // so setProgress works from inside onStopTrackingTouch.
                tracking = false;
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        // Other actions, such as extra pointers, get the default View handling.
        return super.onTouchEvent(event);
    }

    /**
     * The progress at a touch point: its angle clockwise from the top of the ring.
     */
    private int progressAt(float x, float y) {
        // Screen y grows downward, so atan2 of (dx, -dy) is the clockwise angle from the top: a
        // point right of centre gives 90, below gives 180, and left gives -90, which becomes 270.
        double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2f, getHeight() / 2f - y));
        if (angle < 0) {
            angle += 360;
        }
        // For example, 270 degrees gives 750; angles just under 360 round to 1000.
        return (int) Math.round(angle / 360 * max);
    }
}
