/*
 * Keeps app settings in the private SharedPreferences file "CloudMusicConfig" behind a lazily
 * created singleton. getIntance must run before anything else, because the constructor is what
 * fills the static sp that every getter and setter reads. Each save writes one key and calls
 * commit(), which writes to disk synchronously on the calling thread. Getters fall back to
 * defaults when a key is absent: play mode 0, cloud false, channel list null, last play type
 * LAST_PLAY_TYPE_DEFAULT.
 */
package com.elvilio.musiclibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 这里是关于CloudMusicConfig的一些方法
 */
public class CloudMusicPreference {
    private static CloudMusicPreference settingPrefences;
    private static SharedPreferences sp;
    private static String PLAY_MODE = "play_mode";
    private static String PHONE_MUSIC_CURRENT_DURATION = "phone_music_current_duration";
    public static final String TAG_LAST_PLAY_TYPE = "TagLastPlayType";

    private static String CLOUD = "cloud";

    /**
     * These are the values stored under TAG_LAST_PLAY_TYPE; 0 is also what getLastPlayType returns
     * when nothing was saved.
     */
    public static final int LAST_PLAY_TYPE_DEFAULT = 0;
    public static final int LAST_PLAY_TYPE_RECENT_MUSIC = 1;
    public static final int LAST_PLAY_TYPE_RECENT_FM = 2;
    public static final int LAST_PLAY_TYPE_DEVICE = 3;

    private CloudMusicPreference(Context context) {
        sp = context.getSharedPreferences("CloudMusicConfig",
                Context.MODE_PRIVATE);

    }

    /**
     * Only the first call's context is used; later calls return the cached instance and ignore
     * their argument.
     */
    public static CloudMusicPreference getIntance(Context context) {
        if (settingPrefences == null) {
            settingPrefences = new CloudMusicPreference(context);
        }
        return settingPrefences;
    }


    public void savePlayMode(int playMode) {
        sp.edit().putInt(PLAY_MODE, playMode).commit();
    }

    public int getPlayMode() {
        return sp.getInt(PLAY_MODE, 0);
    }
    public void saveCloud(boolean isCloud) {
        sp.edit().putBoolean(CLOUD, isCloud).commit();
    }

    public boolean getCloud() {
        return sp.getBoolean(CLOUD, false);
    }




    /**
     * 保存 推荐歌单返回的 type 到本地
     *
     * @param channels
     */
    public void saveChannelList(String channels) {

        sp.edit().putString("ChannelList", channels).commit();
    }

    /**
     * 获取 保存在本地的 推荐歌单 type
     *
     */
    public String getChannelList() {

        return sp.getString("ChannelList", null);
    }

    public void savePhoneMusicCurrentDuration(int phoneCurrentDuration) {
        // Negative positions are clamped before storing, e.g. -500 is saved as 0.
        sp.edit().putInt(PHONE_MUSIC_CURRENT_DURATION, Math.max(0,phoneCurrentDuration)).commit();
    }

    public int getLastPlayType() {
        return sp.getInt(TAG_LAST_PLAY_TYPE, LAST_PLAY_TYPE_DEFAULT);
    }
    public void saveLastPlayType(int type) {
        sp.edit().putInt(TAG_LAST_PLAY_TYPE, type).commit();
    }
}
