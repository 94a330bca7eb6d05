/*
 * Single-method listener that is handed a Music item for download updates.
 */
package com.elvilio.musiclibrary.utils;

import com.elvilio.musiclibrary.bean.Music;

/**
 * 下载进度的接口回调
 */

public interface IDownloadChange {
    void onDownloadChange(Music music);
}
