/*
 * Holds the ring settings for an alarm as a mutable, serializable value object with a getter and
 * setter for each field, plus a toString that prints every field. AlarmRingBuilder converts it to
 * and from rows of the alarmRing table, and AlarmRingDAO saves it keyed by alarm_id, so its fields
 * must stay in step with that table's columns.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.bean;

import java.io.Serializable;

/**
 * 闹铃铃声设置
 */
public class AlarmRingBean implements Serializable {
    /**
     * A fixed serial id keeps serialized copies readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 5438964561570604705L;

    /**
     * Row key of the alarmRing table, filled by AlarmRingBuilder.build; AlarmRingDAO.delete
     * matches rows on this value.
     */
    private int id;

    /**
     * AlarmRingDAO looks rows up by this value and uses it to choose between insert and update.
     */
    private int alarm_id;

    private String cityName;

    /**
     * AlarmRingBuilder stores this as 1 when true and 0 when false.
     */
    private boolean weatherOpen;

    private String musicPath;

    private String musicName;

    private int fmBand;

    private int fmFrequency;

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

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isWeatherOpen() {
        return weatherOpen;
    }

    public void setWeatherOpen(boolean weatherOpen) {
        this.weatherOpen = weatherOpen;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public int getFmBand() {
        return fmBand;
    }

    public void setFmBand(int fmBand) {
        this.fmBand = fmBand;
    }

    public int getFmFrequency() {
        return fmFrequency;
    }

    public void setFmFrequency(int fmFrequency) {
        this.fmFrequency = fmFrequency;
    }

    @Override
    public String toString() {
        return "AlarmRingBean [id=" + id + ", alarm_id=" + alarm_id + ", cityName=" + cityName + ", weatherOpen=" + weatherOpen + ", musicPath=" + musicPath
                + ", musicName=" + musicName + ", fmBand=" + fmBand + ", fmFrequency=" + fmFrequency + "]";
    }

}
