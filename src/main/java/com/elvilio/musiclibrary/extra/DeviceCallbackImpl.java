/*
 * A process-wide proxy for the device's DeviceCallback: library code calls this singleton, and
 * each call is passed to the one delegate installed through setDeviceCallback. Until a delegate is
 * set, or after it is set to null, void calls do nothing and queries return fixed fallbacks: true
 * for the A2DP check, false for plug and volume-enable states, -1 for the effect and 0 for the
 * volume.
 */
package com.elvilio.musiclibrary.extra;

/**
 *
 * 获取设备相关状态回调
 *
 */

public class DeviceCallbackImpl implements ExtraDefine.DeviceCallback {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DeviceCallbackImpl instance = null;

    /**
     * Holds only one delegate at a time; a later setDeviceCallback replaces it.
     */
    private ExtraDefine.DeviceCallback mDeviceCallback;

    private DeviceCallbackImpl () {

    }

    public static DeviceCallbackImpl getInstance () {
        if (instance == null) {
            instance = new DeviceCallbackImpl();
        }
        return instance;
    }

    @Override
    public void onTFCardViewClick() {
        if (mDeviceCallback != null) {
            mDeviceCallback.onTFCardViewClick();
        }
    }

    @Override
    public void onUDiskViewClick() {
        if (mDeviceCallback != null) {
            mDeviceCallback.onUDiskViewClick();
        }
    }

    @Override
    public boolean changeToA2DPModeIfNot(ExtraDefine.ChangeToA2DPCallback callback) {
        // With no delegate this returns true, so callers carry on as if already in A2DP mode, and
        // the passed callback is never invoked.
        return mDeviceCallback != null ? mDeviceCallback.changeToA2DPModeIfNot(callback): true;
    }

    @Override
    public void setEffect(int effect_id) {
        if (mDeviceCallback != null) {
            mDeviceCallback.setEffect(effect_id);
        }
    }

    @Override
    public boolean isTFCardPlug() {
        return mDeviceCallback != null ? mDeviceCallback.isTFCardPlug(): false;
    }

    @Override
    public boolean isUDiskPlug() {
        return mDeviceCallback != null ? mDeviceCallback.isUDiskPlug(): false;
    }

    @Override
    public int getEffect() {
        // The -1 fallback lies outside the Effect ids, which start at 0, so callers can tell "no
        // device" apart from a real effect.
        return mDeviceCallback != null ? mDeviceCallback.getEffect(): -1;
    }

    @Override
    public boolean isEnableDeviceVolume() {
        return mDeviceCallback != null ? mDeviceCallback.isEnableDeviceVolume(): false;
    }

    @Override
    public int getCurrentVolume() {
        return mDeviceCallback != null ? mDeviceCallback.getCurrentVolume(): 0;
    }

    @Override
    public void setDeviceVolume(int volume) {
        if (mDeviceCallback != null) {
            mDeviceCallback.setDeviceVolume(volume);
        }
    }

    /**
     * Passing null brings back the fallback answers in every method above.
     */
    public void setDeviceCallback(ExtraDefine.DeviceCallback deviceCallback) {
        mDeviceCallback = deviceCallback;
    }
}
