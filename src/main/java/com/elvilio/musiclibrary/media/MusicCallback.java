/*
 * Asynchronous music loading callbacks: start, finished list with total count, cancellation with
 * state and request code, and paged progress.
 */
package com.elvilio.musiclibrary.media;

import com.elvilio.musiclibrary.bean.Music;

import java.util.List;

public interface MusicCallback {
    void onLoadStart();

    void onLoadMusic(List<? extends Music> musicList, int totalNumber);

    void onLoadCancel(int state, int requestCode, List<? extends Music> musicList);

    void onLoading(int index, int pager, List<? extends Music> musicList);
}
