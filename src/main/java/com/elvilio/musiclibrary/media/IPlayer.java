package com.elvilio.musiclibrary.media;

import java.util.List;

/**
 * A playlist player over items of type T. Positions and indexes refer to the current list.
 */
public interface IPlayer<T> {
    void play();

    void pause();

    void release();

    void next();

    void prev();

    void seekTo(int i);

    int getCurrentPlayMode();

    /**
     * @param mode Use {@link PlayMode#MODE_ALL}, {@link PlayMode#MODE_SHUFFLE} or {@link PlayMode#MODE_SINGLE_REPEATE} .
     */
    void changePlayMode(int mode);

    int getCurrentPosition();

    boolean isPlaying();

    long getCurrentDuration();

    /**
     * Jumps to the item at index i in the current list.
     */
    void skipTo(int i);

    void toggle();

    void setPlayListener(PlayListener listener);

    /**
     * 设置播放的音乐列表
     *
     * @param t      音乐列表
     * @param i      默认要播放的音乐位置
     * @param tag    音乐列表标识
     * @param active 是否激活当前播放列表数据
     */
    void setMusicList(List<T> t, int i, String tag, boolean active);

    void remove(int i);

    T getCurrentMusic();

    PlayListener getPlayListener();

    String getPlaylistTag();

    boolean isTargetType(PlayerManager.PlayType type);

    /**
     * The numeric values are what getCurrentPlayMode() returns and changePlayMode() accepts.
     */
    interface PlayMode {
        //顺序播放
        int MODE_ALL = 2;
        //单曲循环
        int MODE_SINGLE_REPEATE = 1;
        //随机播放
        int MODE_SHUFFLE = 3;
    }
}
