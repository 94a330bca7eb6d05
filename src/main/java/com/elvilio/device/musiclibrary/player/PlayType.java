/*
 * Lists device music sources, each with an int code of 0, 1 or 2.
 */
package com.elvilio.device.musiclibrary.player;

/**
 * 设备音乐类型
 */
public enum PlayType {
    Other(0),
    TFCard(1),
    UDisk(2);
    public int value;

    PlayType(int value) {
        this.value = value;
    }
}
