package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

/**
 * Receives title text changes and popup visibility changes.
 */
public interface IGroupTitleListener {
    /**
     * 文本改变
     * @param text 新的文本
     */
    void onTextChange(String text);

    /**
     * 窗口显示的状态改变
     * @param visible 显示为true;其他为false;
     */
    void onWindowVisible(boolean visible);
}
