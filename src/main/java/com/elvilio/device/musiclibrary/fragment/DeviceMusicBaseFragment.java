/*
 * Base for device music pages. It takes the shared DevicePlayerManager, registers itself as a play
 * listener from onCreate to onDestroy, and reports its own playlist tag as the list it listens to.
 * The playback callbacks are empty, so subclasses override only the ones they need.
 */
package com.elvilio.device.musiclibrary.fragment;

import android.os.Bundle;

import com.elvilio.device.musiclibrary.player.DevicePlayerManager;
import com.elvilio.device.musiclibrary.player.PlayListener;
import com.elvilio.device.musiclibrary.player.PlayType;
import com.elvilio.musiclibrary.fragment.BaseFragment;

public abstract class DeviceMusicBaseFragment extends BaseFragment implements PlayListener {

    protected DevicePlayerManager playerManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        playerManager = DevicePlayerManager.getInstance(getActivity());
        playerManager.addPlayListener(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters, pairing with the registration in onCreate.
        playerManager.removePlayListener(this);
    }

    /**
     * 当前页面的对应播放列表
     */
    @Override
    public String getListenPlayListTag() {
        // The player uses this tag to match this listener to a playlist, so each page's
        // getPlayListTag must be distinct.
        return getPlayListTag();
    }

    public abstract String getPlayListTag();

    @Override
    public void onMusicStart(String musicSymbol) {

    }

    @Override
    public void onMusicPause(String musicSymbol) {

    }

    @Override
    public void onMusicProgress(String musicSymbol, long duration, long currentDuration, int bufferPercent) {

    }

    @Override
    public void onMusicChange(String musicSymbol) {

    }

    @Override
    public void onMusicBuffering(String musicSymbol, int percent) {

    }

    @Override
    public void onMusicError(String musicSymbol, int which, int extra) {

    }

    @Override
    public void onLoopModeChanged(int loopMode) {

    }

    @Override
    public void onPlayTypeChange(PlayType oldPlayType, PlayType newPlayType) {

    }

    @Override
    public void onPlayListChange(String oldTag, String newTag) {

    }
}
