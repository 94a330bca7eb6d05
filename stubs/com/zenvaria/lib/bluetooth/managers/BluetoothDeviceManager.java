/*
 * Stand-in for the lamp maker's Bluetooth SDK: the speaker-lamp is a device these machines lack, so
 * this is a plain emulation of one connected lamp, not the maker's protocol. Devices are found through
 * Android's BluetoothAdapter (its bonded devices and discovery); connecting one emulates the lamp
 * behind it: power, colour, white, brightness and effects (extend.devices), mode (A2DP, card, USB,
 * line-in, alarm, sleep), volume, alarms, sub-lamp groups and the songs on its card and USB disk.
 * Commands set that state; queries and the listeners the app registers hear it on the main thread.
 */
package com.zenvaria.lib.bluetooth.managers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceColorLampManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceCommonLampManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BluetoothDeviceManager {

    /** state 0 disconnected, 1 connected, 15 could not connect. */
    public interface OnBluetoothDeviceConnectionStateChangedListener {
        void onBluetoothDeviceConnectionStateChanged(BluetoothDevice device, int state);
    }

    public interface OnBluetoothDeviceDiscoveryListener {
        void onBluetoothDeviceDiscoveryStarted();

        void onBluetoothDeviceDiscoveryFound(BluetoothDevice device);

        void onBluetoothDeviceDiscoveryFinished();
    }

    /** mode 0 A2DP, 1 card, 2 USB, 3 line-in, 8 alarm, 98 sleep. */
    public interface OnBluetoothDeviceModeChangedListener {
        void onBluetoothDeviceModeChanged(int mode);
    }

    /** nameType 1 A2DP name, 2 BLE name. */
    public interface OnBluetoothDeviceNameChangedListener {
        void onBluetoothDeviceNameChanged(int nameType, boolean success);
    }

    public interface OnBluetoothDeviceSupportFunctionListener {
        void onBluetoothDeviceSupportFunctionStatus(List<Integer> list);

        void onBluetoothDeviceSupportFunctionTimeOut();
    }

    public interface OnBluetoothDeviceSupportEQTypeListener {
        void onBluetoothDeviceSupportEQType(int modeEQType);
    }

    public interface OnBluetoothDeviceCardMusicManagerReadyListener {
        void onBluetoothDeviceCardMusicManagerReady();
    }

    public interface OnBluetoothDeviceUsbMusicManagerReadyListener {
        void onBluetoothDeviceUsbMusicManagerReady();
    }

    /** Library functions of the lamp: A2DP, card, USB, FM, line-in, alarm, offline alarm, device name, fan. */
    private static final List<Integer> LIBRARY_FUNCTIONS = Arrays.asList(0, 1, 2, 5, 6, 10, 15, 17, 18);
    /** Device functions: 1 rename. */
    private static final List<Integer> DEVICE_FUNCTIONS = Collections.singletonList(1);
    private static final int PLUG_CARD = 1;
    private static final int PLUG_LINE_IN = 2;
    private static final int PLUG_USB = 3;

    private final Context mContext;
    private final BluetoothAdapter mAdapter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final BluetoothDeviceColorLampManager mColorLampManager = new BluetoothDeviceColorLampManager();
    private final BluetoothDeviceAlarmManager mAlarmManager = new BluetoothDeviceAlarmManager();
    private final BluetoothDeviceAuxManager mAuxManager = new BluetoothDeviceAuxManager();
    private final BluetoothDeviceCardMusicManager mCardMusicManager = new BluetoothDeviceCardMusicManager();
    private final BluetoothDeviceUsbMusicManager mUsbMusicManager = new BluetoothDeviceUsbMusicManager();

    private BluetoothDevice mConnected;
    private int mMode = -1;
    private int mVolume = 16;
    private boolean mForeground;
    private boolean mSleepMode;
    private String mNameBLE;
    private String mNameA2DP;
    private boolean mDiscovering;
    private boolean mReceiverRegistered;

    private OnBluetoothDeviceConnectionStateChangedListener mConnectionListener;
    private OnBluetoothDeviceDiscoveryListener mDiscoveryListener;
    private OnBluetoothDeviceModeChangedListener mModeListener;
    private OnBluetoothDeviceNameChangedListener mNameListener;
    private OnBluetoothDeviceCardMusicManagerReadyListener mCardReadyListener;
    private OnBluetoothDeviceUsbMusicManagerReadyListener mUsbReadyListener;

    private final BroadcastReceiver mDiscoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && mDiscoveryListener != null) {
                    mDiscoveryListener.onBluetoothDeviceDiscoveryFound(device);
                }
            } else {
                finishDiscovery();
            }
        }
    };

    public BluetoothDeviceManager(Context context) {
        mContext = context.getApplicationContext();
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    // ---- adapter and discovery ----

    public boolean isBluetoothSupported() {
        return mAdapter != null;
    }

    public boolean isBluetoothEnabled() {
        return mAdapter != null && mAdapter.isEnabled();
    }

    public void setOnBluetoothDeviceDiscoveryListener(OnBluetoothDeviceDiscoveryListener listener) {
        mDiscoveryListener = listener;
    }

    /** Reports the bonded devices at once, then each device that discovery finds. */
    public void startDiscovery() {
        if (!isBluetoothEnabled()) {
            return;
        }
        if (!mReceiverRegistered) {
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            if (Build.VERSION.SDK_INT >= 33) {
                mContext.registerReceiver(mDiscoveryReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                mContext.registerReceiver(mDiscoveryReceiver, filter);
            }
            mReceiverRegistered = true;
        }
        mDiscovering = true;
        if (mDiscoveryListener != null) {
            mDiscoveryListener.onBluetoothDeviceDiscoveryStarted();
            for (BluetoothDevice device : mAdapter.getBondedDevices()) {
                mDiscoveryListener.onBluetoothDeviceDiscoveryFound(device);
            }
        }
        mAdapter.startDiscovery();
    }

    public boolean isDiscovering() {
        return mDiscovering;
    }

    public void cancelDiscovery() {
        if (mAdapter != null) {
            mAdapter.cancelDiscovery();
        }
        finishDiscovery();
    }

    private void finishDiscovery() {
        if (mDiscovering) {
            mDiscovering = false;
            if (mDiscoveryListener != null) {
                mDiscoveryListener.onBluetoothDeviceDiscoveryFinished();
            }
        }
    }

    // ---- connection ----

    public void setOnBluetoothDeviceConnectionStateChangedListener(OnBluetoothDeviceConnectionStateChangedListener listener) {
        mConnectionListener = listener;
    }

    public BluetoothDevice getBluetoothDeviceConnected() {
        return mConnected;
    }

    /** Connects the lamp behind the device; with Bluetooth off the connection fails (state 15). */
    public void connect(BluetoothDevice device) {
        if (mConnected != null) {
            if (mConnected.equals(device)) {
                return;
            }
            disconnect(mConnected);
        }
        if (!isBluetoothEnabled()) {
            reportConnection(device, 15);
            return;
        }
        mConnected = device;
        mColorLampManager.setSupportBrightness(device.getAddress().startsWith("C9:A"));
        mColorLampManager.setSupport24G(device.getAddress().startsWith("C9:77"));
        reportConnection(device, 1);
        changeMode(0);
    }

    public void disconnect(BluetoothDevice device) {
        if (mConnected != null && mConnected.equals(device)) {
            mCardMusicManager.pause();
            mUsbMusicManager.pause();
            mConnected = null;
            mMode = -1;
            reportConnection(device, 0);
        }
    }

    /** Drops the listeners and stops discovery; the manager is not used afterwards. */
    public void release() {
        cancelDiscovery();
        if (mReceiverRegistered) {
            mContext.unregisterReceiver(mDiscoveryReceiver);
            mReceiverRegistered = false;
        }
        mHandler.removeCallbacksAndMessages(null);
        mConnectionListener = null;
        mDiscoveryListener = null;
        mModeListener = null;
        mNameListener = null;
    }

    public void setForeground(boolean foreground) {
        mForeground = foreground;
    }

    public void setSleepMode(boolean sleepMode) {
        mSleepMode = sleepMode;
    }

    private void reportConnection(final BluetoothDevice device, final int state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConnectionListener != null) {
                    mConnectionListener.onBluetoothDeviceConnectionStateChanged(device, state);
                }
            }
        });
    }

    // ---- functions of the connected lamp ----

    public boolean isSupport(int function) {
        return mConnected != null && LIBRARY_FUNCTIONS.contains(function);
    }

    public void getSupportFunction(final OnBluetoothDeviceSupportFunctionListener listener) {
        final boolean connected = mConnected != null;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    listener.onBluetoothDeviceSupportFunctionStatus(DEVICE_FUNCTIONS);
                } else {
                    listener.onBluetoothDeviceSupportFunctionTimeOut();
                }
            }
        });
    }

    /** EQ type 1: the lamp's own equalizer modes. */
    public void getSupportEQType(final OnBluetoothDeviceSupportEQTypeListener listener) {
        if (mConnected != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onBluetoothDeviceSupportEQType(1);
                }
            });
        }
    }

    public BluetoothDeviceColorLampManager getBluetoothDeviceColorLampManager() {
        return mConnected != null ? mColorLampManager : null;
    }

    public BluetoothDeviceCommonLampManager getBluetoothDeviceCommonLampManager() {
        return mConnected != null ? mColorLampManager : null;
    }

    public BluetoothDeviceAlarmManager getBluetoothDeviceAlarmManager() {
        return mConnected != null ? mAlarmManager : null;
    }

    public BluetoothDeviceAuxManager getBluetoothDeviceAuxManager() {
        return mConnected != null && mMode == 3 ? mAuxManager : null;
    }

    // ---- name and volume ----

    public void setOnBluetoothDeviceNameChangedListener(OnBluetoothDeviceNameChangedListener listener) {
        mNameListener = listener;
    }

    public void setDeviceNameBLE(String name) {
        boolean success = mConnected != null && !TextUtils.isEmpty(name);
        if (success) {
            mNameBLE = name;
        }
        reportName(2, success);
    }

    public void setDeviceNameA2DP(String name) {
        boolean success = mConnected != null && !TextUtils.isEmpty(name);
        if (success) {
            mNameA2DP = name;
        }
        reportName(1, success);
    }

    private void reportName(final int nameType, final boolean success) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mNameListener != null) {
                    mNameListener.onBluetoothDeviceNameChanged(nameType, success);
                }
            }
        });
    }

    /** 0..31. */
    public void setVolume(int volume) {
        if (mConnected != null) {
            mVolume = volume;
        }
    }

    public int getCurrentVolume() {
        return mVolume;
    }

    // ---- mode, plugged media and their players ----

    public void setOnBluetoothDeviceModeChangedListener(OnBluetoothDeviceModeChangedListener listener) {
        mModeListener = listener;
    }

    public void setOnBluetoothDeviceCardMusicManagerReadyListener(OnBluetoothDeviceCardMusicManagerReadyListener listener) {
        mCardReadyListener = listener;
    }

    public void setOnBluetoothDeviceUsbMusicManagerReadyListener(OnBluetoothDeviceUsbMusicManagerReadyListener listener) {
        mUsbReadyListener = listener;
    }

    /** -1 while no lamp is connected. */
    public int getMode() {
        return mMode;
    }

    /** The emulated lamp holds a TF card (1), a line-in cable (2) and a USB disk (3). */
    public boolean isDevicePlugIn(int plug) {
        return mConnected != null && (plug == PLUG_CARD || plug == PLUG_LINE_IN || plug == PLUG_USB);
    }

    public void setMode(int mode) {
        if (mConnected != null) {
            changeMode(mode);
        }
    }

    private void changeMode(final int mode) {
        if (mode != mMode) {
            if (mMode == 1) {
                mCardMusicManager.pause();
            } else if (mMode == 2) {
                mUsbMusicManager.pause();
            }
            mMode = mode;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mModeListener != null) {
                        mModeListener.onBluetoothDeviceModeChanged(mode);
                    }
                }
            });
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mode == 1 && mCardReadyListener != null) {
                    mCardReadyListener.onBluetoothDeviceCardMusicManagerReady();
                } else if (mode == 2 && mUsbReadyListener != null) {
                    mUsbReadyListener.onBluetoothDeviceUsbMusicManagerReady();
                }
            }
        });
    }

    public BluetoothDeviceMusicManager.IBluetoothDeviceMusicManager getBluetoothDeviceCardMusicManager() {
        return mConnected != null && mMode == 1 ? mCardMusicManager : null;
    }

    public BluetoothDeviceMusicManager.IBluetoothDeviceMusicManager getBluetoothDeviceUsbMusicManager() {
        return mConnected != null && mMode == 2 ? mUsbMusicManager : null;
    }
}
