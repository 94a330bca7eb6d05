/*
 * Stand-in for the lamp maker's Bluetooth SDK (the lamp is a device these machines lack): the line-in
 * (aux) input of the emulated lamp, playing or muted.
 */
package com.zenvaria.lib.bluetooth.managers;

import android.os.Handler;
import android.os.Looper;

public class BluetoothDeviceAuxManager {

    public interface OnBluetoothDeviceAuxPlayStateChangedListener {
        /** 1 playing, 2 stopped (muted). */
        void onBluetoothDeviceAuxStateChanged(int state);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mPlayState = 1;
    private OnBluetoothDeviceAuxPlayStateChangedListener mListener;

    BluetoothDeviceAuxManager() {
    }

    public void setOnBluetoothDeviceAuxPlayStateChangedListener(OnBluetoothDeviceAuxPlayStateChangedListener listener) {
        mListener = listener;
    }

    public int getCurrentPlayState() {
        return mPlayState;
    }

    public void switchMute() {
        final int state = mPlayState == 1 ? 2 : 1;
        mPlayState = state;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onBluetoothDeviceAuxStateChanged(state);
                }
            }
        });
    }
}
