/*
 * Wraps the lamp manager obtained through the Bluetooth proxy, so the rest of the app can send
 * lamp commands and receive lamp feedback without holding that manager. Most commands look the
 * manager up on each call and drop the command when it is null. Incoming callbacks first store
 * their values in LampStateManager, then forward them to the registered LampListener or
 * LampAlarmListener objects. After getInstance, init must be called before any feedback arrives;
 * destory undoes init and discards the singleton.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import com.elvilio.musiclibrary.extra.DeviceNotifyImpl;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.ISupportFunction;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.SupportFunctionManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.IGroupControl;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceColorLampManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceCommonLampManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 灯控的统一入口: 向已连接的灯发送命令, 并把灯反馈的状态分发给各个监听者.
 */
public class LampManager implements IGroupControl, SupportFunctionManager.SupportFunctionListener,
        BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener,
        BluetoothDeviceCommonLampManager.OnBluetoothDeviceCommonLampStateChangedListener,
        BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampStateChangedListener,
        BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampAlarmListener {

    private static final String TAG = LampManager.class.getSimpleName();

    /** 彩灯亮度的最大值 */
    public static final int MAX_BRIGHT_COLORFUL = 255;

    private static LampManager mInstance;

    /**
     * Only the application context is kept, so the singleton holds no Activity.
     */
    private final Context mContext;
    /**
     * Both lists keep insertion order and reject null and duplicates. Every callback iterates over
     * a copy, so a listener can remove itself while it is being notified.
     */
    private final List<LampListener> mLampListeners = new ArrayList<>();
    private final List<LampAlarmListener> mLampAlarmListeners = new ArrayList<>();

    private LampManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * The context is used only on first creation; later calls return the existing instance
     * whatever context they pass.
     */
    public static LampManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new LampManager(context);
        }
        return mInstance;
    }

    /**
     * 开始接收灯的反馈: 连接上灯时注册灯的回调, 并查询灯的当前状态
     */
    public void init() {
        // Listening for connection changes lets the lamp callbacks be registered again once a lamp
        // manager exists, because registerLampListeners does nothing while it is null.
        getProxy().addOnBluetoothDeviceConnectionStateChangedListener(this);
        // SupportFunctionManager is given this object through a setter, so the onSupport callbacks
        // below arrive here.
        SupportFunctionManager.getInstance().setSupportFunctionListener(this);
        // Covers the case where a lamp manager already exists when init runs.
        registerLampListeners();
    }

    public void destory() {
        getProxy().removeOnBluetoothDeviceConnectionStateChangedListener(this);
        // Passing null detaches this object, so support changes stop arriving here.
        SupportFunctionManager.getInstance().setSupportFunctionListener(null);
        // Lamp callbacks are cleared only if a lamp manager exists at this moment.
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.setOnBluetoothDeviceCommonLampStateChangedListener(null);
            lamp.setOnBluetoothDeviceColorLampStateChangedListener(null);
            lamp.setOnBluetoothDeviceColorLampAlarmListener(null);
        }
        // Clearing the lists and the singleton means callers must add their listeners again after
        // a new getInstance and init.
        mLampListeners.clear();
        mLampAlarmListeners.clear();
        mInstance = null;
    }

    private void registerLampListeners() {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            // All three kinds of lamp callback point at this object, so every feedback type goes
            // through the handlers below.
            lamp.setOnBluetoothDeviceCommonLampStateChangedListener(this);
            lamp.setOnBluetoothDeviceColorLampStateChangedListener(this);
            lamp.setOnBluetoothDeviceColorLampAlarmListener(this);
        }
    }

    private BluetoothDeviceManagerProxy getProxy() {
        return BluetoothDeviceManagerProxy.getInstance(mContext);
    }

    /** 未连接灯时为 null, 命令随之丢弃 */
    private BluetoothDeviceColorLampManager getColorLampManager() {
        return getProxy().getBluetoothDeviceManager().getBluetoothDeviceColorLampManager();
    }

    public void addOnBluetoothDeviceLampListener(LampListener listener) {
        if (listener != null && !mLampListeners.contains(listener)) {
            mLampListeners.add(listener);
        }
    }

    public void removeOnBluetoothDeviceLampListener(LampListener listener) {
        // Removing a listener that was never added does nothing.
        mLampListeners.remove(listener);
    }

    public void addOnBluetoothDeviceLampAlarmListener(LampAlarmListener listener) {
        if (listener != null && !mLampAlarmListeners.contains(listener)) {
            mLampAlarmListeners.add(listener);
        }
    }

    public void removeOnBluetoothDeviceLampAlarmListener(LampAlarmListener listener) {
        mLampAlarmListeners.remove(listener);
    }

    // ---------------------------------------------------------------- 查询

    public boolean isConnected() {
        // Connection state comes from the proxy, separately from the lamp-manager lookup that the
        // commands use.
        return getProxy().isConnected();
    }

    public boolean isSupportFunction(int function) {
        // The answers come from SupportFunctionManager's current state; no request is sent to the
        // lamp.
        return SupportFunctionManager.getInstance().isSupport(function);
    }

    public boolean isSupportLightBrightness() {
        // Brightness support has its own query in SupportFunctionManager rather than a function
        // id.
        return SupportFunctionManager.getInstance().isSupportLightBrightness();
    }

    public boolean isSupportDeviceRename() {
        // Each feature check maps to one ISupportFunction constant passed to isSupportFunction.
        return isSupportFunction(ISupportFunction.RENAME_DEVICE);
    }

    public boolean isSupportFM() {
        return isSupportFunction(ISupportFunction.FM_RADIO);
    }

    public boolean isSupportOfflineAlarm() {
        return isSupportFunction(ISupportFunction.OFF_LINE_ALARM);
    }

    public void getColorStatus() {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            // Queries only start a request; the answers arrive later through the feedback
            // callbacks below.
            lamp.getColorStatus();
        }
    }

    public void getCommonStatus() {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.getStatus();
        }
    }

    public void getColdAndWarmWhite() {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.getColdAndWarmWhite();
        }
    }

    /** 结果经 SupportFunctionManager 回到 LampListener.LampSupportColdAndWhite */
    public void getSupportColdAndWarmWhiteStatus() {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            // The listener is attached before the request, so the reply already has a receiver
            // when it arrives.
            lamp.setOnBluetoothDeviceCommonLampGlobalUIChangedListener(SupportFunctionManager.getInstance());
            lamp.getSupportColdAndWarmWhiteStatus();
        }
    }

    // ---------------------------------------------------------------- 灯控命令

    public void setColor(int brightness, int red, int green, int blue) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            // When no lamp manager exists the command is lost, and the caller gets no return value
            // or error to show it.
            lamp.setColor(brightness, red, green, blue);
        }
    }

    /** V2 的灯没有彩光亮度, 亮度已折算进 RGB */
    public void setColorV2(int red, int green, int blue) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            // Uses the lamp manager's three-argument setColor, which has no brightness parameter.
            lamp.setColor(red, green, blue);
        }
    }

    /** 白光亮度 1..16 */
    public void setBrightness(int brightness) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.setBrightness(brightness);
        }
    }

    /** 冷暖白 0..255 */
    public void setColdAndWarmWhite(int value) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.setColdAndWarmWhite(value);
        }
    }

    public void setLampEffect(int effect) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            // Effect ids go straight to the lamp manager without a range check.
            lamp.setEffect(effect);
        }
    }

    public void lampOn() {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            // lampOn and lampOff both use setPower and differ only in the flag.
            lamp.setPower(true);
        }
    }

    public void lampOff() {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.setPower(false);
        }
    }

    /** 按灯最后反馈的开关状态切换 */
    public void LampOnorOff() {
        // LampStateManager's on flag is refreshed only by the status callbacks below, so before
        // any feedback the toggle depends on its starting value.
        if (LampStateManager.getInstance().isLampState()) {
            lampOff();
        } else {
            lampOn();
        }
    }

    public void turnColorOn() {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            // turnColorOn and turnCommonOn use separate lamp-manager calls rather than setPower.
            lamp.turnColorOn();
        }
    }

    public void turnCommonOn() {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.turnOn();
        }
    }

    /** 1: 开始睡眠倒计时, 2: 取消 */
    public void setSleepCountdownNotice(int notice) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.setSleepCountdownNotice(notice);
        }
    }

    /** 让设备进入睡眠模式(98) */
    public void sleep() {
        // Sent through the proxy instead of the lamp manager, so it is not skipped when that
        // manager is null.
        getProxy().setMode(98);
    }

    // ---------------------------------------------------------------- 闹钟灯光

    public void getAlarmWithLight(int index) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.getAlarmLight(index);
        }
    }

    public void setAlarmWithCommonLight(int index, int brightness, int coldWarm, boolean mute) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            // Type 1 marks white light, and red, green and blue are sent as 0.
            lamp.setAlarmLight(index, 1, brightness, coldWarm, mute, 0, 0, 0);
        }
    }

    public void setAlarmWithColorLight(int index, int brightness, int coldWarm, boolean mute, int red, int green, int blue) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            // Type 2 marks colour light; the cold/warm value is still sent alongside the RGB
            // values.
            lamp.setAlarmLight(index, 2, brightness, coldWarm, mute, red, green, blue);
        }
    }

    // ---------------------------------------------------------------- 分组 (IGroupControl)

    @Override
    public void deleteGroupSubColorLampRF433(int position) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            // The group methods from here on only forward to the lamp manager, and drop the call
            // in the same way when it is null.
            lamp.deleteGroupSubColorLampRF433(position);
        }
    }

    @Override
    public void deleteAllGroupSubColorLampRF433() {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.deleteAllGroupSubColorLampRF433();
        }
    }

    @Override
    public void updateGroupSubColorLampRF433(int id, int position, String name) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.updateGroupSubColorLampRF433(id, position, name);
        }
    }

    @Override
    public void getGroupSubRF433CurrentInfo(BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampGroupChildInfoListener listener) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            // The listener is handed to the lamp manager for this request; when no manager exists
            // it is never called.
            lamp.getGroupSubRF433CurrentInfo(listener);
        }
    }

    @Override
    public void resetAllGroupSubColorLampsRF433() {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.resetAllGroupSubColorLampsRF433();
        }
    }

    @Override
    public void addGroupSubColorLampRF433(int id, String name) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.addGroupSubColorLampRF433(id, name);
        }
    }

    public void setSubRF433ColorLampPaired() {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            // Unlike the methods around it, this one is not part of IGroupControl.
            lamp.setSubRF433ColorLampPaired();
        }
    }

    @Override
    public void getGroupControlColorLampRF433CurrentInfo(BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampGroupControlInfoListener listener) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.getGroupControlColorLampRF433CurrentInfo(listener);
        }
    }

    @Override
    public boolean setOnBluetoothDeviceColorLampGroupSub24GInfoListener(BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampGroupSub24GInfoListener listener) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.setOnBluetoothDeviceColorLampGroupSub24GInfoListener(listener);
        }
        // Returns whether the listener was actually set, so the caller can tell that no lamp
        // manager was there.
        return lamp != null;
    }

    @Override
    public void getGroupSubColorLamp24GCurrentInfo() {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.getGroupSubColorLamp24GCurrentInfo();
        }
    }

    @Override
    public void getGroupSubColorLamp24GConnection() {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.getGroupSubColorLamp24GConnection();
        }
    }

    @Override
    public void getGroupSubColorLamp24GOfA2DP() {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.getGroupSubColorLamp24GOfA2DP();
        }
    }

    @Override
    public void setGroupSubColorLamp24GOfA2DP(int... args) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            // The varargs are passed on as the same int array.
            lamp.setGroupSubColorLamp24GOfA2DP(args);
        }
    }

    @Override
    public void updateGroupSubColorLamp24G(String macAddress, int index, String name) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.updateGroupSubColorLamp24G(macAddress, index, name);
        }
    }

    @Override
    public void setGroupSubColorLampRF433(int... args) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.setGroupSubColorLampRF433(args);
        }
    }

    @Override
    public void setGroupSubColorLamp24G(int... args) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.setGroupSubColorLamp24G(args);
        }
    }

    @Override
    public void setGroupMainColorLampRF433() {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            // The main-lamp setters take no arguments, while the main-sub variants forward their
            // int arrays.
            lamp.setGroupMainColorLampRF433();
        }
    }

    @Override
    public void setGroupMainSubColorLamp24G(int... args) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.setGroupMainSubColorLamp24G(args);
        }
    }

    @Override
    public void setGroupMainColorLamp24G() {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.setGroupMainColorLamp24G();
        }
    }

    @Override
    public void setGroupMainColorLamp24GOfA2DP() {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.setGroupMainColorLamp24GOfA2DP();
        }
    }

    @Override
    public void setGroupMainSubColorLamp24GOfA2DP(int... args) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.setGroupMainSubColorLamp24GOfA2DP(args);
        }
    }

    @Override
    public void setGroupMainSubColorLampRF433(int... args) {
        BluetoothDeviceColorLampManager lamp = getColorLampManager();
        if (lamp != null) {
            lamp.setGroupMainSubColorLampRF433(args);
        }
    }

    // ---------------------------------------------------------------- 灯的反馈

    @Override
    public void onBluetoothDeviceConnectionStateChanged(BluetoothDevice device, int state) {
        // State 1 re-registers the lamp callbacks and asks for both colour and common status, so
        // the stored state and the listeners receive current values.
        if (state == 1) {
            registerLampListeners();
            getColorStatus();
            getCommonStatus();
        }
    }

    @Override
    public void onBluetoothDeviceCommonLampStatus(boolean colorMode, boolean on) {
        // Both status callbacks store the state before notifying, so listeners that read
        // LampStateManager see the new values. This one calls onLampStateInqiryBackChange and the
        // next one calls onLampStateFeedBackChange.
        updateLampState(colorMode, on);
        for (LampListener listener : new ArrayList<>(mLampListeners)) {
            listener.onLampStateInqiryBackChange(colorMode, on);
        }
    }

    @Override
    public void onBluetoothDeviceCommonLampStateChanged(boolean colorMode, boolean on) {
        updateLampState(colorMode, on);
        for (LampListener listener : new ArrayList<>(mLampListeners)) {
            listener.onLampStateFeedBackChange(colorMode, on);
        }
    }

    private void updateLampState(boolean colorMode, boolean on) {
        LampStateManager.getInstance().setColorLamp(colorMode);
        LampStateManager.getInstance().setLampState(on);
    }

    @Override
    public void onBluetoothDeviceCommonLampBrightness(int brightness) {
        LampStateManager.getInstance().setWhiteBrightness(brightness);
        for (LampListener listener : new ArrayList<>(mLampListeners)) {
            listener.onLampBrightness(brightness);
        }
    }

    @Override
    public void onBluetoothDeviceCommonLampColdAndWarmWhite(int value) {
        LampStateManager.getInstance().setWhiteValue(value);
        for (LampListener listener : new ArrayList<>(mLampListeners)) {
            // The cold/warm value reaches listeners through OnLampSeekBarNum.
            listener.OnLampSeekBarNum(value);
        }
    }

    @Override
    public void onBluetoothDeviceColorLampColor(int brightness, int red, int green, int blue) {
        // Uses the four-argument setColorLamp, which takes brightness and RGB, not the boolean one
        // used for colour mode.
        LampStateManager.getInstance().setColorLamp(brightness, red, green, blue);
        for (LampListener listener : new ArrayList<>(mLampListeners)) {
            listener.onLampColor(brightness, red, green, blue);
        }
    }

    @Override
    public void onBluetoothDeviceColorLampRhythm(int effect) {
        LampStateManager.getInstance().setRhythm(effect);
        for (LampListener listener : new ArrayList<>(mLampListeners)) {
            listener.onLampRhythmChange(effect);
        }
        // After the lamp listeners, the effect is also passed to the music library's device
        // notifier.
        DeviceNotifyImpl.getInstance().notifyEffectChanged(effect);
    }

    @Override
    public void onBluetoothDeviceColorLampAlarm(int index, boolean mute) {
        // Alarm callbacks store no state; they only pass the values on to the alarm listeners.
        for (LampAlarmListener listener : new ArrayList<>(mLampAlarmListeners)) {
            listener.onLampAlarm(index, mute);
        }
    }

    @Override
    public void onBluetoothDeviceColorLampAlarmColor(int type, int red, int green, int blue, int brightness, int coldWarm) {
        for (LampAlarmListener listener : new ArrayList<>(mLampAlarmListeners)) {
            // The six values are forwarded in the order they arrive: type, RGB, brightness, then
            // cold/warm.
            listener.onLampAlarmColor(type, red, green, blue, brightness, coldWarm);
        }
    }

    /** 支持的功能已知后重新查询灯的状态, 颜色按灯的能力(有无彩光亮度)解读 */
    @Override
    public void onSupportFunctionChange(List<Integer> functions) {
        getColorStatus();
        getCommonStatus();
        // The functions list itself is not read; only the re-query and the app-wide notification
        // happen.
        CustomApplication.notifyTypeChange();
    }

    @Override
    public void onSupportColdAndWarmWhiteChange(boolean isSupport) {
        // This support flag is not stored in LampStateManager, so a listener added later cannot
        // read it from here.
        for (LampListener listener : new ArrayList<>(mLampListeners)) {
            listener.LampSupportColdAndWhite(isSupport);
        }
    }

    @Override
    public void onSupportEQModeChange(int modeEQType) {
        Log.i(TAG, "onSupportEQModeChange() modeEQType = " + modeEQType);
        // An EQ mode change only triggers the app-wide type notification; lamp listeners are not
        // called.
        CustomApplication.notifyTypeChange();
    }

    /**
     * Each method except LampSupportColdAndWhite is called after LampStateManager has stored the
     * matching value.
     */
    public interface LampListener {
        /**
         * Called from onBluetoothDeviceCommonLampStatus.
         */
        void onLampStateInqiryBackChange(boolean colorState, boolean on);

        /**
         * Called from onBluetoothDeviceCommonLampStateChanged.
         */
        void onLampStateFeedBackChange(boolean colorState, boolean on);

        void onLampRhythmChange(int rhythm);

        void onLampColor(int brightness, int red, int green, int blue);

        /** 白光亮度 1..16 */
        void onLampBrightness(int brightness);

        /** 冷暖白 0..255 */
        void OnLampSeekBarNum(int seekBarNum);

        /**
         * Called only from onSupportColdAndWarmWhiteChange.
         */
        void LampSupportColdAndWhite(boolean isSupport);
    }

    public interface LampAlarmListener {
        /**
         * Forwarded as received, with no stored copy.
         */
        void onLampAlarm(int alarmIndex, boolean isMute);

        /** lampType 1 白光, 2 彩光 */
        void onLampAlarmColor(int lampType, int red, int green, int blue, int brightness, int coldWarm);
    }
}
