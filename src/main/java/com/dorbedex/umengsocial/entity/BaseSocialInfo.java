/*
 * Holds the WeChat and QQ app credentials that UmengSocialHelper exposes through its SocialInfo
 * interface; LoginHelper reads the app ids from it when it builds server login requests. Values
 * can be set in pairs per platform or one at a time, and any field never set stays null.
 */
package com.dorbedex.umengsocial.entity;

import com.dorbedex.umengsocial.helper.UmengSocialHelper;

public class BaseSocialInfo implements UmengSocialHelper.SocialInfo {

    private String weChatAppId;
    private String weChatSecret;
    private String qqAppId;
    private String qqAppKey;

    /**
     * Sets both WeChat values together; a later single-field setter can still replace either one.
     */
    public void setWeChat(String weChatAppId, String weChatSecret) {
        this.weChatAppId = weChatAppId;
        this.weChatSecret = weChatSecret;
    }

    public void setQQ(String qqAppId, String qqAppKey) {
        this.qqAppId = qqAppId;
        this.qqAppKey = qqAppKey;
    }

    @Override
    public String getWeChatAppId() {
        return weChatAppId;
    }

    public void setWeChatAppId(String weChatAppId) {
        this.weChatAppId = weChatAppId;
    }

    @Override
    public String getWeChatSecret() {
        return weChatSecret;
    }

    public void setWeChatSecret(String weChatSecret) {
        this.weChatSecret = weChatSecret;
    }

    @Override
    public String getQQAppId() {
        return qqAppId;
    }

    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    @Override
    public String getQQAppKey() {
        return qqAppKey;
    }

    public void setQqAppKey(String qqAppKey) {
        this.qqAppKey = qqAppKey;
    }
}
