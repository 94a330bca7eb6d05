/*
 * Lamp state listener that adds Bluetooth-disconnect and teardown callbacks to the LampManager
 * lamp listener.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.lamp;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;

/**
 * 灯控状态改变
 */

public interface ILampStateListener extends LampManager.LampListener {

    void onBluetoothDisconnected();

    void onDestroy();
}
