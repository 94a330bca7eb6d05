// Stand-in for the Umeng social SDK (a sign-in service, not served): keeps the app id and key or
// secret set for each platform.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, Platform> platforms = new EnumMap<>(SHARE_MEDIA.class);

    public static class Platform {
        public final SHARE_MEDIA media;

        Platform(SHARE_MEDIA media) {
            this.media = media;
        }
    }

    public static class APPIDPlatform extends Platform {
        public String appId;
        public String appkey;

        APPIDPlatform(SHARE_MEDIA media, String appId, String appkey) {
            super(media);
            this.appId = appId;
            this.appkey = appkey;
        }
    }

    public static void setWeixin(String appId, String appSecret) {
        platforms.put(SHARE_MEDIA.WEIXIN, new APPIDPlatform(SHARE_MEDIA.WEIXIN, appId, appSecret));
    }

    public static void setQQZone(String appId, String appKey) {
        platforms.put(SHARE_MEDIA.QQ, new APPIDPlatform(SHARE_MEDIA.QQ, appId, appKey));
    }

    /** The platform set for this media, or null if none was. */
    public static Platform getPlatform(SHARE_MEDIA media) {
        return platforms.get(media);
    }
}
