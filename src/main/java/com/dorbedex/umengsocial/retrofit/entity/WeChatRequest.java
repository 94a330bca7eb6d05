/*
 * Holds the WeChat profile under the data map's own key names, with every value kept as a string.
 * Gender therefore stays text, unlike the int sex in LoginUserEntity.User.
 */
package com.dorbedex.umengsocial.retrofit.entity;

/**
 * The WeChat profile that the sign-in service hands over, read from its data map.
 */
public class WeChatRequest {

    private String openid;
    /**
     * Stored alongside openid; this class does not choose between the two ids.
     */
    private String unionid;
    private String screen_name;
    private String gender;
    private String profile_image_url;
    private String city;
    private String province;
    private String country;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getScreen_name() {
        return screen_name;
    }

    public String getGender() {
        return gender;
    }

    public String getProfile_image_url() {
        return profile_image_url;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getCountry() {
        return country;
    }
}
