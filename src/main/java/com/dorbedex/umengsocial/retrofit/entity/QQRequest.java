/*
 * Holds the QQ profile under the same snake_case names as the sign-in service's keys. Every value,
 * including gender and level, stays a string, so any conversion is up to the caller.
 */
package com.dorbedex.umengsocial.retrofit.entity;

/**
 * The QQ profile that the sign-in service hands over, read from its data map.
 */
public class QQRequest {

    private String screen_name;
    private String openid;
    private String profile_image_url;
    /**
     * Kept as the raw string from the map; nothing here turns it into a boolean.
     */
    private String is_yellow_vip;
    private String level;
    private String province;
    private String city;
    private String gender;

    public String getScreen_name() {
        return screen_name;
    }

    public String getOpenid() {
        return openid;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getIs_yellow_vip() {
        return is_yellow_vip;
    }

    public String getLevel() {
        return level;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getGender() {
        return gender;
    }
}
