package com.elvilio.musiclibrary.activity;

import java.util.List;

/**
 * Playback control used by the player screen. T is the track type. Positions are in milliseconds
 * and list indexes start at 0.
 */
public interface IPlayerManager<T> {

    /**
     * 获取播放列表
     *
     * @return 播放列表
     */
    List<? extends T> getAudioList();

    /**
     * 切换播放/暂停状态
     */
    void toggle();

    /**
     * 播放音乐
     */
    void play();

    /**
     * 暂停音乐
     */
    void pause();

    /**
     * 播放下一首
     */
    void next();

    /**
     * 播放上一首
     */
    void prev();

    /**
     * 设置当前播放位置， 单位毫秒
     *
     * @param millisecond 毫秒
     */
    void seekTo(int millisecond);

    /**
     * 获取当前播放位置, 单位毫秒
     *
     * @return 当前播放位置
     */
    int getCurrentPosition();

    /**
     * 是否正在播放音乐
     *
     * @return 是否正在播放音乐
     */
    boolean isPlaying();

    /**
     * 获取下一种播放模式
     *
     * @return  下一种播放模式
     */
    int nextPlayMode();

    /**
     * 跳转到指定歌曲
     * @param pos 列表下标
     */
    void skipTo(int pos);

    /**
     * 获取当前播放模式对应的图片资源ID
     *
     * @return 播放模式对应的图片资源ID
     */
    int getCurrentModeImgRes();

    /**
     * 获取当前Item
     */
      T getCurrentMusic();
}
