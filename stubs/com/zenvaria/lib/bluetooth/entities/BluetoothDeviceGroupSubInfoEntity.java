/*
 * Stand-in for the lamp maker's Bluetooth SDK (the lamp is a device these machines lack): one RF433
 * sub-lamp group slot (1..8) of the emulated lamp.
 */
package com.zenvaria.lib.bluetooth.entities;

public class BluetoothDeviceGroupSubInfoEntity {

    private final int subChildNumber;
    private final boolean groupSub;
    private final String name;

    public BluetoothDeviceGroupSubInfoEntity(int subChildNumber, boolean isGroupSub, String name) {
        this.subChildNumber = subChildNumber;
        this.groupSub = isGroupSub;
        this.name = name;
    }

    public int getSubChildNumber() {
        return subChildNumber;
    }

    public boolean isGroupSub() {
        return groupSub;
    }

    public String getName() {
        return name;
    }
}
