/*
 * Draws and drives a round lamp control: a hue wheel (or a white plate in the non-colour mode), an
 * outer ring, a thumb that rides a 315-degree arc, a power switch in the arc's bottom gap and a
 * central trackball whose frames animate as brightness is dragged. onSizeChanged derives every
 * rectangle, radius and the wheel bitmap from the view width, so it must run before onDraw or a
 * touch can use them. onTouchEvent picks one target on ACTION_DOWN, feeds moves to updateArc or
 * setScroll, and reports through OnLampViewListener, with end events on ACTION_UP. The
 * ILampViewControl setters and getters convert between the thumb angle or scroll value and the
 * colour, cold-white and brightness scales callers use.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.UIUpdateManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.lamp.ILampViewControl;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.lamp.RollorFrameUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.widget.DragLayout;

public class ChangdaView extends View implements ILampViewControl {


    /**
     * Center of the view in pixels, set in onSizeChanged; the thumb and all rectangles are placed
     * relative to it.
     */
    private int centerX;
    private int centerY;
    private int colorWheelRadius;// colorWheel半径
    /**
     * Square of side 2 * colorWheelRadius around the center, where the colour or white wheel is
     * drawn.
     */
    private Rect mColorWheelRect;
    private RectF mOuterRingRect;
    /**
     * 最小可触摸半径
     */
    private int minValidateTouchArcRadius;
    /**
     * 最大可触摸半径
     */
    private int maxValidateTouchArcRadius;
    /**
     * 滚动轮半径
     */
    private int scrollRadioWidth;
    private Bitmap colorWheelBitmap;
    private Paint mPaint;
    /**
     * Degrees clockwise from 3 o'clock (screen y grows downward) where the arc starts; 112.5 + 315
     * ends at 67.5, leaving a 45-degree gap centred on 6 o'clock where the switch sits.
     */
    public static final float START_ANGLE = 112.5f;
    /**
     * 圆弧角度
     */
    public static final float SWEEP_ANGLE = 315f;
    /**
     * 开关底部距色环边缘的宽度比例
     */
    private static final double LINE_WIDTH_RATIO = 0.018;

    private boolean isColorType = true; // 是否彩灯[true-彩灯, false-手电]

    public static final int MAX_SCROLL_VALUE = 1000;// 最大滚动值
    /**
     * Used only by getTouchAngle: the touch window opens this many degrees before the arc start.
     */
    private static final int START_EFFECTIVE_RANGE_ANGLE = 5;// 有效范围起始角度点
    private static final int MAX_SHOW_BRIGHTNESS = 100;// 外面最大亮度值[圈数]
    /**
     * Trackball animation frames; getIndex yields 0..19, so the array needs at least 20 entries.
     */
    private Bitmap[] mTrackballBitmaps;

    private Paint colorWheelPaint;
    private Bitmap whiteWheelBitmap;
    private Bitmap outerRingBitmap;
    private Bitmap mThumbBitamp;
    /**
     * 滚动轮开关半径
     */
    private static final float SCORLL_WIDTH_RADIO = 0.12f;
    /**
     * 半径比例
     */
    private static final float RADIUS_WIDTH_RATIO = 0.42f;
    /**
     * The outer ring rectangle and the measured height use this multiple of colorWheelRadius.
     */
    private static final float OUTER_RING_INNER_RATIO = 1.08f;
    /**
     * Thumb中心点比例
     */
    private static final float THUMB_CENTER_RATIO = 3.71f;
    /**
     * Top of the cold-white scale; 0..255 maps linearly onto 0..SWEEP_ANGLE.
     */
    private static final int MAX_COLD_WHITE = 255;

    /**
     * Current trackball frame, 0..19, chosen by getIndex.
     */
    private int mScrollIndex;// 角标
    /**
     * Brightness in 0..MAX_SCROLL_VALUE; dragging down lowers it. Starts at full.
     */
    private int mScrollValue = MAX_SCROLL_VALUE;
    /**
     * Running sum of signed squared drag offsets that selects the frame; it starts at 2^30 - 1,
     * the middle of the int range, and is reset to it on each up or cancel, so every drag starts
     * at frame 1073741823 / 4 % 20 = 15.
     */
    private int mScrollIndexSum = 1073741823;
    /**
     * Only the hue is ever written; saturation and value stay 1, so reported colours are fully
     * saturated.
     */
    private float mColorHSV[] = {1f, 1f, 1f};
    private Rect mScrollRect;
    /**
     * Thumb position in degrees clockwise from START_ANGLE, kept in 0..SWEEP_ANGLE; in white mode
     * it also encodes the cold-white level.
     */
    private float mCurAngle = SWEEP_ANGLE / 2;// 初始化时滚动轮在中间位置
    /**
     * Only setLampSwitch changes this; touching the switch merely reports a request.
     */
    private boolean isOffState = false;// 是否关灯
    private boolean hasColdWhite = true;
    private Bitmap switchOnDownBitamp;
    private Bitmap switchOnUpBitamp;
    private Bitmap switchOffDownBitamp;
    private Bitmap switchOffUpBitamp;

    /**
     * Which target the current gesture started on; set on ACTION_DOWN, at most one per gesture,
     * cleared on up or cancel.
     */
    private boolean downOnArc = false;
    private boolean downOnSwitch = false;
    private boolean downOnScroll = false;
    private Rect mSwitchRect;
    /**
     * 开关比例
     */
    private static final float SWITCH_WIDTH_RADIO = 0.12f;
    private static final float SWITCH_HEIGHT_WIDTH_RADIO = 0.59f;


    private OnLampViewListener mOnLampViewListener;
    /**
     * Y of the previous event during a trackball drag, so each move applies only the delta.
     */
    private int lastTouchY = 0;


    public ChangdaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        // The trackball frame is drawn through this paint, so it appears semi-transparent.
        mPaint.setAlpha(100);

        colorWheelPaint = new Paint();
        colorWheelPaint.setAntiAlias(true);//抗锯齿
        colorWheelPaint.setDither(true);// 使用防抖动处理，比较平滑
        // All artwork is decoded once here; the colour wheel is instead rendered in onSizeChanged
        // to match the size.
        whiteWheelBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_lamp_plate_white);
        outerRingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_lamp_plate_outer_ring);
        mThumbBitamp = BitmapFactory.decodeResource(getResources(), R.drawable.img_lamp_slider);

        switchOnDownBitamp = BitmapFactory.decodeResource(getResources(), R.drawable.img_lamp_power_on_down);
        switchOnUpBitamp = BitmapFactory.decodeResource(getResources(), R.drawable.img_lamp_power_on_nor);
        switchOffDownBitamp = BitmapFactory.decodeResource(getResources(), R.drawable.img_lamp_power_off_down);
        switchOffUpBitamp = BitmapFactory.decodeResource(getResources(), R.drawable.img_lamp_power_off_nor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When off, neither wheel is drawn, only ring, switch, thumb and trackball; the draw order
        // puts later items on top.
        if (!isOffState) {
            if (isColorType) {
                // colorWheelBitmap is rendered at exactly the rect size, so it is drawn unscaled
                // at the rect corner, while the white plate is scaled into the rect.
                canvas.drawBitmap(colorWheelBitmap, mColorWheelRect.left, mColorWheelRect.top, null);
            } else {
                if (hasColdWhite) {
                    canvas.drawBitmap(whiteWheelBitmap, null, mColorWheelRect, null);
                }
            }
        }
        canvas.drawBitmap(outerRingBitmap, null, mOuterRingRect, null);
        drawSwitchBitmap(canvas);
        drawThumbDrawable(canvas, mCurAngle);//thumb
        drawScrollBotton(canvas);
    }

    private void drawScrollBotton(Canvas canvas) {
        // mScrollIndex comes from getIndex and stays within 0..19.
        canvas.drawBitmap(mTrackballBitmaps[mScrollIndex], null, mScrollRect, mPaint);
    }

    private void drawSwitchBitmap(Canvas canvas) {
        if (!isOffState) {
            if (downOnSwitch) {
                canvas.drawBitmap(switchOnDownBitamp, null, mSwitchRect, null);
            } else {
                canvas.drawBitmap(switchOnUpBitamp, null, mSwitchRect, null);
            }
        } else {
            if (downOnSwitch) {
                canvas.drawBitmap(switchOffDownBitamp, null, mSwitchRect, null);
            } else {
                canvas.drawBitmap(switchOffUpBitamp, null, mSwitchRect, null);
            }

        }
    }

    private void drawThumbDrawable(Canvas canvas, float cirAngle) {
        // Without a hue wheel or cold-white channel the thumb is parked at the arc midpoint
        // whatever mCurAngle holds.
        cirAngle = isColorType || hasColdWhite ? cirAngle : SWEEP_ANGLE / 2;
        PointF pointf = ChartUtil.calcArcEndPointXY(centerX, centerY, colorWheelRadius, cirAngle, START_ANGLE);
        Matrix matrix = new Matrix();
        // Rotation is the absolute angle plus 90 so the thumb faces the center; cirAngle 157.5
        // gives (157.5 + 112.5 + 90) % 360 = 0, the thumb upright at 12 o'clock.
        cirAngle = (cirAngle + START_ANGLE + 90) % 360f;
        matrix.setRotate(cirAngle, mThumbBitamp.getWidth() / 2, mThumbBitamp.getHeight() / THUMB_CENTER_RATIO);//旋转图片 中心点
        // The bitmap is rotated about its pivot first, then translated so that pivot lands on the
        // arc point.
        matrix.postTranslate(pointf.x - mThumbBitamp.getWidth() / 2, pointf.y - mThumbBitamp.getHeight() / THUMB_CENTER_RATIO);//移动位置
        canvas.drawBitmap(mThumbBitamp, matrix, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2;
        centerY = h / 2;
        // Everything scales from the width: for w = 1000 the wheel radius is 420 and the outer
        // ring radius 453.6.
        colorWheelRadius = (int) (w * RADIUS_WIDTH_RATIO);// colorWheel半径
        mColorWheelRect = new Rect(centerX - colorWheelRadius, centerY - colorWheelRadius, centerX + colorWheelRadius, centerY + colorWheelRadius);
        // 外环矩阵
        mOuterRingRect = new RectF(centerX - colorWheelRadius * OUTER_RING_INNER_RATIO, centerY - colorWheelRadius * OUTER_RING_INNER_RATIO,
                centerX + colorWheelRadius * OUTER_RING_INNER_RATIO, centerY + colorWheelRadius * OUTER_RING_INNER_RATIO);

        // Rebuilt on each size change, since its gradients depend on colorWheelRadius.
        colorWheelBitmap = createColorWheelBitmap(colorWheelRadius * 2, colorWheelRadius * 2);

        // The touch band covers the thumb's radial extent: from the pivot, height * 2.71 / 3.71 of
        // the bitmap reaches inward and height / 3.71 outward.
        minValidateTouchArcRadius = (int) (colorWheelRadius - (mThumbBitamp.getHeight() / THUMB_CENTER_RATIO) * (THUMB_CENTER_RATIO - 1));
        maxValidateTouchArcRadius = (int) (colorWheelRadius + mThumbBitamp.getHeight() / THUMB_CENTER_RATIO);
        // Half the side of the square trackball rect and also the touch radius used by
        // isTouchScroll.
        scrollRadioWidth = (int) (w * SCORLL_WIDTH_RADIO);
        // 滚动开关图标
        mScrollRect = new Rect();
        mScrollRect.left = centerX - scrollRadioWidth;
        mScrollRect.top = centerY - scrollRadioWidth;
        mScrollRect.right = centerX + scrollRadioWidth;
        mScrollRect.bottom = centerY + scrollRadioWidth;

        // Frames are fetched again on each size change.
        mTrackballBitmaps = new RollorFrameUtil(getContext(), false).getScrollBitmaps(getContext());
        // 开关图标的绘制矩阵
        mSwitchRect = new Rect();
        mSwitchRect.left = (int) (centerX - w * SWITCH_WIDTH_RADIO);
        mSwitchRect.right = (int) (centerX + w * SWITCH_WIDTH_RADIO);
        // The switch sits inside the wheel, its bottom 0.018 * w above the wheel's lowest point,
        // within the arc's bottom gap.
        mSwitchRect.bottom = (int) (centerY + colorWheelRadius - LINE_WIDTH_RATIO * w);
        // 开关高度为其宽度(2 * SWITCH_WIDTH_RADIO)的SWITCH_HEIGHT_WIDTH_RADIO倍
        mSwitchRect.top = (int) (mSwitchRect.bottom - 0.1416f * w);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Compared unmasked, so only these four actions are handled; every event is consumed by
        // returning true.
        int e = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();

        switch (e) {
            case MotionEvent.ACTION_DOWN:
                // Checks run in this order, so a point both in the arc band and the switch rect
                // counts as the arc.
                if (isTouchArc(x, y)) {
                    downOnArc = true;
                    UIUpdateManager.setColorMaxTime();// 限制时间内的颜色数据上传最大值
                    // Moving the thumb right on down reports a colour immediately, before any
                    // move.
                    updateArc(x, y);
                } else if (isTouchSwitch(x, y)) {
                    downOnSwitch = true;
                    invalidate();
                } else if (isTouchScroll(x, y)) {
                    downOnScroll = true;
                    lastTouchY = y;
                    if (mOnLampViewListener != null) {
                        mOnLampViewListener.onBrightScrollTouch(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Shared static flag: true during any move, false after up or cancel.
                DragLayout.sBrightTouth = false;
                if (downOnArc) {
                    downOnArc = false;
                    UIUpdateManager.clearColorTime();// 清除限制时间内的颜色数据上传最大值
                    if (mOnLampViewListener != null) {
                        if (isColorType) {
                            // Same angle-to-hue rule as updateArc, so the end value matches the
                            // last onColorChange.
                            mColorHSV[0] = 360 - (mCurAngle + START_ANGLE) % 360;  // Color的HSV颜色是逆时针，而转角度是顺时针,这里要改变Hue的angle值
                            int color = Color.HSVToColor(mColorHSV);
                            mOnLampViewListener.onColorChangeEnd(Color.red(color), Color.green(color), Color.blue(color), true, true);
                        } else {
                            mOnLampViewListener.onColorChangeEnd(getColdWhiteValue(), 0, 0, false, true);
                        }
                    }
                }
                if (downOnScroll) {
                    downOnScroll = false;
                    lastTouchY = 0;
                    // Resetting the sum restarts the next drag's animation from frame 15.
                    mScrollIndexSum = 1073741823;
                    // 回调
                    if (mOnLampViewListener != null) {
                        mOnLampViewListener.onBrightScrollTouch(false);
                    }
                }
                if (downOnSwitch) {
                    downOnSwitch = false;
                    // 回调
                    if (mOnLampViewListener != null)
                        mOnLampViewListener.onSwitchChanged(!isOffState, true);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                DragLayout.sBrightTouth = true;
                if (downOnArc) {
                    updateArc(x, y);
                } else if (downOnScroll) {
                    // A positive offset means the finger moved down, which setScroll turns into
                    // lower brightness.
                    int offset = y - lastTouchY;
                    lastTouchY = y;
                    setScroll(offset);
                    // Brightness is reported on every move, even when setScroll has clamped the
                    // value.
                    notifyBrightChange(true);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                DragLayout.sBrightTouth = false;
                // Cancel ends an arc drag without onColorChangeEnd and a switch press without
                // onSwitchChanged.
                if (downOnArc) {
                    downOnArc = false;
                    UIUpdateManager.clearColorTime();// 清除限制时间内的颜色数据上传最大值
                }
                if (downOnScroll) {
                    downOnScroll = false;
                    lastTouchY = 0;
                    mScrollIndexSum = 1073741823;
                    if (mOnLampViewListener != null) {
                        mOnLampViewListener.onBrightScrollTouch(false);
                    }
                }
                downOnSwitch = false;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the outer ring diameter for a view as wide as the screen: a 1080-px screen
        // gives 1080 * 0.42 * 2 * 1.08 = 979, so with centerY = h / 2 the ring fills the height.
        int height = (int) (PixelUtil.getScreenWidth(getContext()) * RADIUS_WIDTH_RATIO * 2 * OUTER_RING_INNER_RATIO);
        setMeasuredDimension(widthMeasureSpec, height);
    }

    /**
     * 根据滑动偏移调整亮度滚动值
     * @param y 纵向滑动偏移
     */
    public void setScroll(int y) {
        // Subtracting makes a downward drag lower the value; 990 with y = -20 becomes 1010 and is
        // clamped to 1000.
        mScrollValue -= y;
        if (mScrollValue > MAX_SCROLL_VALUE) {
            mScrollValue = MAX_SCROLL_VALUE;
        } else if (mScrollValue < 0) {
            mScrollValue = 0;
        } else {
            // At either limit the frame is left as is, so the trackball stops turning while
            // brightness is pinned.
            mScrollIndex = getIndex(y);
            invalidate();
        }
    }

    /**
     * The offset is squared, so faster drags advance more frames, and its sign picks the
     * direction. From the reset sum 1073741823, y = 3 gives 1073741814, then 268435453 % 20 = 13.
     */
    private int getIndex(int y) {
        int toIndex;
        if (y > 0) {
            mScrollIndexSum -= (y * y);
            // Math.abs keeps the frame non-negative if the sum turns negative.
            toIndex = Math.abs(mScrollIndexSum / 4 % 20);
        } else {
            mScrollIndexSum += (y * y);
            toIndex = Math.abs(mScrollIndexSum / 4 % 20);
        }

        return toIndex;
    }

    private boolean isTouchScroll(int x, int y) {
        double radius = getTouchRadius(x, y);
        // A circular test against the trackball radius, though the trackball is drawn in a square
        // rect.
        boolean ret = radius < scrollRadioWidth;
        return ret;
    }

    /**
     * Strict comparisons exclude the rect border; false before onSizeChanged has built the rect.
     */
    private boolean isTouchSwitch(int x, int y) {
        return mSwitchRect != null && x > mSwitchRect.left &&
                x < mSwitchRect.right && y > mSwitchRect.top && y < mSwitchRect.bottom;
    }

    private void updateArc(int x, int y) {
        int xRelativePos = x - getWidth() / 2;//以中心O点为远点
        int yRelativePos = y - getHeight() / 2;

        double tempRelativePos = Math.atan2(yRelativePos, xRelativePos) / Math.PI;//点与横线夹角, -1~1(以PI为单位)
        // The +4 keeps the value positive before the modulo, and 0.625 * PI is START_ANGLE in
        // radians, so the result is the clockwise angle from the arc start in units of PI, 0..2. A
        // touch straight above the center: atan2 gives -0.5, (-0.5 + 4 - 0.625) % 2 = 0.875, i.e.
        // 157.5 degrees, the arc midpoint.
        tempRelativePos = (tempRelativePos + 4 - 0.625) % 2;//（0,2PI),基于起始位置

        double arcPos = 360 * tempRelativePos / 2;
        // 以0点起算
        if (arcPos >= 0 && arcPos <= SWEEP_ANGLE) {
            mCurAngle = (float) arcPos;
            invalidate();

            if (mOnLampViewListener != null) {
                if (isColorType) {
                    // Hue is 360 minus the absolute screen angle, the same rule
                    // createColorWheelBitmap paints with, so the reported colour is the one under
                    // the thumb; at 157.5 the hue is 360 - 270 = 90.
                    mColorHSV[0] = 360 - (mCurAngle + START_ANGLE) % 360;  // Color的HSV颜色是逆时针，而转角度是顺时针,这里要改变Hue的值
                    int color = Color.HSVToColor(mColorHSV);

                    mOnLampViewListener.onColorChange(Color.red(color), Color.green(color), Color.blue(color), true, true);
                } else {
                    // In white mode the angle goes out as a cold-white level in the first
                    // argument, the other two zero.
                    mOnLampViewListener.onColorChange(getColdWhiteValue(), 0, 0, false, true);
                }
            }
        }
    }

    private boolean isTouchArc(int x, int y) {

        double radius = getTouchRadius(x, y);
        // Both the radius band and the angle window must hold; white mode without cold white
        // accepts no arc touch.
        if (radius >= minValidateTouchArcRadius
                && radius <= maxValidateTouchArcRadius) {
            // The window runs 0..325 from 5 degrees before the arc start, i.e. 5 degrees beyond
            // each end of the arc; a down in those margins starts an arc drag, but updateArc moves
            // nothing until the finger reaches the arc.
            float angle = getTouchAngle(x, y);
            // 位置是否在范围内
            return angle >= 0 && angle <= 325 && (isColorType || hasColdWhite);
        }
        return false;
    }

    /**
     * 获取点击的角度
     */
    private float getTouchAngle(int x, int y) {
        int xRelativePos = x - getWidth() / 2;
        int yRelativePos = y - getHeight() / 2;

        double tempRelativePos = Math.atan2(yRelativePos, xRelativePos) / Math.PI;
        // (112.5 - 5) / 180 puts zero at 107.5 degrees.
        tempRelativePos = (tempRelativePos + 4 - (START_ANGLE - START_EFFECTIVE_RANGE_ANGLE) / 180f) % 2;// 起始角度提前有效范围起始角度

        return (float) (360 * tempRelativePos / 2);
    }

    private double getTouchRadius(int x, int y) {
        int xRelativePos = x - getWidth() / 2;
        int yRelativePos = y - getHeight() / 2;

        // Distance from the view center, compared against the radii set in onSizeChanged.
        return Math.hypot(xRelativePos, yRelativePos);
    }

    /**
     * Converts an angle into a point on a circle in screen coordinates, with angles growing
     * clockwise from 3 o'clock.
     */
    public static class ChartUtil {
        /**
         * 根据圆点、半径、角度计算绘制线的终点坐标,起始角度为0
         * @param cirX 圆心x
         * @param cirY 圆心y
         * @param radius 半径
         * @param cirAngle 角度
         * @return 终点坐标
         */
        public static PointF calcArcEndPointXY(float cirX, float cirY, float radius, float cirAngle) {//顺时针, 0,360起点都在圆右
            float posX = 0;
            float posY = 0;
            float tempArcAngle = 0;
            // Each quadrant branch equals cx + cos(a) * r, cy + sin(a) * r; 270 gives (cx, cy -
            // r), the top of the circle.
            if (cirAngle < 90) {
                tempArcAngle = (float) (Math.PI * (cirAngle) / 180);
                posX = cirX + (float) Math.cos(tempArcAngle) * radius;// 计算弧度的正余弦值 的半径单位
                posY = cirY + (float) Math.sin(tempArcAngle) * radius;
            } else if (cirAngle == 90) {
                posX = cirX;
                posY = cirY + radius;
            } else if (cirAngle > 90 && cirAngle < 180) {
                tempArcAngle = (float) (Math.PI * (180 - cirAngle) / 180);
                posX = cirX - (float) Math.cos(tempArcAngle) * radius;
                posY = cirY + (float) Math.sin(tempArcAngle) * radius;
            } else if (cirAngle == 180) {
                posX = cirX - radius;
                posY = cirY;
            } else if (cirAngle > 180 && cirAngle < 270) {
                tempArcAngle = (float) (Math.PI * (cirAngle - 180) / 180);
                posX = cirX - (float) Math.cos(tempArcAngle) * radius;
                posY = cirY - (float) Math.sin(tempArcAngle) * radius;
            } else if (cirAngle == 270) {
                posX = cirX;
                posY = cirY - radius;
            } else {
                tempArcAngle = (float) (Math.PI * (360 - cirAngle) / 180);
                posX = cirX + (float) Math.cos(tempArcAngle) * radius;
                posY = cirY - (float) Math.sin(tempArcAngle) * radius;
            }
            return new PointF(posX, posY);
        }

        /**
         * 根据圆点、半径、角度计算绘制线的终点坐标 (orginAngle不等于0)
         * @param orginAngle 起始位置角度
         */
        public static PointF calcArcEndPointXY(float cirX, float cirY, float radius, float cirAngle, float orginAngle) {
            // Adds the origin and wraps, so the thumb's 157.5 from 112.5 becomes 270.
            return calcArcEndPointXY(cirX, cirY, radius, (orginAngle + cirAngle) % 360);
        }

    }

    /**
     * 生成色环以色停的bitmap
     * @param width  宽
     * @param height 高
     */
    private Bitmap createColorWheelBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int colorCount = 12;
        int colorAngleStep = 30;
        int colors[] = new int[colorCount + 1];//头/尾颜色
        float mHSV[] = new float[]{0f, 1f, 1f};
        //360-i * colorAngleStep % 360 逆时针偏移,保持和正俯视一致
        for (int i = 0; i < colors.length; i++) {
            // % binds before -, so the hue is 360 - 30 * i and falls clockwise: 360 at 3 o'clock,
            // 270 at 6, 90 at 12; with null positions the 13 stops are evenly spaced 30 degrees
            // apart.
            mHSV[0] = 360 - i * colorAngleStep % 360;
            colors[i] = Color.HSVToColor(mHSV);
        }
        //扫描渐变, compose
        colors[colorCount] = colors[0];
        SweepGradient sweepGradient = new SweepGradient(width / 2, height / 2, colors, null);
       //向心渐变 白色到透明
        RadialGradient radialGradient = new RadialGradient(width / 2, height / 2, colorWheelRadius, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
        // The radial shader is drawn as source over the sweep, so the center is white and
        // saturation rises to full at the rim.
        ComposeShader composeShader = new ComposeShader(sweepGradient, radialGradient, PorterDuff.Mode.SRC_OVER);
        colorWheelPaint.setShader(composeShader);
        Canvas canvas = new Canvas(bitmap);
        // Drawing a circle leaves the bitmap corners transparent.
        canvas.drawCircle(width / 2, height / 2, colorWheelRadius, colorWheelPaint);
        return bitmap;
    }

    private void notifyBrightChange(boolean isUser) {
        // 滚动值改变，回调主调用
        if (mOnLampViewListener != null) {
            // Sends the 0..100 brightness and whether the change came from the user.
            mOnLampViewListener.onBrightChange(getBrightness100(), isColorType, isUser);
        }
    }

    // ===================================== public ==============================================

    @Override
    public void setLampState(boolean isColor) {
        // Only redraws; mCurAngle is kept, so the same angle is read as hue or cold white
        // depending on this flag.
        isColorType = isColor;
        invalidate();
    }

    @Override
    public void setHasColdWhite(boolean hasColdwhite) {
        hasColdWhite = hasColdwhite;
        invalidate();

    }

    @Override
    public void setLampSwitch(boolean isOff, boolean isFromCallback) {
        isOffState = isOff;
        invalidate();
        // The listener is told only when isFromCallback is true, and gets false as the second
        // argument, whereas the touch path passes true.
        if (isFromCallback && mOnLampViewListener != null)
            mOnLampViewListener.onSwitchChanged(isOffState, false);
    }

    @Override
    public void setColorValue(int color) {
        float H[] = new float[3];
        Color.colorToHSV(color, H);
        //根据颜色值计算角度
        mCurAngle = (360 - H[0] - START_ANGLE + 360) % 360;// 需转一个角度，因为HSV颜色是顺着转的，而色环是逆时角
        if (mCurAngle > SWEEP_ANGLE) {
            mCurAngle = SWEEP_ANGLE;
        }
        invalidate();
    }

    @Override
    public void setColdWhiteValue(int value) {

        // Linear map onto the arc; 128 gives 128 / 255 * 315 = 158.1 degrees.
        float ret = (Float.valueOf(value) / MAX_COLD_WHITE) * SWEEP_ANGLE;

        // Updates only when the change exceeds one step, 315 / 255 ≈ 1.24 degrees, so a value read
        // back through getColdWhiteValue does not nudge the thumb.
        if (Math.abs(mCurAngle - ret) > (SWEEP_ANGLE / Float.valueOf(MAX_COLD_WHITE))) {
            mCurAngle = ret;
            invalidate();
        }
    }

    @Override
    public void setBrightnessValue255(int value) {
        // 255 gives 1000 and 128 gives 501; the listener is told with isUser false, but nothing is
        // redrawn here.
        mScrollValue = (int) (MAX_SCROLL_VALUE * (value / 255.0f));
        notifyBrightChange(false);
    }

    @Override
    public void setBrightnessValue16(int value) {
        // 1-16的亮度值换算成滚动值
        mScrollValue = (int) (MAX_SCROLL_VALUE * ((value - 1) / 15.0f));
        notifyBrightChange(false);
    }

    @Override
    public void setOnViewChangeListener(OnLampViewListener onViewChangeListener) {
        this.mOnLampViewListener = onViewChangeListener;
    }

    @Override
    public boolean getLampState() {
        // 是否彩灯[true彩灯，false手电]
        return isColorType;
    }

    @Override
    public boolean getHasColdWhite() {
        return hasColdWhite;
    }

    @Override
    public boolean getLampSwitch() {
        return !isOffState;
    }

    @Override
    public int getColorValue() {
        //根据角度或取颜色值
        mColorHSV[0] = 360 - (mCurAngle + START_ANGLE) % 360;  // Color的HSV颜色是逆时针，而转角度是顺时针,这里要改变Hue的值
        // Also leaves this hue in mColorHSV, which the touch path rewrites before each use.
        int color = Color.HSVToColor(mColorHSV);
        return color;
    }

    @Override
    public int getColdWhiteValue() {
        // Linear 0..315 to 0..255, then snapped: results above 252 become 255 and below 3 become
        // 0, so both ends are reachable despite truncation.
        int bright = (int) (mCurAngle * MAX_COLD_WHITE / SWEEP_ANGLE);
        Log.i("myTag", "getColdWhiteValue() bright = " + bright);
        if (bright > (MAX_COLD_WHITE - 3)) {
            bright = 255;
        } else if (bright < 3) {
            bright = 0;
        }
        return bright;
    }

    @Override
    public int getBrightness100() {
        // Truncates; 501 gives 50.
        return (int) ((mScrollValue / Float.valueOf(MAX_SCROLL_VALUE)) * MAX_SHOW_BRIGHTNESS);
    }

    @Override
    public int getBrightness16() {
        // Truncates to 0..15, then adds 1, so 0 gives 1 and 1000 gives 16.
        int bright16 = (int) ((mScrollValue / Float.valueOf(MAX_SCROLL_VALUE)) * 15) + 1;
        return bright16;
    }

    @Override
    public int getBrightness255() {
        // Truncates, so 128 set through setBrightnessValue255 reads back as 501 / 1000 * 255 =
        // 127.
        int bright16 = (int) ((mScrollValue / Float.valueOf(MAX_SCROLL_VALUE)) * 255);
        return bright16;
    }
}
