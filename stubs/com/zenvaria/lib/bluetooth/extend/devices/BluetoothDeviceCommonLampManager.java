/*
 * Stand-in for the lamp maker's Bluetooth SDK (the lamp is a device these machines lack): the white
 * light and power of the emulated lamp. A plain emulation, not the maker's protocol: each command sets
 * the lamp's state and the registered listener hears it back on the main thread.
 */
package com.zenvaria.lib.bluetooth.extend.devices;

import android.os.Handler;
import android.os.Looper;

public class BluetoothDeviceCommonLampManager {

    public interface OnBluetoothDeviceCommonLampGlobalUIChangedListener {
        void onBluetoothDeviceCommonLampSupportColdAndWarmWhite(boolean isSupport);
    }

    public interface OnBluetoothDeviceCommonLampStateChangedListener {
        /** Answer to a status query. */
        void onBluetoothDeviceCommonLampStatus(boolean colorMode, boolean on);

        /** Sent when power or colour/white mode changes. */
        void onBluetoothDeviceCommonLampStateChanged(boolean colorMode, boolean on);

        /** White brightness, 1..16. */
        void onBluetoothDeviceCommonLampBrightness(int brightness);

        /** Cold to warm white, 0..255. */
        void onBluetoothDeviceCommonLampColdAndWarmWhite(int value);
    }

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    protected boolean mOn;
    protected boolean mColorMode;
    private int mWhiteBrightness = 16;
    private int mColdAndWarmWhite = 255;
    private int mSleepCountdownNotice;
    private OnBluetoothDeviceCommonLampGlobalUIChangedListener mGlobalUIListener;
    private OnBluetoothDeviceCommonLampStateChangedListener mStateListener;

    public void setOnBluetoothDeviceCommonLampGlobalUIChangedListener(OnBluetoothDeviceCommonLampGlobalUIChangedListener listener) {
        mGlobalUIListener = listener;
    }

    public void setOnBluetoothDeviceCommonLampStateChangedListener(OnBluetoothDeviceCommonLampStateChangedListener listener) {
        mStateListener = listener;
    }

    /** The emulated lamp has a cold and a warm white channel. */
    public void getSupportColdAndWarmWhiteStatus() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGlobalUIListener != null) {
                    mGlobalUIListener.onBluetoothDeviceCommonLampSupportColdAndWarmWhite(true);
                }
            }
        });
    }

    /** Power on or off, keeping the colour/white mode. */
    public void setPower(boolean on) {
        changeState(mColorMode, on);
    }

    /** White light on. */
    public void turnOn() {
        changeState(false, true);
    }

    public void setBrightness(int brightness) {
        changeState(false, true);
        mWhiteBrightness = brightness;
        reportBrightness();
    }

    public void setColdAndWarmWhite(int value) {
        changeState(false, true);
        mColdAndWarmWhite = value;
        reportColdAndWarmWhite();
    }

    public void getColdAndWarmWhite() {
        reportColdAndWarmWhite();
    }

    public void getStatus() {
        final boolean colorMode = mColorMode;
        final boolean on = mOn;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStateListener != null) {
                    mStateListener.onBluetoothDeviceCommonLampStatus(colorMode, on);
                }
            }
        });
        reportBrightness();
        reportColdAndWarmWhite();
    }

    /** 1 shows the sleep countdown on the lamp, 2 clears it. */
    public void setSleepCountdownNotice(int notice) {
        mSleepCountdownNotice = notice;
    }

    protected void changeState(final boolean colorMode, final boolean on) {
        if (colorMode != mColorMode || on != mOn) {
            mColorMode = colorMode;
            mOn = on;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mStateListener != null) {
                        mStateListener.onBluetoothDeviceCommonLampStateChanged(colorMode, on);
                    }
                }
            });
        }
    }

    private void reportBrightness() {
        final int brightness = mWhiteBrightness;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStateListener != null) {
                    mStateListener.onBluetoothDeviceCommonLampBrightness(brightness);
                }
            }
        });
    }

    private void reportColdAndWarmWhite() {
        final int value = mColdAndWarmWhite;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStateListener != null) {
                    mStateListener.onBluetoothDeviceCommonLampColdAndWarmWhite(value);
                }
            }
        });
    }
}
