/*
 * Holds one city's weather fields as plain strings, set and read through accessors, with no
 * parsing or checks.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.media.weather;

/**
 * 中国天气网 cityinfo 接口的 weatherinfo: 城市, 最低和最高气温, 天气, 天气图标, 发布时间
 */
public class CityWeatherBean {
    private String city;
    /**
     * cityid, img1, img2 and ptime have setters but no getters, so they are only ever read by
     * toString.
     */
    private String cityid;
    /**
     * The temperatures are kept as text, so whatever they contain reaches the spoken report
     * unchanged.
     */
    private String temp1;
    private String temp2;
    private String weather;
    private String img1;
    private String img2;
    private String ptime;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getTemp1() {
        return temp1;
    }

    public void setTemp1(String temp1) {
        this.temp1 = temp1;
    }

    public String getTemp2() {
        return temp2;
    }

    public void setTemp2(String temp2) {
        this.temp2 = temp2;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setPtime(String ptime) {
        this.ptime = ptime;
    }

    @Override
    public String toString() {
        return "CityWeatherBean{city=" + city + ", cityid=" + cityid + ", temp1=" + temp1 + ", temp2=" + temp2
                + ", weather=" + weather + ", img1=" + img1 + ", img2=" + img2 + ", ptime=" + ptime + '}';
    }
}
