/*
 * A callback pair that reports either a ready music manager with the device mode, or a failure
 * reason code.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth;

import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceMusicManager;

public interface OnDeviceMusicManagerReadyListener {
    public void onMusicManagerReady(BluetoothDeviceMusicManager.IBluetoothDeviceMusicManager mgr, int device_mode);

    public void onMusicManagerReadyFailed(int reason);
}
