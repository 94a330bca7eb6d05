package com.zenvaria.app.colorbluetoothlamp.v3.changda.bean;

/**
 * A city of the local city table: its weather code, name and pinyin.
 */
public class CityBean {
    private String cityCode;
    private String cityName;
    private String pinyin;

    /**
     * All fields are set here once. There are no setters, so a city never changes.
     */
    public CityBean(String cityCode, String cityName, String pinyin) {
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.pinyin = pinyin;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getPinyin() {
        return pinyin;
    }
}
