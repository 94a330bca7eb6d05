/*
 * Per-activity helper that owns the page-stack, page-change, broadcast and extra-data managers and
 * wires itself into the shared MusicLibraryManager. onCreate builds those managers and registers
 * this helper and its configuration with the singleton. It then sets the network base URLs from
 * that configuration, so setMusicConfiguration must come before onCreate for the URLs to be
 * non-null. Back presses pop the tracked page stack and the fragment back stack together, and new
 * pages go through the wrap fragment once one is set.
 */
package com.elvilio.musiclibrary.manager.cloud;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.elvilio.cloudmusic.net.PageNetManager;
import com.elvilio.musiclibrary.download.MusicDownloadManager;
import com.elvilio.musiclibrary.extra.ExtraDefine;
import com.elvilio.musiclibrary.fragment.new_music.WrapMusicFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.manager.ExtraDataManager;
import com.elvilio.musiclibrary.manager.PageChangeManager;
import com.elvilio.musiclibrary.manager.PageStackManager;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

public class MusicLibraryHelper implements ICloudMusicHelper, ICloudMusicActivityRecyc {
    /**
     * Activity results are forwarded only while this is set; while it is null they are dropped.
     */
    public Fragment loginFragment;//登陆界面
    /** 页面跳转记录管理 */
    private PageStackManager mPageStackManager;
    /** 页面跳转管理 */
    private PageChangeManager pageChangeManager;
    /** 广播管理 */
    private CustomBroadcast customBroadcast;
    /** 额外的数据管理 */
    private ExtraDataManager extraDataManager;
    private final FragmentActivity mCloudActivity;
    private WrapMusicFragment wrapMusicFragment;
    private MusicLibraryManager musicLibraryManager;
    private IMusicConfiguration musicConfiguration;

    public MusicLibraryHelper(FragmentActivity cloudMusicActivity) {
        mCloudActivity = cloudMusicActivity;
    }

    @Override
    public void onCreate() {
        // Each onCreate replaces all four managers, so references taken earlier from the getters
        // still point to the old objects.
        mPageStackManager = new PageStackManager();
        pageChangeManager = new PageChangeManager(PageChangeManager.class.getSimpleName());
        customBroadcast = new CustomBroadcast();
        extraDataManager = new ExtraDataManager();

        musicLibraryManager = MusicLibraryManager.getInstance();
        // Registering here makes this the helper that the singleton broadcasts through and the one
        // onDestroy checks before tearing the singleton down.
        musicLibraryManager.setCloudMusicActivity(this);
        // Pushes whatever configuration is stored so far; a later setMusicConfiguration call
        // forwards again, because the manager reference is now set.
        musicLibraryManager.setMusicConfiguration(musicConfiguration);

        // Both network layers get the same base URL from the configuration just registered; it is
        // null if none was set.
        PageNetManager.setBaseUrl(MusicLibraryManager.getBaseCloudMusicUrl());
        ContentTask.setBaseUrl(MusicLibraryManager.getBaseCloudMusicUrl());
    }

    @Override
    public void onDestroy() {
        // Drops the shared singleton only if this helper is the one last registered, so static
        // config lookups return null until another helper runs onCreate.
        if (musicLibraryManager.getCloudMusicHelper() == this) {
            musicLibraryManager.destroyInstance();
        }
    }

    @Override
    public boolean onBackPressed() {
        boolean onBackPressed = false;
        // The page stack and the fragment back stack are popped together; if popupPage reports
        // false, nothing is popped and false lets the caller run its own back handling.
        if (getPageStackManager().popupPage()) {
            // 12: fragment back stack changed
            customBroadcast.notifyCustomBroadcastReceiver(12, null);
            mCloudActivity.getSupportFragmentManager().popBackStack();
            onBackPressed = true;
        }
        return onBackPressed;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public ExtraDefine.CloudMusicFragment getCloudMusicFragment() {
        // Creates a new WrapMusicFragment on every call and keeps no reference to it, so
        // startPageStackAdd does nothing until setWrapMusicFragment supplies one.
        return new WrapMusicFragment();
    }

    @Override
    public CustomBroadcast getCustomBroadcast() {
        return customBroadcast;
    }

    @Override
    public PageStackManager getPageStackManager() {
        return mPageStackManager;
    }

    @Override
    public PageChangeManager getPageChangeManager() {
        return pageChangeManager;
    }

    @Override
    public ExtraDataManager getExtraDataManager() {
        return extraDataManager;
    }

    @Override
    public void showToast(String text) {
        CommonManager.showToast(mCloudActivity, text);
    }

    @Override
    public void startPageStackAdd(Fragment fragment) {
        // Silently ignored until a wrap fragment has been set.
        if (wrapMusicFragment != null) {
            wrapMusicFragment.startFragment(fragment);
        }
    }

    @Override
    public void setWrapMusicFragment(WrapMusicFragment wrapMusicFragment) {
        this.wrapMusicFragment = wrapMusicFragment;
    }

    @Override
    public boolean onFragmentReady(Fragment fragment) {
        return false;
    }

    /**
     * Shuts down the Ximalaya request client, the download manager and the player. onDestroy does
     * not call it, so it has to be called on its own to stop them.
     */
    public void destroyMusicPlayer(Context context) {
        CommonRequest.getInstanse().destroy();
        MusicDownloadManager.getInstance(context).destroy();
        PlayerManager.getInstance(context).destoryAll();
    }

    /**
     * May be called before or after onCreate. Before, onCreate pushes it to the singleton. After,
     * it is forwarded at once, but the base URLs set in onCreate are not refreshed.
     */
    public void setMusicConfiguration(IMusicConfiguration musicConfiguration) {
        this.musicConfiguration = musicConfiguration;
        if (musicLibraryManager != null) {
            musicLibraryManager.setMusicConfiguration(musicConfiguration);
        }
    }
}
