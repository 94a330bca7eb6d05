/*
 * Holds, as one shared instance, the device's current play mode and the music manager that goes
 * with it, and fans device events out to registered screens. A caller first hands over a
 * BluetoothDeviceManager, then registers the card and USB ready hooks. After that,
 * getBluetoothDeviceMusicManager either reuses the cached manager or asks the device to switch
 * modes. When the device later reports a card or USB manager ready, the private listener caches it
 * and forwards it through localMusicManagerListener to the single external listener. setMode is
 * the only place the stored mode changes; it clears the cached manager and notifies the mode
 * callbacks, while separate lists carry plug and disconnect events.
 */
package com.elvilio.device.musiclibrary;

import android.content.Context;
import android.util.Log;

import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceCardMusicManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceMusicManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceUsbMusicManager;
import com.elvilio.device.musiclibrary.fragment.OnDevicePlugListener;
import com.elvilio.musiclibrary.extra.PlayManagerImpl;
import com.elvilio.musiclibrary.media.PlayerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备连接代理类. 将设备音乐播放的回调广播到所有的界面
 *
 */
public class DeviceMusicProxy {

    private static final String TAG = DeviceMusicProxy.class.getSimpleName();

    /**
     * destroy clears this, after which getInstance builds a fresh proxy with empty listener lists
     * and mode 0.
     */
    private static DeviceMusicProxy instance = null;
    private final Context mContext;
    private BluetoothDeviceManager bluzDeviceMan;        //设备管理类
    /**
     * Written only by setMode. Per the existing docs, 1 is TF card and 2 is USB disk; setMode
     * ignores 8.
     */
    private int deviceManagerMode = 0;            //当前设备的播放模式，默认0
    /**
     * Filled by the card or USB ready listener, and set back to null by setMode whenever the mode
     * actually changes, so a cached manager always belongs to the current mode.
     */
    private BluetoothDeviceMusicManager.IBluetoothDeviceMusicManager deviceMusicManager;                //设备音乐管理对象
    /**
     * A single slot rather than a list: each registration replaces the previous listener, and
     * passing null silences all ready and failure forwarding.
     */
    private OnDeviceMusicManagerReadyListener remoteMusicManagerReadyListener;    //设备音乐管理对象初始化完成时的接口监听

    private DeviceMusicProxy(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only the application context is stored, so the shared instance does not keep alive whichever
     * screen first asked for it.
     */
    public static DeviceMusicProxy getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceMusicProxy(context.getApplicationContext());
        }
        return instance;
    }

    /** 释放资源 */
    public void destroy() {
        instance = null;
    }

    /**
     * 判断当前设备是否处于“设备音乐播放”模式
     *
     * @return true：处于；false：不处于
     */
    public boolean isInMusicManagerMode() {
        return this.deviceManagerMode == 1 || this.deviceManagerMode == 2;
    }

    /**
     * 注册设备初始化完成接口回调
     * @param deviceMusicManagerReadyListener 设备初始化完成接口
     */
    public void setOnBluetoothDeviceMusicReadyListener(OnDeviceMusicManagerReadyListener deviceMusicManagerReadyListener) {
        Log.i(TAG, "setOnBluetoothDeviceMusicReadyListener() deviceMusicManagerReadyListener = " + deviceMusicManagerReadyListener);
        this.remoteMusicManagerReadyListener = deviceMusicManagerReadyListener;
        if (this.remoteMusicManagerReadyListener != null) {
            // The new listener is replayed the current state at once. If no manager has been
            // cached yet, it receives a null manager with the current mode, for example (null, 0).
            this.remoteMusicManagerReadyListener.onMusicManagerReady(deviceMusicManager, deviceManagerMode);
        }
    }

    /**
     * 注册设备管理接口
     *
     * @param bluzDeviceMan 设备管理类
     */
    public void setBluetoothDeviceManager(BluetoothDeviceManager bluzDeviceMan) {
        this.bluzDeviceMan = bluzDeviceMan;
    }

    /**
     * 注册一个TF卡就绪回调
     */
    public void setOnBluetoothDeviceCardMusicManagerReadyListener() {
        // Does nothing when no device manager has been set, so setBluetoothDeviceManager must be
        // called first.
        if (this.bluzDeviceMan != null) {
            this.bluzDeviceMan.setOnBluetoothDeviceCardMusicManagerReadyListener(cardMusicReadyListener);
        }
    }

    /**
     * 添加USB Mode回调
     */
    public void setOnBluetoothDeviceUsbMusicManagerReadyListener() {
        if (this.bluzDeviceMan != null) {
            this.bluzDeviceMan.setOnBluetoothDeviceUsbMusicManagerReadyListener(usbMusicManagerReadyListener);
        }
    }

    /**
     * 根据Mode，获取保存当前设备音乐播放工具类
     *
     * @param cardMusicManagerMode 设备模式
     * @return true：音乐管理对象已就绪；false：未就绪或正在切换模式
     */
    public boolean getBluetoothDeviceMusicManager(int cardMusicManagerMode) {
        // Only modes 1 and 2 get a plug check: mode 1 checks plug id 1 and mode 2 checks plug id
        // 3. The check is skipped entirely when no device manager is set, and other modes go
        // straight to the reuse test.
        switch (cardMusicManagerMode) {
            case 1:
                //  根据当前SD卡插入状态，获取管理器
                if (bluzDeviceMan != null && !bluzDeviceMan.isDevicePlugIn(1)) {
                    localMusicManagerListener.onMusicManagerReadyFailed(cardMusicManagerMode);
                    //  TF卡未插入，返回失败
                    return false;
                }
                break;
            case 2:
                //  根据当前USB插入状态，获取管理器
                if (bluzDeviceMan != null && !bluzDeviceMan.isDevicePlugIn(3)) {
                    localMusicManagerListener.onMusicManagerReadyFailed(cardMusicManagerMode);
                    //  U盘未插入，返回失败
                    return false;
                }
                break;
        }
        // 是否需要进行模式的切换
        boolean needChange = true;
        // The cache is reused only when its type matches both the stored mode and the requested
        // mode. For example, with a cached card manager in mode 1, a request for 1 returns true at
        // once, while a request for 2 falls through to a device mode switch.
        if (this.deviceMusicManager != null) {
            if (this.deviceMusicManager instanceof BluetoothDeviceCardMusicManager
                    && this.deviceManagerMode == 1) {
                if (cardMusicManagerMode == this.deviceManagerMode) {
                    needChange = false;
                }
            } else if (this.deviceMusicManager instanceof BluetoothDeviceUsbMusicManager
                    && this.deviceManagerMode == 2) {
                if (cardMusicManagerMode == this.deviceManagerMode) {
                    needChange = false;
                }
            }
            if (!needChange) {  // 如果不需要进行模式的进行切换，则不重新设置，
                // 仅调用 onMusicManagerReady 回调
                localMusicManagerListener.onMusicManagerReady(this.deviceMusicManager, deviceManagerMode);
                return true;
            }
        }
        // 设置模式
        if (bluzDeviceMan != null) {
            // The switch completes asynchronously: the result arrives later through
            // cardMusicReadyListener or usbMusicManagerReadyListener. This method does not change
            // deviceManagerMode itself.
            bluzDeviceMan.setMode(cardMusicManagerMode);
        } else {
            localMusicManagerListener.onMusicManagerReadyFailed(cardMusicManagerMode);
        }
        // False means either that a switch was requested and the manager will arrive later, or
        // that the failure callback has already been sent.
        return false;
    }

    /** 加载TF卡音乐 */
    private BluetoothDeviceManager.OnBluetoothDeviceCardMusicManagerReadyListener cardMusicReadyListener =
            new BluetoothDeviceManager.OnBluetoothDeviceCardMusicManagerReadyListener() {

                @Override
                public void onBluetoothDeviceCardMusicManagerReady() {
                    Log.d(TAG, ">>>Bluetooth Device Card Music Manager Ready");
                    if (bluzDeviceMan != null) {
                        // The ready event carries no manager itself, so it is pulled from the
                        // device manager. A null result is reported as a failure, with the current
                        // mode as the error code.
                        deviceMusicManager = bluzDeviceMan.getBluetoothDeviceCardMusicManager();
                        if (deviceMusicManager == null) {
                            localMusicManagerListener.onMusicManagerReadyFailed(deviceManagerMode);
                        } else {
                            localMusicManagerListener.onMusicManagerReady(deviceMusicManager, deviceManagerMode);
                        }
                    }
                }

            };
    /**
     * 设备音乐管理初始化完成接口回调
     */
    private OnDeviceMusicManagerReadyListener localMusicManagerListener = new OnDeviceMusicManagerReadyListener() {
        /** 返回创建的音乐管理对象 */
        @Override
        public void onMusicManagerReady(BluetoothDeviceMusicManager.IBluetoothDeviceMusicManager manager, int mode) {
            // 通知音乐管理对象就绪，并返回音乐管理对象和模式
            if (remoteMusicManagerReadyListener != null) {
                // Without an external listener the event is dropped rather than queued. A listener
                // registered later still gets the cached manager through the replay in
                // setOnBluetoothDeviceMusicReadyListener.
                remoteMusicManagerReadyListener.onMusicManagerReady(manager, mode);
            }
        }

        /** 通知音乐管理对象创建失败 */
        @Override
        public void onMusicManagerReadyFailed(int errorCode) {
            // 通知音乐管理对象未就绪，并返回错误码
            if (remoteMusicManagerReadyListener != null) {
                // Every caller shown passes a mode number here, so the error code is the mode that
                // could not be served.
                remoteMusicManagerReadyListener.onMusicManagerReadyFailed(errorCode);
            }
        }
    };

    /**
     * Unlike the card listener, this one forwards whatever the getter returns as ready, without a
     * null check.
     */
    private BluetoothDeviceManager.OnBluetoothDeviceUsbMusicManagerReadyListener usbMusicManagerReadyListener =
            new BluetoothDeviceManager.OnBluetoothDeviceUsbMusicManagerReadyListener() {

                @Override
                public void onBluetoothDeviceUsbMusicManagerReady() {
                    Log.d(TAG, ">>>Bluetooth Device Usb Music Manager Ready");
                    if (bluzDeviceMan != null) {
                        deviceMusicManager = bluzDeviceMan.getBluetoothDeviceUsbMusicManager();
                        localMusicManagerListener.onMusicManagerReady(deviceMusicManager, deviceManagerMode);
                    }
                }

            };

    /**
     * 设置当前设备的播放模式
     *
     * @param mode 播放模式
     * @param isDeviceChange 是否处于 user交互进行的设备切换
     */
    public void setMode(int mode, boolean isDeviceChange) {
        // Returns before the play-list setup and before any mode bookkeeping, so the stored mode
        // and the cached manager stay as they were.
        if (mode == 8) {  // 闹钟模式，不进行模式切换
            Log.i(TAG, "setMode() mode == BluetoothDeviceManager.Mode.ALARM");
            return;
        }
        Log.i(TAG, "setMode() mode = " + mode + "   isDeviceChange = " + isDeviceChange);
        // Applies only to a user-driven switch into mode 0, and builds the local play list only
        // when no play type has been chosen yet.
        if (isDeviceChange
                && mode == 0) {
            Log.i(TAG, "setMode() PlayManagerImpl.getInstance().initPlayList(mContext) PlayType = " + PlayerManager.getPlayType() );
            if (PlayerManager.getPlayType() == null) {
                PlayManagerImpl.getInstance().initPlayList(mContext, false);
            }
        }
        // Setting the same mode again does nothing, which keeps the cached manager available for
        // reuse by getBluetoothDeviceMusicManager.
        if (deviceManagerMode != mode) {
            this.deviceManagerMode = mode;
            deviceMusicManager = null;
            notifyModeChangeCallback(mode);
        }
    }


    /**
     * A plain list: the same listener can be added twice and then receives each event twice, and
     * remove drops one occurrence. Notify methods walk it in registration order.
     */
    private List<OnDevicePlugListener> mOnDevicePlugListenerList = new ArrayList<OnDevicePlugListener>();

    public void addOnDevicePlugListener(OnDevicePlugListener onDevicePlugListener) {
        mOnDevicePlugListenerList.add(onDevicePlugListener);
    }

    public void removeOnDevicePlugListener(OnDevicePlugListener onDevicePlugListener) {
        mOnDevicePlugListenerList.remove(onDevicePlugListener);
    }

    /**
     * 通知所有注册 mOnDevicePlugListenerList 的界面有TF卡插拔事件
     *
     * @param isPlugged true：已插入；false：未插入
     */
    public void onTFCardPlugChange(boolean isPlugged) {
        for (OnDevicePlugListener onDevicePlugListener : mOnDevicePlugListenerList) {
            onDevicePlugListener.onTFCardPlugChange(isPlugged);
        }
    }

    /**
     * 通知所有注册 mOnDevicePlugListenerList 的界面有U盘插拔事件
     *
     * @param isPlugged true：已插入；false：未插入
     */
    public void onUDiskPlugChange(boolean isPlugged) {
        for (OnDevicePlugListener onDevicePlugListener : mOnDevicePlugListenerList) {
            onDevicePlugListener.onUDiskPlugChange(isPlugged);
        }
    }

    /**
     * 判断设备是否插入了TF卡
     *
     * @return true：已插入；false：未插入
     */
    public boolean isPlugTFCard() {
        // Needs a device manager set beforehand; unlike getBluetoothDeviceMusicManager, there is
        // no null guard here.
        return bluzDeviceMan.isDevicePlugIn(1);
    }

    /**
     * 判断设备是否插入了U盘
     *
     * @return true：已插入；false：未插入
     */
    public boolean isPlugUDisk() {
        // Plug id 3 is the same id that getBluetoothDeviceMusicManager checks for mode 2.
        return bluzDeviceMan.isDevicePlugIn(3);
    }

    public boolean isMode(int mode) {
        Log.v(TAG, "isMode() mode = " + mode);
        return deviceManagerMode == mode;
    }

    /**
     * 当前是否为设备音乐模式：TF卡(1) || U盘(2)
     *
     * @return true：  设备的播放模式处于音乐播放；false：设备的播放模式没有处于音乐播放
     */
    public boolean isDeviceMode() {
        Log.v(TAG, "isDeviceMode() deviceManagerMode = " + deviceManagerMode);
        return deviceManagerMode == 1 || deviceManagerMode == 2;
    }

    public int getMode() {
        return deviceManagerMode;
    }

    public interface ModeChangeCallback {
        public void onModeChange(int mode);
    }

    private List<ModeChangeCallback> mModeChangeCallbackList = new ArrayList<ModeChangeCallback>();

    public void addModeChangeCallback(ModeChangeCallback modeChangeCallback) {
        mModeChangeCallbackList.add(modeChangeCallback);
    }

    public void removeModeChangeCallback(ModeChangeCallback modeChangeCallback) {
        mModeChangeCallbackList.remove(modeChangeCallback);
    }

    /**
     * Public, so callers can re-broadcast a mode without changing deviceManagerMode; setMode calls
     * it only on a real change.
     */
    public void notifyModeChangeCallback(int mode) {
        for (ModeChangeCallback modeChangeCallback : mModeChangeCallbackList) {
            modeChangeCallback.onModeChange(mode);
        }
    }

    private List<BluetoothDisconnectedListener> mBluetoothDisconnectedListenerList = new ArrayList<BluetoothDisconnectedListener>();

    public void addBluetoothDisconnectedListener(BluetoothDisconnectedListener bluetoothDisconnectedListener) {
        mBluetoothDisconnectedListenerList.add(bluetoothDisconnectedListener);
    }

    public void removeBluetoothDisconnectedListener(BluetoothDisconnectedListener bluetoothDisconnectedListener) {
        mBluetoothDisconnectedListenerList.remove(bluetoothDisconnectedListener);
    }

    public interface BluetoothDisconnectedListener {
        public void onBluetoothDisconnected();
    }

    /**
     * Starts false and is changed only by the two notify methods, not by any device manager state.
     */
    private boolean isConnected = false;

    /**
     * 通知所有注册mBluetoothDisconnectedListenerList的界面，有蓝牙断开连接
     */
    public void notifyBluetoothDisconnected() {
        // The flag is cleared before the listeners run, so any listener that queries
        // isBluetoothConnected already sees false.
        isConnected = false;
        for (BluetoothDisconnectedListener bluetoothDisconnectedListener : mBluetoothDisconnectedListenerList) {
            bluetoothDisconnectedListener.onBluetoothDisconnected();
        }
    }

    /**
     * Sets the flag only; no list is notified when a connection comes up.
     */
    public void notifyBluetoothConnected() {
        isConnected = true;
    }

    public boolean isBluetoothConnected() {
        return isConnected;
    }

}
