/*
 * Process-wide wrapper over a private SharedPreferences file. It stores per-channel string data
 * and a flag for whether the ads SDK has been initialised.
 */
package com.elvilio.cloudmusic.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CloudPreferences {
    private static final String KEY_HAS_INIT_ADS_SDK = "key_has_init_ads_sdk";
    private static final String BASE_KEY = "channelData_";
    private static CloudPreferences instance = null;

    private SharedPreferences mSharedPreferences;

    /**
     * Built with the application context from getInstance, so holding the singleton does not keep
     * an Activity alive.
     */
    private CloudPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences("CloudPreferences.cache",
                Context.MODE_PRIVATE);
    }

    public static CloudPreferences getInstance(Context context) {
        // Double-checked locking: the unsynchronized test skips the lock once the instance exists.
        if (instance == null) {
            synchronized (CloudPreferences.class) {
                if (instance == null) {
                    instance = new CloudPreferences(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void putChannelData(String key, String value) {
        // The key "123" is stored as "channelData_123". commit() writes synchronously and blocks
        // the calling thread.
        mSharedPreferences.edit().putString(BASE_KEY + key, value).commit();
    }

    public String getChannelData(String key) {
        // Returns null when nothing was stored for this key.
        return mSharedPreferences.getString(BASE_KEY + key, null);
    }

    public void setHasInitAdsSdk(boolean flag) {
        mSharedPreferences.edit().putBoolean(KEY_HAS_INIT_ADS_SDK, flag).commit();
    }

    public boolean hasInitAdsSdk() {
        return mSharedPreferences.getBoolean(KEY_HAS_INIT_ADS_SDK, false);
    }
}
