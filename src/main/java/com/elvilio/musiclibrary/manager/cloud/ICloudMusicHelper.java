/*
 * Contract for the per-activity music helper. It covers back and activity-result handling, access
 * to its page-stack, page-change, broadcast and extra-data managers, toasts, and pushing fragments
 * onto the page stack. MusicLibraryManager stores one implementation and sends broadcasts through
 * it.
 */
package com.elvilio.musiclibrary.manager.cloud;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elvilio.musiclibrary.extra.ExtraDefine;
import com.elvilio.musiclibrary.fragment.new_music.WrapMusicFragment;
import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.manager.ExtraDataManager;
import com.elvilio.musiclibrary.manager.PageChangeManager;
import com.elvilio.musiclibrary.manager.PageStackManager;

public interface ICloudMusicHelper {

    /**
     * Returns true when the back press was consumed; in MusicLibraryHelper that means a page was
     * popped, so the caller should skip its default handling.
     */
    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    ExtraDefine.CloudMusicFragment getCloudMusicFragment();

    CustomBroadcast getCustomBroadcast();

    PageChangeManager getPageChangeManager();

    PageStackManager getPageStackManager();

    ExtraDataManager getExtraDataManager();

    void showToast(String toast);

    void startPageStackAdd(Fragment fragment);

    void setWrapMusicFragment(WrapMusicFragment wrapMusicFragment);

    boolean onFragmentReady(Fragment fragment);
}
