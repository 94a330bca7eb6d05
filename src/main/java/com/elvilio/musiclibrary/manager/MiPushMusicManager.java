package com.elvilio.musiclibrary.manager;

import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送: 应用启动时注册, 注册结果和推送的音乐由应用的 PushMessageReceiver 接收.
 */
public class MiPushMusicManager {

    private static MiPushMusicManager sInstance;

    private MiPushMusicManager() {
    }

    public static synchronized MiPushMusicManager getInstance() {
        if (sInstance == null) {
            sInstance = new MiPushMusicManager();
        }
        return sInstance;
    }

    public void initMiPush(Context context, String appId, String appKey) {
        Log.i("MiPushMusicManager", "initMiPush() appId = " + appId);
        MiPushClient.registerPush(context, appId, appKey);
    }
}
