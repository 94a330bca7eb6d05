package com.elvilio.device.musiclibrary.player;

/**
 * 播放条目变化接口
 */
public interface PlayListener {
    /**
     * 监听的播放列表标记
     *
     * @return
     */
    String getListenPlayListTag();

    /**
     * 音乐开始播放
     *
     * @param currentSymbol 当前音乐的标志
     */
    void onMusicStart(String currentSymbol);

    /**
     * 音乐暂停
     *
     * @param currentSymbol
     */
    void onMusicPause(String currentSymbol);

    /**
     * 播放进度
     *
     * @param currentSymbol   当前音乐的标志
     * @param duration        歌曲总长度
     * @param currentDuration 当前长度
     * @param percent         0 - 1000
     */
    void onMusicProgress(String currentSymbol, long duration, long currentDuration, int percent);

    /**
     * 当歌曲改变的时候
     *
     * @param oldSymbol 上一首的歌曲
     */
    void onMusicChange(String oldSymbol);

    /**
     * 当播放缓冲的时候
     *
     * @param currentSymbol
     */
    void onMusicBuffering(String currentSymbol, int percent);

    /**
     * 当歌曲播放错误的时候回调
     *
     * @param currentSymbol 音乐路径
     * @param what          错误的种类
     * @param errorType     错误类型
     */
    void onMusicError(String currentSymbol, int what, int errorType);

    /**
     * 当循环模式改变的时候
     *
     * @param mode
     */
    void onLoopModeChanged(int mode);

    /**
     * 音乐库播放器类型出现变化
     *
     * @param oldType
     * @param newType
     */
    void onPlayTypeChange(PlayType oldType, PlayType newType);

    /**
     * 列表改变
     *
     * @param oldTag
     * @param newTag
     */
    void onPlayListChange(String oldTag, String newTag);
}
