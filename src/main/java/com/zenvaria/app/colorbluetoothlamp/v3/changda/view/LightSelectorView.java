/*
 * Lets the user choose a colorful or white lamp mode with a radio group, then set color (or white
 * tone) and brightness on two ColorSeekBarView bars, and reports the result to an
 * OnColorChangeListener. Switching the radio button sets both bars' seek bar types, applies the
 * launch-mode brightness floor when isLaunchMode is set, notifies OnColorTypeChange and then
 * pushes the current values through triggerCallback. Bar drags arrive through the
 * OnProgressListener methods and become onColorChange with split RGB channels or onWhiteChange
 * with a rescaled brightness. The radio group's checked id is the shared state that the callbacks
 * and getType branch on.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

/**
 * 一键变色分选择view，有彩色/白光选择，亮度选择，颜色选择
 */
public class LightSelectorView extends FrameLayout implements ColorSeekBarView.OnProgressListener {

    private static final String TAG = LightSelectorView.class.getSimpleName();
    private RadioGroup mColorRadioGroup;
    private ColorSeekBarView mColorCsb;
    private ColorSeekBarView mBrightCsb;
    private TextView colorTextView;

    private static final int COLORFUL_LAMP_LAUNCH_MIN_VALUE = 10;//个性模式彩灯模式下启动最小值
    private static final int WHITE_LAMP_LAUNCH_MIN_VALUE = 17;//个性模式白灯模式下启动最小值

    private boolean isLaunchMode = false;//是否启动后的模式，此模式下亮度需要最小限制值
    /**
     * Read only at the moment the white button becomes checked, where it picks color bar type 1
     * with a common_gray label or type 4 with an on_click label; changing it later has no effect
     * until the next switch to white.
     */
    private boolean mWhiteEnable = true;

    public LightSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_light_selector, this);
        mColorRadioGroup = (RadioGroup) findViewById(R.id.rg_color_switch);
        mColorCsb = (ColorSeekBarView) findViewById(R.id.colorview_color);
        mBrightCsb = (ColorSeekBarView) findViewById(R.id.colorview_bright);
        colorTextView = (TextView) findViewById(R.id.color_textview);
        // Both bars report to this one listener, so onProgressChange tells them apart by view id.
        mColorCsb.setOnProgressListener(this);
        mBrightCsb.setOnProgressListener(this);

        mColorRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Bar types are set before the minimum and the callback, so triggerCallback reads
                // values from bars already set for the new mode; colorful reports type 4 to
                // OnColorTypeChange and white reports 3.
                switch (checkedId) {
                    case R.id.rb_colorful:  //彩灯
                        mColorCsb.setSeekBarType(0);
                        mBrightCsb.setSeekBarType(3);
                        if (isLaunchMode) {
                            mBrightCsb.setMinProgress(COLORFUL_LAMP_LAUNCH_MIN_VALUE);
                        }
                        if (mOnColorTypeChange != null) {
                            mOnColorTypeChange.onChange(4);
                        }
                        triggerCallback();
                        break;
                    case R.id.rb_white: //白灯
                        if (mWhiteEnable) {
                            colorTextView.setTextColor(context.getResources().getColor(R.color.common_gray));
                            mColorCsb.setSeekBarType(1);
                        } else {
                            colorTextView.setTextColor(context.getResources().getColor(R.color.on_click));
                            mColorCsb.setSeekBarType(4);
                        }
                        mBrightCsb.setSeekBarType(2);
                        if (isLaunchMode) {
                            mBrightCsb.setMinProgress(WHITE_LAMP_LAUNCH_MIN_VALUE);
                        }
                        if (mOnColorTypeChange != null) {
                            mOnColorTypeChange.onChange(3);
                        }
                        triggerCallback();
                        break;
                }
            }
        });
    }

    /**
     * 是否是彩灯
     */
    public boolean isColorfulLamp() {
        // Decided by the color bar's type, which the radio listener sets to 0 for colorful, not by
        // the radio group itself.
        return mColorCsb.getSeekbarType() == 0;
    }

    /**
     * 获取彩灯颜色值
     */
    public int getColorful() {
        // Returns -1 outside type 0; getWhite does the same for type 1, so in white mode with
        // mWhiteEnable false (type 4) getWhite also returns -1.
        return mColorCsb.getSeekbarType() == 0 ? mColorCsb.getValue() : -1;
    }

    public int getWhite() {
        return mColorCsb.getSeekbarType() == 1 ? mColorCsb.getValue() : -1;
    }

    /**
     * Raw color bar value whatever the current mode.
     */
    public int getValue() {
        return mColorCsb.getValue();
    }

    /**
     * 彩灯设置亮度
     */
    public void setBright(int value) {
        mBrightCsb.setProgress(value);
    }

    /**
     * 根据彩灯还是白灯模式，设置颜色还是色温
     */
    public void setColorOrWhite(int value) {
        mColorCsb.setProgress(value);
    }


    public void setWhiteEnable(boolean enable) {
        mWhiteEnable = enable;
    }


    /**
     * 获取亮度值
     */
    public int getBright() {
        return mBrightCsb.getValue();
    }

    /**
     * 获取白灯亮度，取值1~15
     */
    public int getWhiteBright() {
        int brightness = mBrightCsb.getValue();
        // Adds 8, scales 0..255 onto 15 steps and adds 1, truncating: bar value 0 gives 8/255*15+1
        // = 1.47, so 1; value 127 gives 135/255*15+1 = 8.94, so 8.
        return (int) ((brightness + 8) / 255F * 15 + 1);
    }

    /**
     * 根据小白灯的亮度值，设置SeekBar的进度
     */
    public void setWhiteBright(int value) {
        // Callers pass a white-lamp level rather than a raw bar progress; getValue255 maps it onto
        // the bar before setProgress.
        mBrightCsb.setProgress(ColorSeekBarView.getValue255(value));
    }


    /**
     * @param flag 是否启动出厂模块后的模式
     */
    public void setLaunchMode(boolean flag) {
        // Applies the floor to the mode checked right now, because the radio listener only applies
        // it on later switches.
        isLaunchMode = flag;
        if (mColorRadioGroup.getCheckedRadioButtonId() == R.id.rb_colorful) {//彩灯模式
            mBrightCsb.setMinProgress(COLORFUL_LAMP_LAUNCH_MIN_VALUE);
        } else if (mColorRadioGroup.getCheckedRadioButtonId() == R.id.rb_white) {//白灯模式
            mBrightCsb.setMinProgress(WHITE_LAMP_LAUNCH_MIN_VALUE);
        }
    }

    public void setChecked(int resId) {
        // Ids other than the two lamp buttons are ignored; a real change of selection runs the
        // radio listener and so fires the callbacks.
        switch (resId) {
            case R.id.rb_white:
            case R.id.rb_colorful:
                mColorRadioGroup.check(resId);
                break;
        }
    }


    public void setType(int type) {
        // 1 selects white and any other value selects colorful; getType mirrors this and also
        // returns 0 when no button is checked.
        if (type == 1) {
            mColorRadioGroup.check(R.id.rb_white);
        } else {
            mColorRadioGroup.check(R.id.rb_colorful);
        }

    }

    public int getType() {
        return mColorRadioGroup.getCheckedRadioButtonId() == R.id.rb_white ? 1 : 0;
    }

    public ColorSeekBarView getColorCsb() {
        return mColorCsb;
    }

    public ColorSeekBarView getBrightCsb() {
        return mBrightCsb;
    }

    private OnColorTypeChange mOnColorTypeChange;

    public void setOnColorTypeChange(OnColorTypeChange mOnColorTypeChange) {
        this.mOnColorTypeChange = mOnColorTypeChange;
    }

    private OnColorChangeListener mColorChangeListener;

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        mColorChangeListener = listener;
    }

    public interface OnColorChangeListener {
        void onColorChange(int brightness, int r, int g, int b);

        void onWhiteChange(int brightness, int color);
    }

    @Override
    public void onProgressChange(ColorSeekBarView view, int type, int val) {
        // Without a listener the drag is dropped. In colorful mode the whole current state is
        // sent; in white mode only the bar that moved is reported, with -1 in the argument that
        // did not change.
        if (mColorChangeListener != null) {
            if (mColorRadioGroup.getCheckedRadioButtonId() == R.id.rb_colorful) {
                Log.i(TAG, "onProgressChange() colorful...");
                int brightness = mBrightCsb.getValue();
                int color = mColorCsb.getValue();
                mColorChangeListener.onColorChange(brightness, Color.red(color), Color.green(color), Color.blue(color));
            } else {
                Log.i(TAG, "onProgressChange() white... color = " + (view.getId() == R.id.colorview_color) + "   bright = " + (view.getId() == R.id.colorview_bright));
                if (view.getId() == R.id.colorview_color) {
                    int value = mColorCsb.getValue();
                    mColorChangeListener.onWhiteChange(-1, value);
                } else if (view.getId() == R.id.colorview_bright) {
                    // Uses the same 1-based rescaling as getWhiteBright rather than the raw bar
                    // value.
                    int brightness = getWhiteBright();
                    mColorChangeListener.onWhiteChange(brightness, -1);
                }
            }
        }
    }

    @Override
    public void onProgressChanged(ColorSeekBarView ev, int type, int value) {
        // Both callback names from ColorSeekBarView go to one handler, so either produces the same
        // report.
        onProgressChange(ev, type, value);
    }

    public interface OnColorTypeChange {
        void onChange(int type);
    }

    /**
     * Unlike onProgressChange, the white branch sends brightness and color together; its
     * brightness formula repeats getWhiteBright, so a change to one must be made in both.
     */
    public void triggerCallback() {
        if (mColorChangeListener != null) {
            if (mColorRadioGroup.getCheckedRadioButtonId() == R.id.rb_colorful) {
                int brightness = mBrightCsb.getValue();
                int color = mColorCsb.getValue();
                mColorChangeListener.onColorChange(brightness, Color.red(color), Color.green(color), Color.blue(color));
            } else {
                int color = mColorCsb.getValue();
                int bright = mBrightCsb.getValue();
                int brightness = (int) ((bright + 8) / 255F * 15 + 1);
                mColorChangeListener.onWhiteChange(brightness, color);
            }
        }

    }
}
