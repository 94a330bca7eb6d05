/*
 * Gives list fragments the shared PlayerManager and registers each one as its PlayListener from
 * initView until onDestroyView, so callbacks reach only fragments that still have views. The
 * listener callbacks here have empty bodies, so subclasses override just the events they need.
 */
package com.elvilio.musiclibrary.fragment.common;

import android.os.Bundle;

import com.elvilio.musiclibrary.media.PlayListener;
import com.elvilio.musiclibrary.media.PlayerManager;

public abstract class BaseAudioTagFragment extends BaseNetFragment implements PlayListener {

    protected PlayerManager playerManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the player is already available while the base class's
        // onCreate runs.
        playerManager = PlayerManager.getInstance(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Paired with the removal in onDestroyView; adding it elsewhere would leave a listener on
        // a destroyed view.
        playerManager.addPlayListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter may not exist yet; otherwise rows are redrawn on return so their play state
        // is current.
        if (recyclerAdapter != null){
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view is torn down, so no callback reaches a destroyed view.
        playerManager.removePlayListener(this);
        super.onDestroyView();
    }

    @Override
    public void onMusicStart(String curMusicTag) {
    }

    @Override
    public void onMusicPause(String curMusicTag) {
    }

    @Override
    public void onMusicProgress(String curMusicTag, long curPosition, long playTime, int duration) {
    }

    @Override
    public void onMusicChange(String curMusicTag) {
    }

    @Override
    public void onMusicBuffering(String curMusicTag, int percent) {
    }

    @Override
    public void onMusicError(String curMusicTag, int what, int extra) {
    }

    @Override
    public void onLoopModeChanged(int loopMode) {

    }

    @Override
    public void onPlayTypeChange(PlayerManager.PlayType oldPlayType, PlayerManager.PlayType newPlayType) {

    }

    @Override
    public void onPlayListChange(String oldPlayListTag, String newPlayListTag) {
    }
}
