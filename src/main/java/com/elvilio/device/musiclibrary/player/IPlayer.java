package com.elvilio.device.musiclibrary.player;

import java.util.List;

/**
 * 播放接口
 *
 * @param <T> 传入什么类型的音乐列表，泛型可以是String, Music...
 */
public interface IPlayer<T> {

    /**
     * 重新设置音乐列表
     *
     * @param musics 音乐列表
     */
    void setMusicList(List<T> musics, int position, String tag);

    /**
     * Tag of the current playlist; it is compared in setMusicList to detect a playlist change.
     */
    String getPlaylistTag();

    /**
     * 开始播放
     */
    void play();

    /**
     * 暂停音乐
     */
    void pause();

    void toggle();

    /**
     * 播放下一首
     */
    void next();

    /**
     * 播放上一首
     */
    void prev();

    /**
     * 快速跳转至
     *
     * @param index 音乐列表的下标
     */
    void skipTo(int index);

    /**
     * 移除某首音乐
     *
     * @param index 音乐列表的下标
     */
    void remove(int index);

    /**
     * 设置音乐进度
     *
     * @param progress 进度
     */
    void seekTo(int progress);

    /**
     * 是否正在播放
     *
     * @return true代表正在播放
     */
    boolean isPlaying();

    /**
     * 当前播放索引
     *
     * @return 无当前歌曲时返回-1
     */
    int getCurrentPosition();


    /**
     * 当前播放歌曲
     */
    T getCurrentMusic();

    /**
     * Current playback position within the song, not the song's total length.
     */
    long getCurrentDuration();

    /**
     * 改变播放模式
     */
    void changePlayMode(int mode);

    /**
     * 当前播放模式
     */
    int getCurrentPlayMode();

    /**
     * 设置播放监听
     *
     * @param listener
     */
    void setPlayListener(PlayListener listener);

    PlayListener getPlayListener();

    /**
     * 销毁播放器，释放资源
     */
    void release();

    /**
     * 播放模式
     */
    class PlayMode {
        // 单曲循环
        public static final int MODE_SINGLE_REPEATE = 1;
        // 全部循环
        public static final int MODE_ALL = 2;
        // 随机播放
        public static final int MODE_SHUFFLE = 3;
    }

}
