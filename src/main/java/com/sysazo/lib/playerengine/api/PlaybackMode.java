package com.sysazo.lib.playerengine.api;

/**
 * 播放模式: ALL plays the list in a loop, SHUFFLE picks another track at random, SINGLE_REPEAT
 * repeats the finished track (next and prev still move through the list).
 */
public enum PlaybackMode {
    /**
     * Only SHUFFLE changes what next and prev pick.
     */
    ALL, SHUFFLE, SINGLE_REPEAT
}
