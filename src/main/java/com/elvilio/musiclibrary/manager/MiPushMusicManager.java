package com.elvilio.musiclibrary.manager;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送: registers the app with the push service, whose messages bring music to play.
 */
public class MiPushMusicManager {
    private static MiPushMusicManager instance;

    public static MiPushMusicManager getInstance() {
        if (instance == null) {
            instance = new MiPushMusicManager();
        }
        return instance;
    }

    /**
     * Hands the app id and key straight to the push client; this class keeps no state.
     */
    public void initMiPush(Context context, String appId, String appKey) {
        MiPushClient.registerPush(context, appId, appKey);
    }
}
