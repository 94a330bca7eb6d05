package com.elvilio.device.musiclibrary.player;

import com.elvilio.device.musiclibrary.DeviceAudio;

import java.util.List;

/**
 * 音乐加载过程的回调
 */
public interface MusicCallback {
    /**
     * 音乐列表加载完成
     *
     * @param musics       加载的歌曲列表
     * @param prevPosition 当前播放到哪一首了
     */
    void onLoadMusic(List<? extends DeviceAudio> musics, int prevPosition);

    /**
     * @param loaded    已经加载的
     * @param total     预计加载的总数
     * @param loadMusic 本次加载的音乐
     */
    void onLoading(int loaded, int total, List<? extends DeviceAudio> loadMusic);

    /**
     * 音乐加载开启
     */
    void onLoadStart();

    /**
     * @param loaded
     * @param total
     * @param list   已经加载的音乐列表
     */
    void onLoadCancel(int loaded, int total, List<? extends DeviceAudio> list);
}
