/*
 * Stand-in for the lamp maker's Bluetooth SDK (the lamp is a device these machines lack): the player
 * of the songs on the USB disk in the emulated lamp.
 */
package com.zenvaria.lib.bluetooth.managers;

public class BluetoothDeviceUsbMusicManager extends BluetoothDeviceMusicManager.MediumPlayer {

    BluetoothDeviceUsbMusicManager() {
        super("USB", 8);
    }
}
