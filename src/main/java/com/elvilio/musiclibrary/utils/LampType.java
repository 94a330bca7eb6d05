package com.elvilio.musiclibrary.utils;

/**
 * 灯光模式接口
 */

public interface LampType {
    /**
     * 彩灯
     */
    int COLORFUL = 0;
    /***
     * 白灯
     */
    int WHITE = 1;
}
