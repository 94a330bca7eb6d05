/*
 * Draws a horizontal stepped slider with four labelled stops ("0.5H" to "2H"), a gray track, a dot
 * at each stop, a coloured progress segment and a thumb drawable. onMeasure and onSizeChanged work
 * out the text height, the track's y (baseLineY) and the x of every stop (dotPositionArr), and
 * onDraw paints only from those values, so nothing appears until a size change has filled them. A
 * press or drag snaps the finger's x to the nearest stop through updateProgress and
 * adjustProgress. Lifting the finger reports the result to the OnProgressListener, and
 * setCurProgress reports it with fromTouch false. Styling and geometry defaults live in the inner
 * DotBarEntity.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

public class HourDotView extends View {

    /**
     * 监听进度的改变
     */
    public interface OnProgressListener {
        /**
         * 当进度改变的时候调用
         *
         * @param fromTouch 如果是用户触摸滑动的，则true；否则false
         * @param max       进度条的最大值
         * @param progress  当前的进度值
         */
        void onProgressChanged(boolean fromTouch, int max, int progress);
    }

    /**
     * Set when ACTION_DOWN is accepted so that later ACTION_MOVE events keep dragging; cleared on
     * ACTION_UP.
     */
    private boolean downOnProgress = false;
    private Paint mProgressPaint;
    private Paint mBackgroundPaint;
    private Paint mTextPaint;
    private DotBarEntity dotBarEntity;
    /**
     * Y of the track, dots and thumb centre, set in onSizeChanged; onDraw draws nothing while it
     * is zero or below.
     */
    private float baseLineY;
    /**
     * Space above the content: half of the height left after the thumb, the text padding and the
     * text height.
     */
    private float paddingTop;
    /**
     * Pixel distance between neighbouring stops, which is also the step size used when snapping a
     * touch.
     */
    private float perLength;
    private int textHeight;
    /**
     * X of each stop, with maxProgress + 1 entries, so the index equals the progress value.
     */
    private float[] dotPositionArr;

    /**
     * 进度条发生改变的监听
     */
    private OnProgressListener mOnProgressListener;

    public HourDotView(Context context) {
        this(context, null);
    }

    public HourDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HourDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The entity is built first because every paint reads its widths and colours. Round caps are
     * set only when hasDot is false.
     */
    private void init(Context context, AttributeSet attrs) {
        dotBarEntity = new DotBarEntity(context);
        dotBarEntity.setThumb(R.mipmap.btn_calibration_progress_bar);
        // Label i is drawn at stop i, so this array may hold at most maxProgress + 1 entries (four
        // with the default of 3).
        dotBarEntity.setDrawText(new String[]{"0.5H", "1H", "1.5H", "2H"});
        mProgressPaint = new Paint();
        mProgressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mProgressPaint.setStrokeWidth(dotBarEntity.lineWidth);
        mProgressPaint.setColor(dotBarEntity.progressColor);
        if (!dotBarEntity.hasDot) {
            mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBackgroundPaint.setStrokeWidth(dotBarEntity.lineWidth);
        mBackgroundPaint.setColor(dotBarEntity.backgroundColor);
        if (!dotBarEntity.hasDot) {
            mBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        mTextPaint = new Paint();
        mTextPaint.setTextSize(dotBarEntity.textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Labels use the gray background colour, not the progress colour.
        mTextPaint.setColor(dotBarEntity.backgroundColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before onSizeChanged runs, dotPositionArr is null and baseLineY is 0, so this returns
        // early.
        if (baseLineY <= 0 || dotPositionArr == null || dotPositionArr[0] <= 0) {
            return;
        }
        //画背景线
        canvas.drawLine(dotPositionArr[0], baseLineY, dotPositionArr[dotBarEntity.maxProgress], baseLineY, mBackgroundPaint);
        //画dot
        if (dotBarEntity.hasDot) {
            // Stops below currentProgress use the progress paint; the current stop and those after
            // it use the background paint. Example: with currentProgress 2, stops 0 and 1 are
            // coloured and stops 2 and 3 are gray.
            for (int i = 0; i < dotPositionArr.length; i++) {
                if (i >= dotBarEntity.currentProgress) {
                    canvas.drawCircle(dotPositionArr[i], baseLineY, dotBarEntity.dotRadius, mBackgroundPaint);
                } else {
                    canvas.drawCircle(dotPositionArr[i], baseLineY, dotBarEntity.dotRadius, mProgressPaint);
                }
            }
        }
        //画进度线
        canvas.drawLine(dotPositionArr[0], baseLineY, dotPositionArr[dotBarEntity.currentProgress], baseLineY, mProgressPaint);
        //画thumb
        canvas.save();
        // The thumb's bounds are centred on the origin (see setThumb), so translating to the stop
        // centres the thumb on it.
        canvas.translate(dotPositionArr[dotBarEntity.currentProgress], baseLineY);
        dotBarEntity.thumb.draw(canvas);
        canvas.restore();
        //画文字
        float pointY = paddingTop + textHeight / 2;
        // When labels are on top they sit at the top of the content. Otherwise they move down by
        // half the thumb plus the text padding, and textHeight / 2 is integer division.
        if (!dotBarEntity.drawTextTop) {
            pointY += (dotBarEntity.getThumbHeight() / 2 + dotBarEntity.drawTextPadding);
        }
        for (int i = 0; i < dotBarEntity.drawTextArr.length; i++) {
            textCenter(dotBarEntity.drawTextArr[i], canvas, dotPositionArr[i], pointY);
        }
    }

    /**
     * Both 0 * terms are zero, so the shift added to pointY is (descent - ascent) / 2 - bottom.
     * This moves the baseline so the glyphs sit roughly centred on pointY.
     */
    private void textCenter(String s, Canvas canvas, float pointX, float pointY) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        //ascent和descent两个是系统推荐的最小顶部和底部。
        float offset = (0 * (-top + bottom) + (-fontMetrics.ascent + fontMetrics.descent)) / 2 - bottom;
        float reset = 0 * (-top + bottom) + offset;
        canvas.drawText(s, pointX, pointY + reset, mTextPaint);
    }

    /**
     * Centres the content block vertically. Example: h 100, thumb 40, padding 4, text 20 gives
     * contentHeight 64, paddingTop 18 and baseLineY 38. With drawTextTop set, baseLineY becomes 38
     * + 4 + 20 = 62.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        textHeight = getTextHeight(dotBarEntity.drawTextArr);
        float contentHeight = dotBarEntity.getThumbHeight() + dotBarEntity.drawTextPadding + textHeight;
        //上下padding
        paddingTop = (h - contentHeight) / 2f;
        baseLineY = dotBarEntity.getThumbHeight() / 2 + paddingTop;
        if (dotBarEntity.drawTextTop) {
            baseLineY = baseLineY + dotBarEntity.drawTextPadding + getTextHeight(dotBarEntity.drawTextArr);

        }
        dotPositionArr = new float[dotBarEntity.maxProgress + 1];
        // The usable width excludes both paddings and one thumb height, which stands in for the
        // thumb's width. Example: w 300, paddings 20 each and thumb 40 give 220 / 3 ≈ 73.3 per
        // step.
        perLength = (w - dotBarEntity.paddingLeft - dotBarEntity.paddingRight - dotBarEntity.getThumbHeight()) / dotBarEntity.maxProgress;
        for (int i = 0; i < dotPositionArr.length; i++) {
            // Stop 0 lies half a thumb right of the left padding and the last stop half a thumb
            // left of the right padding, so the thumb stays inside the width.
            dotPositionArr[i] = dotBarEntity.paddingLeft + dotBarEntity.getThumbHeight() / 2 + i * perLength;
        }
    }

    /**
     * 获取字符的高度
     * @param drawTextArr 所有要绘制的文字
     * @return 文字拼接后的高度
     */
    private int getTextHeight(String[] drawTextArr) {
        // All labels are joined before measuring, so the bounds cover the tallest glyph of any
        // label.
        StringBuilder sBuilder = new StringBuilder();
        for (String text : drawTextArr) {
            sBuilder.append(text);
        }
        Rect fontRect = new Rect();
        String text = sBuilder.toString();
        mTextPaint.getTextBounds(text, 0, text.length(), fontRect);
        return fontRect.height();
    }

    /**
     * The height is the content plus 20 dp, which leaves about 10 dp above and below once
     * onSizeChanged centres the content.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        textHeight = getTextHeight(dotBarEntity.drawTextArr);
        float contentHeight = dotBarEntity.getThumbHeight() + dotBarEntity.drawTextPadding + textHeight;
        setMeasuredDimension(widthMeasureSpec, (int) (contentHeight + dp2px(getContext(), 20)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are truncated to int before the hit test and the snapping.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press moves the thumb to the touched stop at once and claims the gesture so
                // that moves follow.
                if (isTouchProgress(x, y)) {
                    downOnProgress = true;
                    updateProgress(x);
                    return true;
                }
                break;
            // The listener fires with fromTouch true on every ACTION_UP, after invalidate has
            // queued a redraw of the final state.
            case MotionEvent.ACTION_UP:
                downOnProgress = false;
                invalidate();
                if (mOnProgressListener != null) {
                    mOnProgressListener.onProgressChanged(true, dotBarEntity.maxProgress, dotBarEntity.currentProgress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (downOnProgress) {
                    updateProgress(x);
                    return true;
                }
                break;
            default:
                break;
        }
        // Events not consumed above fall through to the default View handling.
        return super.onTouchEvent(event);
    }

    /**
     * Returns true for every coordinate, so any press on the view starts a drag.
     */
    private boolean isTouchProgress(int x, int y) {
        return true;
    }


    /**
     * 四舍五入到最近的刻度
     * @param value 相对起点的偏移
     * @param sub 每个刻度的长度
     * @return 刻度值
     */
    public static int adjustProgress(float value, float sub) {
        // Rounds value / sub to the nearest whole step, with halves rounding up. Example with sub
        // 70: 100 gives mod 30, which is under 35, so the result is 1; 105 gives mod 35, so the
        // result is 2; 140 gives mod 0, so the result is 2.
        float mod = value % sub;
        boolean flag = mod - sub / 2 < 0 ? true : false;
        return (int) (value / sub) + (mod > 0 && !flag ? 1 : 0);
    }

    private void updateProgress(float x) {
        // The offset is measured from stop 0 and clamped to the track length, so the snapped
        // progress stays between 0 and maxProgress.
        x = x - dotPositionArr[0];
        float maxOffset = dotPositionArr[dotBarEntity.maxProgress] - dotPositionArr[0];
        if (x < 0) {
            x = 0;
        } else if (x > maxOffset) {
            x = maxOffset;
        }
        dotBarEntity.currentProgress = adjustProgress(x, perLength);
        invalidate();
    }

    public int getCurProgress() {
        return dotBarEntity.currentProgress;
    }

    /**
     * The value is not clamped but is used as an index into dotPositionArr in onDraw, so it must
     * lie between 0 and maxProgress.
     */
    public void setCurProgress(int curProgress) {
        dotBarEntity.currentProgress = curProgress;
        invalidate();

        if (mOnProgressListener != null) {
            mOnProgressListener.onProgressChanged(false, dotBarEntity.maxProgress, dotBarEntity.currentProgress);
        }
    }

    public OnProgressListener getOnProgressListener() {
        return mOnProgressListener;
    }

    public void setOnProgressListener(OnProgressListener mOnProgressListener) {
        this.mOnProgressListener = mOnProgressListener;
    }

    /**
     * Holds the defaults in dp, converted to pixels in the constructor. maxProgress 3 gives stops
     * 0 to 3.
     */
    private class DotBarEntity {
        float paddingLeft = 12;
        float paddingRight = 12;
        float dotRadius = 4;
        int progressColor = 0xFF3FB5E2;
        int backgroundColor = 0xFFCCCCCC;
        float lineWidth = 3;
        boolean hasDot = true;
        Drawable thumb;
        boolean drawTextTop = true;
        float drawTextPadding = 4;
        float textSize = 14;
        String[] drawTextArr;
        int maxProgress = 3;
        int currentProgress = 0;

        /**
         * textSize is converted with display density like the other sizes.
         */
        public DotBarEntity(Context mContext) {
            super();
            //初始化dp
            dotRadius = dp2px(mContext, dotRadius);
            lineWidth = dp2px(mContext, lineWidth);
            paddingLeft = dp2px(mContext, paddingLeft);
            paddingRight = dp2px(mContext, paddingRight);
            drawTextPadding = dp2px(mContext, drawTextPadding);
            textSize = dp2px(mContext, textSize);
        }

        /**
         * Bounds run from minus half to plus half of the intrinsic size, centring the drawable on
         * the canvas origin.
         */
        public void setThumb(int drawableId) {
            thumb = getResources().getDrawable(drawableId);
            int thumbHalfheight = thumb.getIntrinsicHeight() / 2;
            int thumbHalfWidth = thumb.getIntrinsicWidth() / 2;
            thumb.setBounds(-thumbHalfWidth, -thumbHalfheight, thumbHalfWidth, thumbHalfheight);

        }

        public void setDrawText(String[] dotTextArr) {
            this.drawTextArr = dotTextArr;
        }

        /**
         * onSizeChanged also uses this height as the thumb's horizontal extent.
         */
        public int getThumbHeight() {
            return thumb.getIntrinsicHeight();
        }
    }

    /**
     * Multiplies by density and adds 0.5 so that a later cast to int rounds. Callers that keep the
     * float keep the extra half pixel, for example 12 dp at density 2 gives 24.5.
     */
    public static float dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }

}
