/*
 * Listener with one method that takes no arguments and returns nothing.
 */
package com.elvilio.musiclibrary.utils;

public interface IUpdateSearchIcon {
    /**
     * 更新 搜索状态
     */
    void onUpdateSearchIcon();
}
