/*
 * Holds one alarm's light as a plain mutable bean with no checks on any value. AlarmLightColorDAO
 * stores it by alarm_id. Its saveOrUpdate updates that alarm's row or inserts one, and its query
 * returns null while the alarm has none.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.bean;

/**
 * 闹铃灯光颜色: the light an alarm turns on. lampType 0 is a colour (color is RGB), 1 white
 * (color is the white value).
 */
public class AlarmLightColor {
    private int id;
    /**
     * This is the key the DAO matches rows on, so setting another alarm's id here makes
     * saveOrUpdate overwrite that alarm's light instead.
     */
    private int alarm_id;
    private int color;
    private int brightness;
    private int lampType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAlarm_id() {
        return alarm_id;
    }

    public void setAlarm_id(int alarm_id) {
        this.alarm_id = alarm_id;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public int getLampType() {
        return lampType;
    }

    public void setLampType(int lampType) {
        this.lampType = lampType;
    }

    @Override
    public String toString() {
        return "AlarmLightColor{id=" + id + ", alarm_id=" + alarm_id + ", color=" + color + ", brightness=" + brightness
                + ", lampType=" + lampType + '}';
    }
}
