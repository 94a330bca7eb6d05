/*
 * Gives list fragments a shared PlayerManager and registers each of them as a play listener from
 * onCreate until onDestroy. Every callback is empty, so subclasses override only the ones they
 * need. The tag a subclass returns from getPlayListTag is also the tag it reports as a listener.
 */
package com.elvilio.musiclibrary.fragment;

import android.os.Bundle;

import com.elvilio.musiclibrary.media.PlayListener;
import com.elvilio.musiclibrary.media.PlayerManager;

public abstract class MusicBaseFragment extends BaseFragment implements PlayListener {

    protected PlayerManager playerManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the field is already non-null for any code reached
        // from there.
        playerManager = PlayerManager.getInstance(getActivity());
        playerManager.addPlayListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerManager.removePlayListener(this);
    }

    public abstract String getPlayListTag();

    @Override
    public void onMusicStart(String symbolId) {
    }

    @Override
    public void onMusicPause(String symbolId) {

    }

    @Override
    public void onMusicProgress(String symbolId, long position, long duration, int bufferingPercent) {

    }

    @Override
    public void onMusicChange(String symbolId) {

    }

    @Override
    public void onMusicBuffering(String symbolId, int percent) {

    }

    @Override
    public void onMusicError(String MusicId, int what, int percent) {

    }

    @Override
    public void onLoopModeChanged(int mode) {

    }

    @Override
    public void onPlayTypeChange(PlayerManager.PlayType oldType, PlayerManager.PlayType newType) {

    }

    @Override
    public void onPlayListChange(String oldTag, String newTag) {

    }

    @Override
    public String getListenPlayListTag() {
        return getPlayListTag();
    }
}
