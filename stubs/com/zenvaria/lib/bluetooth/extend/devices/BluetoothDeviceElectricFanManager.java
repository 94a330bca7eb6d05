/*
 * Stand-in for the lamp maker's Bluetooth SDK (the lamp is a device these machines lack): the electric
 * fan the SDK can drive; the emulation keeps its speed stage.
 */
package com.zenvaria.lib.bluetooth.extend.devices;

public class BluetoothDeviceElectricFanManager {

    private static BluetoothDeviceElectricFanManager sInstance;
    private int mSpeedStage;

    public static BluetoothDeviceElectricFanManager getInstance() {
        if (sInstance == null) {
            sInstance = new BluetoothDeviceElectricFanManager();
        }
        return sInstance;
    }

    /** 0 off, 1 low, 2 middle, 3 high. */
    public void setSpeedStage(int stage) {
        mSpeedStage = stage;
    }
}
