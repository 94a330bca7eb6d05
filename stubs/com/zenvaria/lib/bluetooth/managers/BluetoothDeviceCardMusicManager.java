/*
 * Stand-in for the lamp maker's Bluetooth SDK (the lamp is a device these machines lack): the player
 * of the songs on the emulated lamp's TF card.
 */
package com.zenvaria.lib.bluetooth.managers;

public class BluetoothDeviceCardMusicManager extends BluetoothDeviceMusicManager.MediumPlayer {

    BluetoothDeviceCardMusicManager() {
        super("Card", 12);
    }
}
