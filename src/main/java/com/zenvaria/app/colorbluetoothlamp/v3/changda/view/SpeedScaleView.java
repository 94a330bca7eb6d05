/*
 * A horizontal step slider for choosing a speed among fixed steps. onSizeChanged lays out one x
 * position per step plus a shared baseline, and onDraw uses them to paint the track, the filled
 * part, a centred thumb and one label per step. onTouchEvent snaps touch x to the nearest step
 * through updateProgress and adjustProgress. A listener hears of changes on finger-up (fromUser
 * true) and on setCurProgress (fromUser false). DotBarEntity holds the shared geometry, colours,
 * labels and the current step.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

public class SpeedScaleView extends View {

	private DotBarEntity dotBarEntity;
	/**
	 * Vertical centre of track and thumb in px; onDraw stays blank while this is 0, before the
	 * first layout.
	 */
	private float baseLineY;
	/**
	 * X centre of each step, maxProgress + 1 entries, indexed by progress and by label index.
	 */
	private float[] dotPositionArr;
	/**
	 * Pixel distance between neighbouring steps.
	 */
	private float perLength;
	private Paint mProgressPaint, mBackgroundPaint, mTextPaint;
	/**
	 * Set by an accepted ACTION_DOWN so that later ACTION_MOVE events keep moving the thumb.
	 */
	private boolean downOnProgress = false;
	private OnProgressListener mOnProgressListener;
	private float paddingTop;
	private int textHeight;

	public SpeedScaleView(Context context) {
		this(context, null);
	}

	public SpeedScaleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SpeedScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		// The entity must exist before the paints are set up, since they read its already
		// dp-converted widths and sizes.
		dotBarEntity = new DotBarEntity(context);
		
		// The four labels sit under the four steps (maxProgress 3 gives indices 0..3); onDraw
		// indexes dotPositionArr by label index, so there must never be more labels than steps.
		dotBarEntity.setDrawText(new String[]{
			getContext().getString(R.string.text_speed_turn_off),
			getContext().getString(R.string.text_speed_low),
			getContext().getString(R.string.text_speed_middle),
			getContext().getString(R.string.text_speed_high)
		});

		// Index 0 overrides the line width and index 1 the thumb drawable, which falls back to a
		// default mipmap.
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.SpeedScaleView);
		dotBarEntity.lineWidth = mTypedArray.getDimension(0,
				dotBarEntity.lineWidth);
		int touchThumbId = mTypedArray.getResourceId(
				1, R.mipmap.btn_calibration_progress_bar);
		mTypedArray.recycle();

		// Thumb must be set before any measure or layout, because getThumbHeight reads it.
		dotBarEntity.setThumb(touchThumbId);

		mProgressPaint = new Paint();
		mProgressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		mProgressPaint.setStrokeWidth(dotBarEntity.lineWidth);
		mProgressPaint.setColor(dotBarEntity.progressColor);

		// Without dots the line ends are rounded; with dots the circles cover the ends.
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
		mTextPaint.setColor(dotBarEntity.backgroundColor);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// dotPositionArr[0] is paddingLeft plus half the thumb height, so a positive value shows
		// that layout has run.
		if (baseLineY > 0 && dotPositionArr != null && dotPositionArr[0] > 0) {
			canvas.drawLine(dotPositionArr[0], baseLineY,
					dotPositionArr[dotBarEntity.maxProgress], baseLineY, mBackgroundPaint);
			if (dotBarEntity.hasDot) {
				for (int i = 0; i < dotPositionArr.length; i++) {
					// Steps below currentProgress take the progress colour, the rest the
					// background colour.
					if (i >= dotBarEntity.currentProgress) {
						canvas.drawCircle(dotPositionArr[i], baseLineY,
								dotBarEntity.dotRadius, mBackgroundPaint);
					} else {
						canvas.drawCircle(dotPositionArr[i], baseLineY,
								dotBarEntity.dotRadius, mProgressPaint);
					}
				}
			}

			// Zero length at progress 0, so no filled segment is drawn then.
			if (dotPositionArr[dotBarEntity.currentProgress] - dotPositionArr[0] > 0) {

				canvas.drawLine(dotPositionArr[0], baseLineY,
						dotPositionArr[dotBarEntity.currentProgress], baseLineY, mProgressPaint);
			}

			canvas.save();
			// The thumb bounds are centred on the origin (see setThumb), so translating to the
			// step centre centres the thumb on it.
			canvas.translate(dotPositionArr[dotBarEntity.currentProgress], baseLineY);
			dotBarEntity.thumb.draw(canvas);
			canvas.restore();

			float textPointY;
			if (dotBarEntity.drawTextTop) {
				// textHeight / 2 is integer division, so it drops a half pixel on odd heights.
				textPointY = paddingTop + textHeight / 2;
			} else {
				textPointY = paddingTop + textHeight / 2 + dotBarEntity.getThumbHeight()
						+ dotBarEntity.drawTextPadding;
			}
			for (int i = 0; i < dotBarEntity.drawTextArr.length; i++) {
				textCenter(dotBarEntity.drawTextArr[i], canvas, dotPositionArr[i], textPointY);
			}

		}

	}

	/**
	 * Draws msg horizontally centred on pointX, with the baseline shifted so that the glyph box is
	 * vertically centred on pointY.
	 */
	private void textCenter(String msg, Canvas canvas, float pointX, float pointY) {
		mTextPaint.setTextAlign(Paint.Align.CENTER);

		Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
		float fontTotalHeight = fontMetrics.descent - fontMetrics.ascent;
		float offY = fontTotalHeight / 2 - fontMetrics.bottom;
		float newY = pointY + offY;
		canvas.drawText(msg, pointX, newY, mTextPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		textHeight = getTextHeight(dotBarEntity.drawTextArr);
		float totalHeight = dotBarEntity.getThumbHeight() + dotBarEntity.drawTextPadding
				+ textHeight;

		// Centres the thumb, padding and text block vertically; with the height from onMeasure
		// this leaves 10dp above and below.
		paddingTop = (h - totalHeight) / 2;
		baseLineY = paddingTop + dotBarEntity.getThumbHeight() / 2;

		if (dotBarEntity.drawTextTop) {
			// With labels on top, the track moves down below the text.
			baseLineY += dotBarEntity.drawTextPadding + getTextHeight(dotBarEntity.drawTextArr);
		}

		dotPositionArr = new float[dotBarEntity.maxProgress + 1];
		// Example: w 500, paddings 30 each, thumb 40, maxProgress 3 gives perLength 400/3 ≈ 133.3
		// and steps at 50, 183.3, 316.7 and 450.
		perLength = (w - dotBarEntity.paddingLeft - dotBarEntity.paddingRight - dotBarEntity
				.getThumbHeight())
				/ (float) (dotBarEntity.maxProgress);

		for (int i = 0; i < dotPositionArr.length; i++) {
			dotPositionArr[i] = dotBarEntity.paddingLeft + dotBarEntity.getThumbHeight() / 2
					+ perLength * i;
		}
	}

	/**
	 * Measures all labels joined together, so the result is the tallest glyph extent found among
	 * them.
	 */
	private int getTextHeight(String[] arr) {
		StringBuilder sBuilder = new StringBuilder();
		for (String str : arr) {
			sBuilder.append(str);
		}
		Rect fontRect = new Rect();
		String text = sBuilder.toString();
		mTextPaint.getTextBounds(text, 0, text.length(), fontRect);
		return fontRect.height();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		textHeight = getTextHeight(dotBarEntity.drawTextArr);
		float totalHeight = dotBarEntity.getThumbHeight() + dotBarEntity.drawTextPadding
				+ textHeight;

		// The width is passed through unchanged; the height is thumb, padding and text plus a 20dp
		// margin.
		setMeasuredDimension(widthMeasureSpec, (int) (totalHeight + SpeedScaleView.dp2px(
				getContext(), 20)));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		int action = event.getAction();
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Returning true claims the gesture, so this view receives the following MOVE and UP
			// events.
			if (isTouchProgress(x, y)) {
				downOnProgress = true;
				updateProgress(x);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// The listener fires only on release, not during the drag, and it fires on every UP
			// that reaches this view.
			downOnProgress = false;
			invalidate();
			if (mOnProgressListener != null) {
				mOnProgressListener.onProgressChanged(true, dotBarEntity.maxProgress,
						dotBarEntity.currentProgress);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (downOnProgress) {
				updateProgress(x);
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private boolean isTouchProgress(int x, int y) {

		return true;
	}

	// Rounds the distance to the nearest step index
	public static int adjustProgress(float x, float perLength) {

		int addNum = 0;
		boolean isLeft = x % perLength - perLength / 2f < 0;
		if (x % perLength > 0 && !isLeft) {
			addNum++;
		}

		// Whole steps below x, taken from the same remainder as above: x / perLength alone can round
		// up to the next step while the remainder is still almost a step, which counted it twice.
		int position = Math.round((x - x % perLength) / perLength);

		return position + addNum;

	}

	private void updateProgress(float distance) {
		// Makes x relative to the first step, then clamps it to the track so the result stays
		// within 0..maxProgress.
		float realDistance = distance - dotPositionArr[0];
		float maxDistance = dotPositionArr[dotBarEntity.maxProgress] - dotPositionArr[0];

		if (realDistance < 0) {
			realDistance = 0;
		} else if (realDistance > maxDistance) {
			realDistance = maxDistance;
		}

		int offset = adjustProgress(realDistance, perLength);

		dotBarEntity.currentProgress = offset;
		invalidate();

	}

	public int getCurProgress() {
		return dotBarEntity.currentProgress;
	}

	/**
	 * position must lie in 0..maxProgress, because onDraw uses it as an index into dotPositionArr.
	 */
	public void setCurProgress(int position) {
		dotBarEntity.currentProgress = position;
		invalidate();

		if (mOnProgressListener != null) {
			mOnProgressListener.onProgressChanged(false, dotBarEntity.maxProgress,
					dotBarEntity.currentProgress);
		}
	}

	private class DotBarEntity {
		float paddingLeft = 12, paddingRight = 12, dotRadius = 4;
		int maxProgress = 3, currentProgress = 0;
		int progressColor = 0xff3fb5e2, backgroundColor = 0xffcccccc;
		float lineWidth = 10f;
		boolean hasDot = false;
		boolean drawTextTop = false;
		float drawTextPadding = 4;
		String[] drawTextArr;
		float textSize = 16;
		Drawable thumb;

		/**
		 * Turns the dp defaults into pixels once; textSize is also scaled by density alone.
		 */
		public DotBarEntity(Context context) {
			dotRadius = SpeedScaleView.dp2px(context, dotRadius);
			lineWidth = SpeedScaleView.dp2px(context, lineWidth);
			paddingLeft = SpeedScaleView.dp2px(context, paddingLeft);
			paddingRight = SpeedScaleView.dp2px(context, paddingRight);
			drawTextPadding = SpeedScaleView.dp2px(context, drawTextPadding);
			textSize = SpeedScaleView.dp2px(context, textSize);
		}

		public void setThumb(int drawableId) {
			thumb = getResources().getDrawable(drawableId);
			int height = thumb.getIntrinsicHeight() / 2;
			int width = thumb.getIntrinsicWidth() / 2;
			// Bounds centred on (0,0), to match the canvas translate in onDraw.
			thumb.setBounds(-width, -height, width, height);
		}

		public void setDrawText(String[] drawTextArr2) {
			drawTextArr = drawTextArr2;
		}

		public int getThumbHeight() {
			return thumb.getIntrinsicHeight();
		}
	}

	public OnProgressListener getOnProgressListener() {
		return mOnProgressListener;
	}

	public void setOnProgressListener(OnProgressListener l) {
		this.mOnProgressListener = l;
	}

	public static interface OnProgressListener {
		public void onProgressChanged(boolean fromUser, int max, int progress);
	}

	/**
	 * Adds 0.5 px as a rounding offset but returns a float, so nothing is truncated.
	 */
	public static float dp2px(Context context, float dpi) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (dpi * scale + 0.5f);
	}
}
