/*
 * Wraps the one BluetoothDeviceManager of the app in a lazily built singleton. The constructor
 * registers this object as the manager's connection, mode and name listener, and hands the same
 * manager to DeviceMusicProxy. Each manager callback is fanned out in a fixed order. Lamp setup,
 * the music proxy and plug states come first, then the registered listener lists. The one-shot
 * A2DP callback is settled last. destory releases the manager and drops the singleton, so the next
 * getInstance builds a fresh manager.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.elvilio.device.musiclibrary.DeviceMusicProxy;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.UIUpdateManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampAdapterManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampTypeManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.SupportFunctionManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceAuxManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.elvilio.musiclibrary.extra.DeviceNotifyImpl;
import com.elvilio.musiclibrary.extra.ExtraDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用内唯一持有蓝牙设备管理类的代理: 连接、模式和改名的回调由此分发到各个界面.
 */
public class BluetoothDeviceManagerProxy implements BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener,
        BluetoothDeviceManager.OnBluetoothDeviceModeChangedListener, BluetoothDeviceManager.OnBluetoothDeviceNameChangedListener {

    /**
     * This stays null until the first getInstance and becomes null again after destory, so
     * setSleepModeIfNotNull does nothing while no manager exists.
     */
    private static BluetoothDeviceManagerProxy mInstance;

    private final Context mContext;
    private final BluetoothDeviceManager mBluetoothDeviceManager;
    /**
     * Connection and mode listeners are lists and can hold many entries. The connected-state and
     * name listeners are single slots, where each set replaces the previous one.
     */
    private final List<BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener> mConnectionStateListeners = new ArrayList<>();
    private final List<OnModeChangedListener> mModeChangedListeners = new ArrayList<>();
    private OnDeviceConnectedStateChangedListener mDeviceConnectedStateChangedListener;
    private OnBluzDeviceNameReadyListener mBluzDeviceNameReadyListener;
    /** 等待切换到A2DP模式的回调: 切换到模式0时成功, 断开时失败, 随后清除 */
    public ExtraDefine.ChangeToA2DPCallback mChangeToA2DPCallback;

    /**
     * Only the application context is kept, so the long-lived instance holds no activity.
     */
    private BluetoothDeviceManagerProxy(Context context) {
        mContext = context.getApplicationContext();
        mBluetoothDeviceManager = new BluetoothDeviceManager(mContext);
        // All three manager callbacks land in this class, which is the only place they are
        // dispatched from.
        mBluetoothDeviceManager.setOnBluetoothDeviceConnectionStateChangedListener(this);
        mBluetoothDeviceManager.setOnBluetoothDeviceModeChangedListener(this);
        mBluetoothDeviceManager.setOnBluetoothDeviceNameChangedListener(this);
        DeviceMusicProxy deviceMusicProxy = DeviceMusicProxy.getInstance(mContext);
        deviceMusicProxy.setBluetoothDeviceManager(mBluetoothDeviceManager);
        deviceMusicProxy.setOnBluetoothDeviceCardMusicManagerReadyListener();
        deviceMusicProxy.setOnBluetoothDeviceUsbMusicManagerReadyListener();
    }

    /**
     * The proxy, and with it the manager, is built only on the first call. The context passed to
     * any later call is ignored.
     */
    public static BluetoothDeviceManagerProxy getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new BluetoothDeviceManagerProxy(context);
        }
        return mInstance;
    }

    public static void setSleepModeIfNotNull(boolean sleepMode) {
        if (mInstance != null) {
            mInstance.setSleepMode(sleepMode);
        }
    }

    public BluetoothDeviceManager getBluetoothDeviceManager() {
        return mBluetoothDeviceManager;
    }

    public boolean isConnected() {
        return mBluetoothDeviceManager.getBluetoothDeviceConnected() != null;
    }

    public int getBluetoothManagerMode() {
        return mBluetoothDeviceManager.getMode();
    }

    /**
     * This only asks the device to switch. The actual mode arrives later through
     * onBluetoothDeviceModeChanged, which updates listeners and the pending A2DP callback.
     */
    public void setMode(int mode) {
        mBluetoothDeviceManager.setMode(mode);
    }

    public void changeToAlarm() {
        setMode(8);
    }

    public void changeToLineIn() {
        setMode(3);
    }

    public void setSleepMode(boolean sleepMode) {
        mBluetoothDeviceManager.setSleepMode(sleepMode);
    }

    /**
     * Plug states are read from the manager on demand. After every connect or disconnect, the TF
     * card and USB states are read again and pushed to the music side.
     */
    public boolean isPlugTFCard() {
        return mBluetoothDeviceManager.isDevicePlugIn(1);
    }

    public boolean isPlugLineIn() {
        return mBluetoothDeviceManager.isDevicePlugIn(2);
    }

    public boolean isPlugUsb() {
        return mBluetoothDeviceManager.isDevicePlugIn(3);
    }

    public int getCurrentVolume() {
        return mBluetoothDeviceManager.getCurrentVolume();
    }

    /**
     * The callback runs at once, before this method returns, with the manager's current aux
     * manager.
     */
    public void getBluetoothDeviceAusManager(OnDeviceAusManagerReady onDeviceAusManagerReady) {
        onDeviceAusManagerReady.onAusManagerReady(mBluetoothDeviceManager.getBluetoothDeviceAuxManager());
    }

    /** 设备改名结果的回调(1: A2DP 名称, 2: BLE 名称) */
    public void getBluzDeviceNameManager(OnBluzDeviceNameReadyListener listener) {
        // Only one name listener is kept. A name result that arrives while none is set is dropped.
        mBluzDeviceNameReadyListener = listener;
    }

    public void addOnModeChangedListener(OnModeChangedListener listener) {
        mModeChangedListeners.add(listener);
    }

    public void removeOnModeChangedListener(OnModeChangedListener listener) {
        mModeChangedListeners.remove(listener);
    }

    public void addOnBluetoothDeviceConnectionStateChangedListener(BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener listener) {
        mConnectionStateListeners.add(listener);
    }

    public void removeOnBluetoothDeviceConnectionStateChangedListener(BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener listener) {
        mConnectionStateListeners.remove(listener);
    }

    public void setDeviceConnectedStateChangedListener(OnDeviceConnectedStateChangedListener listener) {
        mDeviceConnectedStateChangedListener = listener;
    }

    /**
     * 释放蓝牙设备管理类
     *
     * @param disconnect 是否同时断开已连接的灯
     */
    public void destory(boolean disconnect) {
        // The device is disconnected before release, while the manager is still usable.
        BluetoothDevice device = mBluetoothDeviceManager.getBluetoothDeviceConnected();
        if (disconnect && device != null) {
            mBluetoothDeviceManager.disconnect(device);
        }
        mBluetoothDeviceManager.release();
        mConnectionStateListeners.clear();
        mModeChangedListeners.clear();
        // References to this instance taken before this call still point at the released manager.
        // getInstance will now build a new one.
        mInstance = null;
    }

    @Override
    public void onBluetoothDeviceConnectionStateChanged(BluetoothDevice device, int state) {
        // Only states 1 and 0 get lamp setup or teardown. Any other state reaches the listener
        // list and nothing else.
        if (state == 1) {
            // 连接上灯后: 按 MAC 确定灯的类型, 打开命令发送, 查询灯支持的功能, 并记下蓝牙就绪的时间
            String mac = device.getAddress();
            // The MAC is published statically and also selects the lamp type, before command
            // sending is enabled.
            LampAdapterManager.sConnectedLampMAC = mac;
            LampAdapterManager lampAdapterManager = LampAdapterManager.getInstance(mContext);
            lampAdapterManager.setLampType(LampTypeManager.getLampTypeByMAC(mac));
            lampAdapterManager.setEnableSendCommand(true);
            // Support functions are queried per MAC here and cleared on disconnect below.
            SupportFunctionManager.getInstance().getSupportFunction(mBluetoothDeviceManager, mac);
            UIUpdateManager.setLastBTReadyTime();
            CustomApplication.notifyTypeChange();
        } else if (state == 0) {
            SupportFunctionManager.getInstance().clearSupportFunction();
            CustomApplication.notifyTypeChange();
        }
        // The music proxy learns of the connection first. Then TF card and USB presence are
        // re-read and pushed to both the music proxy and DeviceNotifyImpl.
        if (state == 0 || state == 1) {
            DeviceMusicProxy deviceMusicProxy = DeviceMusicProxy.getInstance(mContext);
            if (state == 1) {
                deviceMusicProxy.notifyBluetoothConnected();
            } else {
                deviceMusicProxy.notifyBluetoothDisconnected();
            }
            deviceMusicProxy.onTFCardPlugChange(isPlugTFCard());
            deviceMusicProxy.onUDiskPlugChange(isPlugUsb());
            DeviceNotifyImpl.getInstance().notifyTFCardPlugChange(isPlugTFCard());
            DeviceNotifyImpl.getInstance().notifyUDiskPlugChange(isPlugUsb());
        }
        // The single connected-state listener gets a plain boolean and is called only for states 0
        // and 1.
        if (mDeviceConnectedStateChangedListener != null && (state == 0 || state == 1)) {
            mDeviceConnectedStateChangedListener.onConnectedChanged(state == 1);
        }
        // Iterating a copy lets a listener add or remove listeners during its callback without a
        // ConcurrentModificationException.
        for (BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener listener : new ArrayList<>(mConnectionStateListeners)) {
            listener.onBluetoothDeviceConnectionStateChanged(device, state);
        }
        if (state == 0 || state == 1) {
            // 连接时才能调节灯的音量
            DeviceNotifyImpl.getInstance().notifyDeviceVolumeEnableChange();
        }
        // A disconnect while a switch to A2DP is pending fails it. Clearing the field afterwards
        // makes the callback fire at most once.
        if (state == 0 && mChangeToA2DPCallback != null) {
            mChangeToA2DPCallback.onChangeToA2DPFailure();
            mChangeToA2DPCallback = null;
        }
    }

    @Override
    public void onBluetoothDeviceModeChanged(int mode) {
        // The application's mode and the music proxy are updated before any listener hears of the
        // change.
        CustomApplication.setMode(mode);
        DeviceMusicProxy.getInstance(mContext).setMode(mode, true);
        // A copy is used for the same reason as with the connection listeners.
        for (OnModeChangedListener listener : new ArrayList<>(mModeChangedListeners)) {
            listener.onModeChanged(mode);
        }
        // A non-zero mode leaves a pending A2DP callback waiting. Only mode 0 or a disconnect ends
        // it.
        if (mode != 0) {
            // 灯不再播放手机的声音
            DeviceNotifyImpl.getInstance().notifyExistNotA2DP();
        } else if (mChangeToA2DPCallback != null) {
            mChangeToA2DPCallback.onChangeToA2DPSuccess();
            mChangeToA2DPCallback = null;
        }
    }

    @Override
    public void onBluetoothDeviceNameChanged(int nameType, boolean success) {
        if (mBluzDeviceNameReadyListener != null) {
            mBluzDeviceNameReadyListener.onBluzDeviceNameReadyListener(nameType, success);
        }
    }

    public interface OnModeChangedListener {
        void onModeChanged(int mode);
    }

    public interface OnDeviceConnectedStateChangedListener {
        void onConnectedChanged(boolean isConnected);
    }

    public interface OnDeviceAusManagerReady {
        void onAusManagerReady(BluetoothDeviceAuxManager auxManager);
    }

    public interface OnBluzDeviceNameReadyListener {
        void onBluzDeviceNameReadyListener(int bluetoothDeviceNameType, boolean status);
    }
}
