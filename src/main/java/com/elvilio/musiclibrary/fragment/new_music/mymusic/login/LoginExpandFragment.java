/*
 * Login page wired to the cloud-music host: while it lives, the activity's MusicLibraryHelper
 * holds it as loginFragment, and closing it goes through that helper's back handling. Each of
 * these steps is done only when the activity is an ICloudMusicActivity.
 */
package com.elvilio.musiclibrary.fragment.new_music.mymusic.login;

import com.elvilio.changda.loginlibrary.fragment.LoginNewFragment;
import com.elvilio.musiclibrary.manager.cloud.ICloudMusicActivity;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryHelper;

public class LoginExpandFragment extends LoginNewFragment{

    @Override
    protected void initBase() {
        super.initBase();
        if (getActivity() instanceof ICloudMusicActivity) {
            MusicLibraryHelper musicLibraryHelper = ((ICloudMusicActivity) getActivity()).getMusicLibraryHelper();
            // Registered after the base setup, so the helper can reach this page while it is
            // shown.
            musicLibraryHelper.loginFragment = this;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the helper's reference so it does not keep a destroyed page.
        super.onDestroy();
        if (getActivity() instanceof ICloudMusicActivity) {
            ((ICloudMusicActivity) getActivity()).getMusicLibraryHelper().loginFragment = null;
        }
    }

    @Override
    protected void closeWindow() {
        // Does not call super; if the activity is not an ICloudMusicActivity, closing does
        // nothing.
        if (getActivity() instanceof ICloudMusicActivity) {
            MusicLibraryHelper musicLibraryHelper = ((ICloudMusicActivity) getActivity()).getMusicLibraryHelper();
            musicLibraryHelper.onBackPressed();
        }
    }
}
