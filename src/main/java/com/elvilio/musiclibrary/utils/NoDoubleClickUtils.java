/*
 * Per-instance guard that reports a click arriving within one second of the previous one.
 */
package com.elvilio.musiclibrary.utils;

/**
 * 防止快速点击一个控件两次
 */

public class NoDoubleClickUtils {
    private static final int SPACE_TIME = 1000;
    private long lastClickTime;

    public void initLastClickTime() {
        this.lastClickTime = 0L;
    }

    /**
     * Every call records its own time, so clicks at 0, 800 and 1700 ms return false, true, true.
     */
    public synchronized boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        if (currentTime - this.lastClickTime > 1000L) {
            isClick2 = false;
        } else {
            isClick2 = true;
        }

        this.lastClickTime = currentTime;
        return isClick2;
    }

}
