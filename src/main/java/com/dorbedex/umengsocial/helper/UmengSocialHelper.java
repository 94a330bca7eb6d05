/*
 * Stores the WeChat and QQ credentials in Umeng's PlatformConfig and starts UMShareAPI, then reads
 * them back as a SocialInfo. getSocialInfo depends on initSDK having set both platforms first,
 * because it casts the stored entries to APPIDPlatform. PayHelper uses it to get the WeChat app
 * id.
 */
package com.dorbedex.umengsocial.helper;

import android.content.Context;

import com.dorbedex.umengsocial.entity.BaseSocialInfo;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 社会化过程中的配置信息管理类
 */

public class UmengSocialHelper {
    public static void initSDK(Context context, SocialInfo socialInfo) {
        PlatformConfig.setWeixin(socialInfo.getWeChatAppId(), socialInfo.getWeChatSecret());
        PlatformConfig.setQQZone(socialInfo.getQQAppId(), socialInfo.getQQAppKey());
        // Gets the UMShareAPI instance for this context so that sharing is set up along with the
        // credentials.
        UMShareAPI.get(context);
    }

    public static SocialInfo getSocialInfo() {
        // Builds a new object on each call from the current PlatformConfig values, so it always
        // shows the latest initSDK settings.
        BaseSocialInfo baseSocialInfo = new BaseSocialInfo();
        PlatformConfig.APPIDPlatform weChat = (PlatformConfig.APPIDPlatform)PlatformConfig.getPlatform(SHARE_MEDIA.WEIXIN);
        baseSocialInfo.setWeChat(weChat.appId, weChat.appkey);
        PlatformConfig.APPIDPlatform qq = (PlatformConfig.APPIDPlatform)PlatformConfig.getPlatform(SHARE_MEDIA.QQ);
        baseSocialInfo.setQQ(qq.appId, qq.appkey);
        return baseSocialInfo;
    }

    /**
     * 社交信息
     */
    public interface SocialInfo {
        String getWeChatAppId();

        String getWeChatSecret();

        String getQQAppId();

        String getQQAppKey();
    }
}
