/*
 * Provides the lamp control panel: it inflates a layout holding a ChangdaView, a color/white
 * RadioGroup and a brightness label, and connects them to the Bluetooth lamp. User gestures arrive
 * through the OnLampViewListener callbacks. Those marked fromUser are wrapped in Runnables and
 * handed to LampControlManager.sendRunnable, and the Runnables read the current values back from
 * ChangdaView when they execute. Lamp-side feedback (ILampStateListener) is not applied directly;
 * it is posted as delayed messages with integer codes to the manager, gated by
 * UIUpdateManager.isUpdateColorUI. The public control and update methods write values onto the
 * views without sending anything to the lamp.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.MainActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.UIUpdateManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampAdapterManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.lamp.ILampConstants;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.lamp.ILampStateListener;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.lamp.ILampViewControl;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.lamp.LampControlManager;
import com.elvilio.device.musiclibrary.DeviceMusicProxy;

/**
 * 控制灯的公共界面
 * **/

public class ChangdaLampLayout extends FrameLayout implements ILampViewControl.OnLampViewListener,
                                                               RadioGroup.OnCheckedChangeListener,
                                                               ILampStateListener, ILampConstants,
                                                               DeviceMusicProxy.ModeChangeCallback {


    /**
     * Both the input source and the holder of the current brightness, color and cold-white values
     * that the send Runnables read at run time, so those values are taken when the Runnable
     * executes, not when the gesture happened.
     */
    private ChangdaView mChangdaView;
    /** 彩色和白色选择 */
    private RadioGroup mColorWhiteRG;

    /**亮度值显示*/
    private TextView mBrightnessTv;

    /** 使用控制灯的方法和回调控制灯的方法类*/
    private LampControlManager mLampControlManager;
    /** 使用控制灯的方法*/
    private LampAdapterManager mLampAdapterManager;

    /** 音乐律动入口*/
    private ImageView ivSpeedEntrance;
    /**
     * 进去音乐律动界面
     * */
    private Runnable startSpeakViewRunnable;

    public ChangdaLampLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The managers must exist and this must be registered as the lamp handler before
        // inflation; initView runs after inflation because findViewById only finds children once
        // the layout is added to this.
        initBase(context);
        // getLayoutId is overridable, but any layout it returns must contain view_changda,
        // rg_switch_color and tv_brightness, because initView calls methods on the first two
        // without null checks.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        initView();
    }

    /**
     * 初始化相关的控制灯的管理对象
     * */
    protected void initBase(Context context) {
        /** 初始化对应的控制灯界面的管理类*/
        mLampControlManager =  LampControlManager.getInstance(getContext().getApplicationContext());
        /** 初始化对应的控制灯的adapter*/
        mLampAdapterManager = LampAdapterManager.getInstance(context.getApplicationContext());

        /** 界面和控制灯的管理回调*/
        mLampControlManager.setLampHandler(this);
    }

    /***
     * 初始化控制灯界面的view
     * */
    protected void initView() {

        /** 查找对应灯控制界面的view*/
        mChangdaView = (ChangdaView) findViewById(R.id.view_changda);
        mColorWhiteRG = (RadioGroup) findViewById(R.id.rg_switch_color);
        mBrightnessTv = (TextView) findViewById(R.id.tv_brightness);

        /***控制返回界面的回调监听*/
        mChangdaView.setOnViewChangeListener(this);
        /**传化彩白模式点击监听*/
        mColorWhiteRG.setOnCheckedChangeListener(this);
        ///如果当前的语言是中文状态下，就需要加载律动视图
        if(MainActivity.isZhLanguage(getContext())){
            /** 查找就是获取子控件*/
            ivSpeedEntrance = (ImageView) findViewById(R.id.iv_speed_entrance);
            // Only looked up in Chinese-language mode, and the layout may lack it; when absent the
            // field stays null, getIvSpeedEntrance returns null and onModeChange does nothing.
            if (ivSpeedEntrance != null) {
                ivSpeedEntrance.setVisibility(View.VISIBLE);
                ivSpeedEntrance.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        /***进入律动界面*/
                        if (startSpeakViewRunnable != null) {
                            // The Runnable is read at click time, so clicks before
                            // setStartSpeakViewRunnable are ignored and a later call replaces the
                            // target.
                            startSpeakViewRunnable.run();
                        }
                    }
                });
            }
        }
    }

    /**布局Id*/
    protected int getLayoutId() {
        return R.layout.layout_changeda_group;
    }

    /** 获取单个仿照厂大App灯效的view*/
    public ChangdaView getChangdaView() {
        return mChangdaView;
    }

    /** 获取律动的entranceView*/
    public ImageView getIvSpeedEntrance() {
        return ivSpeedEntrance;
    }

    /**
     * 设置进入音乐律动界面的回调
     * */
    public void setStartSpeakViewRunnable(Runnable startSpeakViewRunnable) {
        this.startSpeakViewRunnable = startSpeakViewRunnable;
    }

    /***
     *  从转盘上传递过来的颜色动画
     *  在滑动的过程中就回调具体操作***/
    @Override
    public void onColorChange(int red, int green, int blue,
                              boolean isColorType, boolean fromUser) {
        // Changes made programmatically (fromUser false) are not sent, so values pushed onto the
        // view from lamp feedback are not echoed back to the lamp.
        if (fromUser) {
            // The Runnable captures red, green, blue and isColorType, but takes brightness from
            // the view when it runs.
            Runnable colorRunnable = getColorRunnable(red, green, blue, isColorType);
            /** 如果当前是需要向蓝牙发送数据，就要进行相应的操作*/
            mLampControlManager.sendRunnable(colorRunnable);
        }
    }

    /**
     * 从转盘中放手的回调接口的方法
     * 当前是按下手离开屏幕恢复操作
     */
    @Override
    public void onColorChangeEnd(int red, int green, int blue, boolean isColorType, boolean fromUser) {
        // The release reuses the drag path so the final position is also sent, then the connect
        // prompt is shown.
        onColorChange(red, green, blue, isColorType, fromUser);
        /** 显示连接提示框*/
        mLampControlManager.showConnectDialog();
    }

    /**当前接收滚动的回调值*/
    @Override
    public void onBrightChange(int bright, boolean isColorType, boolean fromUser) {
        /** 显示当前的亮度值*/
        mBrightnessTv.setText(bright +"%");
        // The label is updated for every change, including programmatic ones, while only user
        // drags reach the lamp.
        if (fromUser) {
            Runnable runnable = getWhiteRunnable(bright, isColorType);
            /** 向蓝牙发送数值*/
            mLampControlManager.sendRunnable(runnable);
        }
    }

    @Override
    public void onBrightChangeEnd(int bright, boolean isColorType, boolean fromUser) {
        onBrightChange(bright, isColorType, fromUser);
        /** 显示连接提示框*/
        mLampControlManager.showConnectDialog();
    }

    /** 手指滑动到滚动条的实时回到操作*/
    @Override
    public void onBrightScrollTouch(boolean isTouched) {
        // On release the label is not hidden here; message code 9 is posted with a 2 × 1000 ms
        // delay instead, so the value stays on screen for two seconds.
        if (isTouched) {
            /** 亮度值就显示出来*/
            mBrightnessTv.setVisibility(View.VISIBLE);
        } else {
            /** 就需要延迟消失*/
            mLampControlManager.sendMessageDelayed(null, 9, 2 * 1000);
        }
        /** 显示连接提示框*/
        mLampControlManager.showConnectDialog();
    }

    @Override
    public void onSwitchChanged(boolean isOff, boolean fromUser) {
        if (fromUser) {
            // Only user toggles post message code 8 carrying isOff, delayed by
            // UIUpdateManager.getSwitchColorWhiteTime().
            mLampControlManager.sendMessageDelayed(isOff, 8, UIUpdateManager.getSwitchColorWhiteTime());
        }
        /** 显示连接提示框*/
        mLampControlManager.showConnectDialog();
    }

    /** 彩色和白色模式的切换回调监听*/
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // isColor is used only for the log; the branches re-test the ids, so an id matching
        // neither button, such as the -1 a cleared group reports, posts nothing.
        boolean isColor = checkedId == R.id.rb_color;
        logI("onCheckedChanged() checkedId isColor = " + isColor);
        if (checkedId == R.id.rb_color) {
            // Message code 7 carries true for color mode and false for white mode.
            mLampControlManager.sendMessageDelayed(true, 7, UIUpdateManager.getSwitchColorWhiteTime());
        } else if(checkedId == R.id.rb_white) {
            mLampControlManager.sendMessageDelayed(false, 7, UIUpdateManager.getSwitchColorWhiteTime());
        }

        /** 显示连接提示框*/
        mLampControlManager.showConnectDialog();
    }



    /**
     * Inquiry replies and unsolicited feedback share one path, so both are subject to the same
     * isUpdateColorUI gate and delay.
     */
    @Override
    public void onLampStateInqiryBackChange(boolean colorState, boolean onorOff) {
        updateColorAndSwitchFeedBack(colorState, onorOff);

    }

    @Override
    public void onLampStateFeedBackChange(boolean colorState, boolean onorOff) {
        updateColorAndSwitchFeedBack(colorState, onorOff);
    }

    /** 当前的是彩色的律动模式*/
    @Override
    public void onLampRhythmChange(int rhythm) {
    }

    /** 设置rgb颜色的值*/
    @Override
    public void onLampColor(int brightness, int red, int green, int blue) {
        if (UIUpdateManager.isUpdateColorUI()) {

            // Packed in the order brightness, red, green, blue for message code 2; whoever unpacks
            // it depends on this order.
            int[] intRgb = {brightness, red, green, blue};
            mLampControlManager.sendMessageDelayed(intRgb, 2, UIUpdateManager.getUIUpdateDelayTime());
        }

    }

    @Override
    public void onLampBrightness(int brightness) {
        if (UIUpdateManager.isUpdateColorUI()) {
            // Message code 3 carries the raw brightness value.
            mLampControlManager.sendMessageDelayed(brightness, 3, UIUpdateManager.getUIUpdateDelayTime());
        }

    }

    @Override
    public void OnLampSeekBarNum(int seekBarNum) {
        if (UIUpdateManager.isUpdateColorUI()) {
            // Message code 4 carries the seek bar value.
            mLampControlManager.sendMessageDelayed(seekBarNum, 4, UIUpdateManager.getUIUpdateDelayTime());
        }
    }

    /** 带彩白的当前的灯是否有白灯*/
    @Override
    public void LampSupportColdAndWhite(boolean filament) {
        // This flag decides whether a non-color drag in getColorRunnable sends cold/warm white at
        // all.
        mChangdaView.setHasColdWhite(filament);
    }

    @Override
    public void onBluetoothDisconnected() {
        // After a disconnect, non-color drags send nothing until the lamp reports cold-white
        // support again.
        mChangdaView.setHasColdWhite(false);
    }

    /**
     * Passing null to removeCallbacksAndMessages clears every pending Runnable and message on the
     * shared handler, including delayed UI updates and queued lamp commands.
     */
    @Override
    public void onDestroy() {
        /** 需要把handler的所有监听事件移除掉*/
        mLampControlManager.getLampUIHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public void onModeChange(int mode) {
        if (ivSpeedEntrance != null) {
            // Mode 0 shows the entrance; any other mode uses INVISIBLE, which keeps its layout
            // space so surrounding views do not shift.
            if (mode == 0) {
                ivSpeedEntrance.setVisibility(View.VISIBLE);
            } else {
                ivSpeedEntrance.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置当前的彩色和白色定位的问题
     * */
    public void setColorWhiteChecked(boolean checkedColor) {
        // The listener is detached while checking programmatically; otherwise onCheckedChanged
        // would post message 7 and send the mode back to the lamp.
        mColorWhiteRG.setOnCheckedChangeListener(null);
        if (checkedColor) {
            ((RadioButton)findViewById(R.id.rb_color)).setChecked(true);
        } else {
            ((RadioButton)findViewById(R.id.rb_white)).setChecked(true);
        }
        mColorWhiteRG.setOnCheckedChangeListener(this);
    }

    public void controlLampColor(int brightness, int red, int green, int blue) {
        // Brightness goes into the alpha channel only for the log; for brightness 128 and pure red
        // this logs 80FF0000, while the view receives 128 separately and the opaque color
        // FFFF0000.
        int color = Color.argb(brightness, red, green, blue);
        logI("controlLampColor() color = " + Integer.toHexString(color).toUpperCase());
        mChangdaView.setBrightnessValue255(brightness);
        mChangdaView.setColorValue(Color.rgb(red, green, blue));
    }

    public void controlLampBrightness(int brightness) {
        logI("controlLampBrightness() brightness = " + brightness);
        // Goes to the 16-suffixed setter, whereas controlLampColor passes its brightness to the
        // 255-suffixed one.
        mChangdaView.setBrightnessValue16(brightness);
    }

    public void controlLampSeekBarNum(int mSeekBarNum) {
        logI("controlLampSeekBarNum() mSeekBarNum = " + mSeekBarNum);
        mChangdaView.setColdWhiteValue(mSeekBarNum);
    }

    /**
     * 更新灯的彩色和白色的模式
     * */
    public void updateLampColorWhiteAndSwitch(boolean colorState, boolean onorOff) {
        logI("updateLampColorWhiteAndSwitch() colorState = " + colorState + "   onorOff = " + onorOff);
        // When on, the radio matching colorState is checked; when off, no mode is selected, and
        // the clear is done with the listener detached so nothing is sent.
        if (onorOff) {
            setColorWhiteChecked(colorState);
        } else {
            mColorWhiteRG.setOnCheckedChangeListener(null);
            mColorWhiteRG.clearCheck();
            mColorWhiteRG.setOnCheckedChangeListener(this);
        }
        // setLampSwitch is given the off state, hence the negation.
        mChangdaView.setLampSwitch(!onorOff, false);
        mChangdaView.setLampState(colorState);
        // The effect layout is requested only when the lamp is both on and in color mode.
        mLampControlManager.notifyEffectLayoutShow(onorOff && colorState, false);
    }


    /**
     * uiHandler调用重置设置亮度值显示不可见
     * */
    public void setBrightTVInvisible() {
        mBrightnessTv.setVisibility(View.INVISIBLE);
    }
    /**
     *       更新切换彩色和白色，开关的UI界面
     * */
    private void updateColorAndSwitchFeedBack(boolean colorState, boolean onorOff) {
        logI("updateColorAndSwitchFeedBack() colorState = " + colorState + "   onorOff = " + onorOff + "   isUpdateColorUI = "
            + UIUpdateManager.isUpdateColorUI());

        if (UIUpdateManager.isUpdateColorUI()) {
            // Order is colorState then onorOff for message code 6.
            boolean[] params = {colorState, onorOff};
            /** 发送设置彩色和白色，以及LampSwitch*/
            mLampControlManager.sendMessageDelayed(params, 6,
                    UIUpdateManager.getUIUpdateDelayTime());
        }
    }



    /**
     *      点击按钮切换当前灯是否开启
     * */
    public void switchPower(boolean isOff) {
        // Both UIUpdateManager timing markers are updated before the on/off command is issued.
        UIUpdateManager.setSwitchColorWhiteTime();
        UIUpdateManager.clearColorTime();
        if (isOff) {
            mLampAdapterManager.lampOff();
        } else {
            mLampAdapterManager.lampOn();
        }
    }

    /**
     *      点击按钮切换当前是彩色模式还是白色模式
     * */
    public void switchColorWhite(boolean isColor) {
        UIUpdateManager.setSwitchColorWhiteTime();
        UIUpdateManager.clearColorTime();
        if (isColor) {
            mLampAdapterManager.turnColorOn();
        } else {
            // Switching to white turns the common light on and then queries its status, while
            // color mode issues a single command.
            mLampAdapterManager.turnCommonOn();
            mLampAdapterManager.getCommonStatus();
        }
    }

    private Runnable getColorRunnable(final int red, final int green, final int blue, final boolean isColorType) {

        return new Runnable() {
            @Override
            public void run() {
                Log.v("ILampConstants", "runPicker() color = " + Integer.toHexString(Color.rgb(red, green, blue))
                        + "   isColdWarm = " + !isColorType);
                // In color mode the drag sends the captured RGB with the view's 255-scale
                // brightness.
                if (isColorType) {
                    mLampControlManager.getLampAdapterManager()
                            .setColor(mChangdaView.getBrightness255(), red, green, blue);
                } else{
                    // In white mode the captured RGB is ignored; cold/warm white is sent only when
                    // the view reports support, otherwise the Runnable sends nothing.
                    if (mChangdaView.getHasColdWhite()) {
                        mLampControlManager.getLampAdapterManager()
                                .setColdAndWarmWhite(mChangdaView.getColdWhiteValue());
                    }
                }

            }
        };
    }

    private Runnable getWhiteRunnable(final int bright, final boolean isColorType) {
        return  new Runnable() {
            @Override
            public void run() {
                logV("runBright() bright = " + bright + "   isColdWarm = " + isColorType);
                if (isColorType) {
                    // In color mode a brightness drag re-sends the view's current color split into
                    // channels together with its 255-scale brightness; the bright argument itself
                    // is only logged.
                    int color = mChangdaView.getColorValue();
                    mLampControlManager.getLampAdapterManager().setColor(
                            mChangdaView.getBrightness255(), Color.red(color), Color.green(color), Color.blue(color));
                } else {
                    // In white mode the lamp receives the view's 16-suffixed brightness, not the
                    // percentage shown in the label.
                    int tranBri = mChangdaView.getBrightness16();
                    logV("runBright() setBrightness(bright) bright" + tranBri);
                    mLampControlManager.getLampAdapterManager().setBrightness(tranBri);
                }
            }
        };
    }

    /** 日志输出已关闭 */
    private void logI(String msg) {
    }

    /** 日志输出已关闭 */
    private void logV(String msg) {
    }
}
