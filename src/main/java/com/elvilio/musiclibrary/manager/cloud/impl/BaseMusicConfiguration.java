/*
 * Supplies default configuration for the music library: server URLs, request values taken from the
 * app context, a title font and the way into the player screen. Each base URL comes from a JVM
 * system property, or from a built-in default when the property is absent. Language, package and
 * version values are read from the given Context on each call. Only the title typeface is kept
 * between calls. Most UI hooks here are empty or minimal defaults for subclasses to override, and
 * the right title button opens the player through startMusicActivity with no extras.
 */
package com.elvilio.musiclibrary.manager.cloud.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.elvilio.musiclibrary.activity.MusicPlayerActivity;
import com.elvilio.musiclibrary.manager.cloud.IMusicConfiguration;
import com.elvilio.musiclibrary.media.PlayerManager;

import java.util.Locale;

/**
 * 类描述：配置
 */
public abstract class BaseMusicConfiguration implements IMusicConfiguration {
    private static final String TAG = BaseMusicConfiguration.class.getSimpleName();
    /**
     * Each URL is read only once, when the class initializes, because the fields are static final;
     * setting the property after that has no effect.
     */
    public static final String ALILO_BASE_URL = System.getProperty("alilo.server.url", "http://api.toypartner.example/Api/Phone/getMusicBySpecial");
    public static final String PIGBANK_BASE_URL = System.getProperty("pigbank.server.url", "http://banks.music.musicvendor.example/Api/Web/getAlbums");
    public static final String BASE_CLOUD_URL = System.getProperty("cloudmusic.server.url", "http://api.musicvendor.example/cloudmusic/");
    /**
     * Built by appending a relative path to BASE_CLOUD_URL, so an overriding base URL needs a
     * trailing slash, as the default has.
     */
    public static final String MUSIC_ENABLE_BASE_URL = BASE_CLOUD_URL + "api/getModuleState";
    /**
     * Relative path; nothing in this class joins it to a storage root.
     */
    public static final String DOWNLOAD_FILE_PATH = "musicvendor/lightapp/music/";
    /**
     * Filled by the first getTitleTypeface call that has a font path, then reused for every later
     * call, whatever Context is passed.
     */
    private Typeface titleTypeface;

    @Override
    public String getBaseCloudMusicUrl() {
        return BASE_CLOUD_URL;
    }

    @Override
    public String getBaseAliloUrl() {
        return ALILO_BASE_URL;
    }

    @Override
    public String getBaseMusicEnableUrl() {
        return MUSIC_ENABLE_BASE_URL;
    }

    /**
     * Reduces the device locale to two codes: a language ending in "zh" gives "zh", and anything
     * else gives "en", including an empty language or "fr".
     */
    public String getRequestChannelLanguage(Context context) {
        Locale mLocale = context.getResources().getConfiguration().locale;
        final String currentLanguage = mLocale.getLanguage();
        final boolean isZHLanguage = !TextUtils.isEmpty(currentLanguage) && currentLanguage.endsWith("zh");
        return isZHLanguage ? "zh" : "en";
    }

    public String getRequestChannelPackageName(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    /**
     * Returns the same value as getRequestChannelPackageName, but each method can be overridden on
     * its own.
     */
    public String getQueryCloudMusicEnablePackage(Context context) {
        return context.getApplicationContext().getPackageName();
    }

    @Override
    public String getQueryCloudMusicEnableVersionName(Context context) {
        // Returned as "1.0" when the package lookup throws NameNotFoundException, which is only
        // printed, not rethrown.
        String versionName = "1.0";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public String getDownloadFilePath() {
        return DOWNLOAD_FILE_PATH;
    }

    @Override
    public Typeface getTitleTypeface(Context context) {
        // With the default getFontAssetDir returning null, no font is loaded and the method
        // returns null.
        String assetDir = getFontAssetDir();
        Typeface type = null;
        if (assetDir != null) {
            // The font is created from assets only once, so a later change in the path from
            // getFontAssetDir is not picked up.
            if (titleTypeface == null) {
                AssetManager mgr = context.getAssets();
                titleTypeface = Typeface.createFromAsset(mgr, assetDir);
            }
            type = titleTypeface;
        }
        return type;

    }

    /**
     * Subclasses return an asset path to turn the custom title font on; null turns it off.
     */
    protected String getFontAssetDir() {
        return null;
    }

    @Override
    public void umengClickEvent(Activity activity, String event) {
    }

    @Override
    public void startMusicActivity(Activity activity, Bundle bundle) {
        Log.i(TAG, "startMusicActivity() activity = " + activity + "   bundle = " + bundle);
        // Bundle extras are copied into the intent only when a bundle is given, so a null bundle
        // starts the player with no extras.
        Intent intent = new Intent(activity, MusicPlayerActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onMainTitleLeftBtnClick(Activity context) {

    }

    @Override
    public void onTitleRightBtnClick(Activity context) {
        // The right title button opens the player screen with no extras.
        startMusicActivity(context, null);
    }

    @Override
    public void onMusicChange(String songID, PlayerManager.PlayType type, String musicTag) {

    }

    /**
     * Declared abstract, so every concrete subclass must supply this key.
     */
    @Override
    public abstract String getXimalayaSecretKey();
}
