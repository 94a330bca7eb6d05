/*
 * Host-supplied settings and callbacks for the music library: server base URLs, a Ximalaya key, a
 * download path, channel and package details, a title typeface, click tracking and navigation
 * handlers. MusicLibraryManager's static methods read or forward to the registered implementation,
 * and return null or do nothing when none is set.
 */
package com.elvilio.musiclibrary.manager.cloud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;

import com.elvilio.musiclibrary.media.PlayerManager;

public interface IMusicConfiguration {

    /**
     * MusicLibraryHelper.onCreate gives this value to both network layers as their base URL.
     */
    String getBaseCloudMusicUrl();

    String getBaseAliloUrl();

    String getBaseMusicEnableUrl();

    String getXimalayaSecretKey();

    String getDownloadFilePath();

    String getClickEventCollectAppId();

    Typeface getTitleTypeface(Context context);

    String getQueryCloudMusicEnablePackage(Context context);

    String getQueryCloudMusicEnableVersionName(Context context);

    String getRequestChannelLanguage(Context context);

    String getRequestChannelPackageName(Context context);

    void umengClickEvent(Activity context, String id);

    void onMainTitleLeftBtnClick(Activity context);

    void onTitleRightBtnClick(Activity context);

    void onMusicChange(String name, PlayerManager.PlayType type, String url);

    void startMusicActivity(Activity context, Bundle bundle);
}
