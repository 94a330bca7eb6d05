/*
 * Callbacks that OwnPlayer forwards from engine events, plus list-change and loop-mode notices
 * raised by its own setMusicList and changePlayMode.
 */
package com.elvilio.musiclibrary.media;

/**
 * 播放监听器
 */

public interface PlayListener {

    /**
     * 获取监听播放状态的列表tag, 用于特定的列表监听
     */
    String getListenPlayListTag();

    /**
     * 当音乐开始播放时回调
     */
    void onMusicStart(String path);

    /**
     * 当音乐暂停时回调
     */
    void onMusicPause(String path);

    /**
     * 当音乐播放时回调
     */
    void onMusicProgress(String path, long duration, long currentDuration, int percent);

    /**
     * 当音乐缓存时回调
     */
    void onMusicBuffering(String path, int percent);

    /**
     * 当音乐切换时回调
     */
    void onMusicChange(String path);

    /**
     * 当解码音乐出错时回调
     */
    void onMusicError(String path, int what, int extra);

    /**
     * 循环模式改变时回调
     */
    void onLoopModeChanged(int loopMode);

    /**
     * oldTag is the tag held before setMusicList stored the new one, and it is null for the first
     * list set.
     */
    void onPlayListChange(String oldTag, String newTag);

    void onPlayTypeChange(PlayerManager.PlayType oldPlayType, PlayerManager.PlayType currentPlayType);
}
