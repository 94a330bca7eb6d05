/*
 * Adapter for PlayListener that stores the playlist tag to listen to and gives every event
 * callback an empty body, so subclasses override only the events they need.
 */
package com.elvilio.musiclibrary.media;

public abstract class SimplePlayListener implements PlayListener{

    /**
     * Returned by getListenPlayListTag; it is set once in the constructor and has no setter.
     */
    private String playListTag;

    /**
     * @param playListTag 要监听的播放列表的tag
     */
    public SimplePlayListener(String playListTag) {
        this.playListTag  = playListTag;
    }

    @Override
    public String getListenPlayListTag() {
        return playListTag;
    }

    @Override
    public void onMusicStart(String playListTag) {

    }

    @Override
    public void onMusicPause(String playListTag) {

    }

    @Override
    public void onMusicProgress(String playListTag, long duration, long currentDuration, int percent) {

    }

    @Override
    public void onMusicChange(String playListTag) {

    }

    @Override
    public void onMusicBuffering(String playListTag, int percent) {

    }

    @Override
    public void onMusicError(String playListTag, int what, int code) {

    }

    /**
     * XimalayaPlayer passes the modelId given to changePlayMode unchanged, even when that id is
     * not one of its mapped modes.
     */
    @Override
    public void onLoopModeChanged(int mode) {

    }

    @Override
    public void onPlayTypeChange(PlayerManager.PlayType oldPlayType, PlayerManager.PlayType newPlayType) {

    }

    /**
     * XimalayaPlayer calls this only when the new tag differs from the previous one, and before
     * storing the new tag.
     */
    @Override
    public void onPlayListChange(String oldPlayListTag, String newPlayListTag) {

    }
}
