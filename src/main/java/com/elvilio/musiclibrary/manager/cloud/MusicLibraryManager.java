/*
 * Process-wide holder for the host configuration and the currently registered helper. Static
 * accessors read the configuration through the lazily created instance and return null or do
 * nothing when the instance or its configuration is missing, so callers must cope with nulls.
 * Notification methods send numbered events through a helper's CustomBroadcast. destroyInstance
 * drops the instance, so the next getInstance starts with no configuration and no helper.
 */
package com.elvilio.musiclibrary.manager.cloud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.media.PlayerManager;

public class MusicLibraryManager {
    /**
     * Created lazily by getInstance and reset to null by destroyInstance; the static accessors
     * read it directly and never create it.
     */
    private static MusicLibraryManager instance = null;
    /** 云音乐配置 */
    private IMusicConfiguration musicConfiguration;
    /** Activity的帮助工具 */
    private ICloudMusicHelper cloudMusicHelper;

    private MusicLibraryManager() {

    }

    public static MusicLibraryManager getInstance() {
        if (instance == null) {
            instance = new MusicLibraryManager();
        }
        return instance;
    }

    /**
     * Clears only the helper and the static reference. Code still holding the old instance keeps
     * its configuration, while new lookups see none until a configuration is set on a new
     * instance.
     */
    public void destroyInstance() {
        cloudMusicHelper = null;
        instance = null;
    }

    public void setMusicConfiguration(IMusicConfiguration musicConfiguration) {
        this.musicConfiguration = musicConfiguration;
    }

    /**
     * Replaces any earlier helper; MusicLibraryHelper.onDestroy compares against this value to
     * decide whether to destroy the instance.
     */
    public void setCloudMusicActivity(ICloudMusicHelper cloudMusicHelper) {
        this.cloudMusicHelper = cloudMusicHelper;
    }

    public ICloudMusicHelper getCloudMusicHelper() {
        return cloudMusicHelper;
    }

    public static boolean isTopActivity(Activity context) {
        return false;
    }

    public static int getCurrentMode() {
        return 0;
    }

    public static void startMusicActivity(Activity context) {
        // Same as the two-argument form with a null bundle.
        startMusicActivity(context, null);
    }

    public static void startMusicActivity(Activity context, Bundle bundle) {
        // When no instance or configuration exists, nothing happens and no activity is started.
        if (instance != null && instance.musicConfiguration != null) {
            instance.musicConfiguration.startMusicActivity(context, bundle);
        }
    }

    /**
     * Example: after destroyInstance, instance is null, so this returns null without touching any
     * configuration; the getters below follow the same rule.
     */
    public static String getXimalayaSecretKey() {
        return instance != null && instance.musicConfiguration != null ? instance.musicConfiguration.
                getXimalayaSecretKey() : null;
    }

    public static String getClickEventCollectAppId() {
        return instance != null && instance.musicConfiguration != null ? instance.musicConfiguration
                .getClickEventCollectAppId() : null;
    }

    public static String getDownloadFilePath() {
        // When no configuration is set, a null path reaches callers unchanged.
        String filePath = instance != null && instance.musicConfiguration != null ? instance.musicConfiguration.
                getDownloadFilePath() : null;
        return filePath;
    }

    public static String getBaseCloudMusicUrl() {
        return instance != null && instance.musicConfiguration != null ? instance.musicConfiguration.
                getBaseCloudMusicUrl() : null;
    }

    public static String getBaseAliloUrl() {
        return instance != null && instance.musicConfiguration != null ? instance.musicConfiguration.
                getBaseAliloUrl() : null;
    }

    public static String getBaseMusicEnableUrl() {
        return instance != null && instance.musicConfiguration != null ? instance.musicConfiguration.
                getBaseMusicEnableUrl() : null;
    }

    /**
     * The context goes straight to the configuration and nothing is cached, so each call asks
     * again.
     */
    public static String getRequestChannelLanguage(Context context) {
        return instance != null && instance.musicConfiguration != null ? instance.musicConfiguration.
                getRequestChannelLanguage(context) : null;
    }

    public static Typeface getTitleTypeface(Context context) {
        return instance != null && instance.musicConfiguration != null ? instance.musicConfiguration.
                getTitleTypeface(context) : null;
    }

    public static String getRequestChannelPackageName(Context context) {
        return instance != null && instance.musicConfiguration != null ? instance.musicConfiguration.
                getRequestChannelPackageName(context) : null;
    }

    public static String getQueryCloudMusicEnablePackage(Context context) {
        return instance != null && instance.musicConfiguration != null ? instance.musicConfiguration.
                getQueryCloudMusicEnablePackage(context) : null;
    }

    public static String getQueryCloudMusicEnableVersionName(Context context) {
        return instance != null && instance.musicConfiguration != null ? instance.musicConfiguration.
                getQueryCloudMusicEnableVersionName(context) : null;
    }

    public static void umengClickEvent(Activity context, String id) {
        // Click events are dropped, not queued, while no configuration is set.
        if (instance != null && instance.musicConfiguration != null) {
            instance.musicConfiguration.umengClickEvent(context, id);
        }
    }

    public static void onMainTitleLeftBtnClick(Activity context) {
        if (instance != null && instance.musicConfiguration != null) {
            instance.musicConfiguration.onMainTitleLeftBtnClick(context);
        }
    }

    public static void onTitleRightBtnClick(Activity context) {
        if (instance != null && instance.musicConfiguration != null) {
            instance.musicConfiguration.onTitleRightBtnClick(context);
        }
    }

    public static void onMusicChange(String name, PlayerManager.PlayType type, String url) {
        if (instance != null && instance.musicConfiguration != null) {
            instance.musicConfiguration.onMusicChange(name, type, url);
        }
    }

    public static void notifyTitleRightStateChange(ICloudMusicActivity cmActivity, Drawable drawable) {
        // The drawable is stored in BaseFragment's static field before the helper check, so it is
        // kept even when no broadcast is sent.
        BaseFragment.sTitleRightImageDrawable = drawable;
        // Uses the helper of the given activity rather than the one registered in the singleton,
        // so this static method works without an instance.
        if (cmActivity.getMusicLibraryHelper() != null) {
            // 19: title right state changed
            cmActivity.getMusicLibraryHelper().getCustomBroadcast().
                    notifyCustomBroadcastReceiver(19,
                            CustomBroadcast.MusicRightStateParser.put(drawable));
        }
    }

    public void notifyRecentLocalChange() {
        // Goes through the registered helper; after destroyInstance, or before any onCreate, the
        // helper is null and the event is dropped.
        if (cloudMusicHelper != null) {
            // 3: recent local list changed
            cloudMusicHelper.getCustomBroadcast().notifyCustomBroadcastReceiver(3, null);
        }
    }

    public void notifyRecentFmChange() {
        // Follows the same null rule as notifyRecentLocalChange.
        if (cloudMusicHelper != null) {
            // 4: recent FM list changed
            cloudMusicHelper.getCustomBroadcast().notifyCustomBroadcastReceiver(4, null);
        }
    }

}
