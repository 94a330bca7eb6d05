/*
 * Turns an image into a knob that the user spins with one finger. When the view first gets a size,
 * onSizeChanged centres the bitmap through the shared mMatrix and applies mInitDegree. After that,
 * the inner touch listener reads a finger angle from getAngle on each DOWN and MOVE and passes the
 * change to rotateWheel. rotateWheel post-rotates mMatrix around the view centre and keeps
 * totalDegree within 0 to 360. Each accepted step, and the start and end of a drag, is logged and
 * forwarded to the optional RotateChangeListener.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/** 旋转按钮 */
public class RotateButtonView extends ImageView {
	private static final String TAG = RotateButtonView.class.getSimpleName();

	private RotateChangeListener mRotateChangeListener;
	private boolean touchable = true;
	
	protected Bitmap imageOriginal;
	protected int wheelWidth, wheelHeight;
	protected int mCenterX;
	protected int mCenterY;
	protected Matrix mMatrix;

	/**
	 * Applied once in onSizeChanged. totalDegree does not include it, so listeners get the angle
	 * measured from this starting pose.
	 */
	protected int mInitDegree = 0; // 初始旋转角度
	/**
	 * Any value other than 360 keeps totalDegree between 0 and mSweepAngle, while 360 lets the
	 * knob turn without limit.
	 */
	protected int mSweepAngle = 360; // 能滑动的最大角度
	/**
	 * Kept in [0, 360) by rotateWheel and reported to the listener.
	 */
	private float totalDegree; // 实际旋转了多少度

	public RotateButtonView(Context context) {
		this(context, null);
	}

	public RotateButtonView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBase(context, attrs);
	}

	public RotateButtonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBase(context, attrs);
	}

	/** 初始化控件，获得必要的数据 */
	protected void initBase(Context context, AttributeSet attrs) {
		if (Build.VERSION.SDK_INT >= 11) {
			setLayerType(LAYER_TYPE_SOFTWARE, null); // 使用软件缓冲
		}
		// The MATRIX scale type is what lets setImageMatrix take effect, so every move of the
		// image goes through mMatrix.
		setScaleType(ScaleType.MATRIX);
		if (mMatrix == null) {
			mMatrix = new Matrix();
		} else {
			mMatrix.reset();
		}

		setOnTouchListener(new WheelTouchListener());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 这个方法在这个控件布局结束时会调用一次
		// 横竖屏切换时会被调用
		// 所以这个方法中的执行不能那么粗暴
		if (wheelHeight == 0 || wheelWidth == 0) {
			wheelHeight = h;
			wheelWidth = w;

			mCenterX = wheelWidth / 2;
			mCenterY = wheelHeight / 2;
			Drawable drawable = getDrawable();
			if (drawable != null) {
				// The drawable must be a BitmapDrawable. Without a drawable, imageOriginal stays
				// null and isTouchWheel rejects every touch.
				imageOriginal = ((BitmapDrawable) drawable).getBitmap();

				// 将图片移动到中心位置，视图的部分是被裁剪的
				int drawableWidth = imageOriginal.getWidth();
				int drawableHeight = imageOriginal.getHeight();
				// The division is done in int before the float conversion, e.g. a 101-pixel view
				// and a 50-pixel bitmap give 25, not 25.5.
				float translateX = (wheelWidth - drawableWidth) / 2;
				float translateY = (wheelHeight - drawableHeight) / 2;

				mMatrix.postTranslate(translateX, translateY);
				setImageMatrix(mMatrix);

				// 初始旋转角度
				mMatrix.postRotate(mInitDegree, wheelWidth / 2, wheelHeight / 2);
				setImageMatrix(mMatrix);

			}
		}
	}

	/**
	 * 根据手势调用的旋转
	 * 
	 * @param degrees
	 *            需要旋转的角度
	 */
	protected void rotateWheel(float degrees) {

		float temp = degrees;
		// 去除多余的角度（只为那些没有滑动到最大值，但滑动角度大于360度的控件准备）
		if (degrees > mSweepAngle) {
			degrees -= 360;
		} else if (degrees < -mSweepAngle) {
			degrees += 360;
		}

		float sum = totalDegree + degrees; // 计算实际旋转角度

		// 可以滑动的圆，或者仍在可滑动范围内
		if (mSweepAngle == 360 || !(sum > mSweepAngle || sum < 0)) {

			// The unfolded temp is used here, since -350 and 10 are the same turn on screen.
			mMatrix.postRotate(temp, wheelWidth / 2, wheelHeight / 2);

			setImageMatrix(mMatrix);

			totalDegree = sum;
			// 超过360度，则减去360，浮点运行避免误差
			totalDegree %= 360;
			if (totalDegree < 0) {
				totalDegree += 360; // 这样就限定在0-360的范围内了
			}

			invalidate();
			onRotateChange(totalDegree, true);

		}
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	/**
	 * 判断是否用手触摸了可转动的控制柄
	 * 
	 * @param x
	 *            触摸的x坐标
	 * @param y
	 *            触摸的y坐标
	 * @return true 如果用手拖动了控制柄，否则false
	 */
	protected boolean isTouchWheel(int x, int y) {

		if (imageOriginal == null) {
			return false;
		}

		double d = getTouchRadius(x, y);

		// 判断是否点在图片上，也就是点的位置与中心点的距离小于图片的半径
		return d < (imageOriginal.getWidth() / 2);
	}

	/**
	 * 计算触摸点到控件中心点的距离
	 * 
	 * @param x
	 *            触摸的x坐标
	 * @param y
	 *            触摸的y坐标
	 * @return 触摸点到中心点的距离
	 */
	protected double getTouchRadius(int x, int y) {
		int cx = x - getWidth() / 2;
		int cy = y - getHeight() / 2;
		
		double d = Math.hypot(cx, cy);
		return d;
	}

	/**
	 * 如果玩家是旋转控件，那就不允许上层控件再拦截本控件的事件
	 */
	protected void requestDisallowInterceptTouchEvent() {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * 手指在控件上的位置，至中点的角度
	 */
	private double getAngle(double xt, double yt) {
		double xm = wheelWidth / 2.0;
		double ym = wheelHeight / 2.0;

		double x = xt - xm;
		// Flips y so that it grows upward, which makes the result a counter-clockwise angle from
		// the positive x axis.
		double yy = wheelHeight - yt;
		double y = yy - ym;

		double cb = Math.hypot(x, y);

		double tmp;
		// asin alone only covers -90 to 90, so the quadrant picks the branch that maps it to 0 to
		// 360. For example, x=-1, y=-1 gives asin(-0.707) = -45, and case 3 turns that into 225.
		switch (getQuadrant(x, y)) {
		case 1:
			tmp = Math.asin(y / cb) * 180 / Math.PI;
			break;
		case 2:
			tmp = 180 - Math.asin(y / cb) * 180 / Math.PI;
			break;
		case 3:
			tmp = 180 + (-1 * Math.asin(y / cb) * 180 / Math.PI);
			break;
		case 4:
			tmp = 360 + Math.asin(y / cb) * 180 / Math.PI;
			break;
		default:
			tmp = 0;
			break;
		}
		
		return tmp;
	}

	// oy
	// 2 | 1
	// ------> x
	// 3 | 4
	private static int getQuadrant(double x, double y) {
		// Points on an axis fall into quadrant 1, 2 or 4, e.g. (0, 0) counts as quadrant 1.
		if (x >= 0) {
			return y >= 0 ? 1 : 4;
		} else {
			return y >= 0 ? 2 : 3;
		}
	}

	public void setRotateChangeListener(RotateChangeListener rotateChangeListener) {
		this.mRotateChangeListener = rotateChangeListener;
	}

	private class WheelTouchListener implements OnTouchListener {
		private double startAngle;

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// 获取手指第一次接触屏幕的位置，如果没有在圆盘上都不执行方法
				boolean touchWheel = isTouchWheel((int) event.getX(), (int) event.getY());
				if (!touchWheel) {
					return false;
				}

				// 记录开始角度
				startAngle = getAngle(event.getX(), event.getY());

				// This is reported before the touchable check, so a disabled knob still announces
				// a start.
				onRotateChangeStart(totalDegree);
				
				// Returning false means this listener does not claim the gesture, leaving it to
				// the view's own touch handling.
				if (!touchable) {
					return false;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// 记录结束角度
				double currentAngle = getAngle(event.getX(), event.getY());

				// 判断夹角，旋转view实例
				rotateWheel((float) (startAngle - currentAngle));

				startAngle = currentAngle;
				break;

			case MotionEvent.ACTION_UP:
				
				onRotateChangeEnd(totalDegree);
				
				break;
			}
			// 拦截方法被调用后，不再允许父容器继续拦截
			requestDisallowInterceptTouchEvent();
			return true;
		}
	}

	public interface RotateChangeListener {
		void onRotateChange(float degree, boolean isFromWheel);

		void onRotateChangeStart(float degree);

		void onRotateChangeEnd(float degree);
	}

	public void onRotateChange(float degree, boolean isFromWheel) {
		Log.d(TAG, "onRotateChange() " + "degree = " + degree + "   " + "fromUser = " + isFromWheel);
		if (mRotateChangeListener != null) {
			mRotateChangeListener.onRotateChange(degree, isFromWheel);
		}
	}

	public void onRotateChangeStart(float degree) {
		Log.d(TAG, "onRotateChangeStart() " + "degree = " + degree);
		if (mRotateChangeListener != null) {
			mRotateChangeListener.onRotateChangeStart(degree);
		}
	}

	public void onRotateChangeEnd(float degree) {
		Log.d(TAG, "onRotateChangeEnd() " + "degree = " + degree);
		if (mRotateChangeListener != null) {
			mRotateChangeListener.onRotateChangeEnd(degree);
		}
	}
}
