/*
 * Stand-in for the lamp maker's Bluetooth SDK (the lamp is a device these machines lack): one song on
 * the emulated lamp's card or USB disk.
 */
package com.zenvaria.lib.bluetooth.entities;

public class BluetoothDeviceMusicSongEntity {

    private final int index;
    private final String name;
    private final String artist;

    public BluetoothDeviceMusicSongEntity(int index, String name, String artist) {
        this.index = index;
        this.name = name;
        this.artist = artist;
    }

    /** 1-based number of the song on its medium. */
    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getArtist() {
        return artist;
    }
}
