/*
 * Stand-in for the lamp maker's Bluetooth SDK (the lamp is a device these machines lack): one of the
 * alarm rings built into the emulated lamp.
 */
package com.zenvaria.lib.bluetooth.entities;

public class BluetoothDeviceAlarmRingEntity {

    private final int id;
    private final String name;

    public BluetoothDeviceAlarmRingEntity(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
