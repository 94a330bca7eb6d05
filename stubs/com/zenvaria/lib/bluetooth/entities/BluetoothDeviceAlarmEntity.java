/*
 * Stand-in for the lamp maker's Bluetooth SDK (the lamp is a device these machines lack): one alarm
 * kept on the emulated lamp. See managers/BluetoothDeviceManager for the emulation.
 */
package com.zenvaria.lib.bluetooth.entities;

import java.io.Serializable;

public class BluetoothDeviceAlarmEntity implements Serializable {

    private int index;
    private String title;
    private int ringType;
    private int ringId;
    private int hour;
    private int minute;
    /** Seven days, Sunday first; no day set means the alarm rings once. */
    private boolean[] repeat = new boolean[7];
    private boolean state = true;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setRingType(int ringType) {
        this.ringType = ringType;
    }

    public int getRingId() {
        return ringId;
    }

    public void setRingId(int ringId) {
        this.ringId = ringId;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public boolean[] getRepeat() {
        return repeat;
    }

    public void setRepeat(boolean[] repeat) {
        this.repeat = repeat;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
