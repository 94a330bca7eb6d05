/*
 * Adapter for MusicCallback: subclasses must implement onLoadMusic, while the start, progress and
 * cancel callbacks default to empty bodies.
 */
package com.elvilio.musiclibrary.media;

import com.elvilio.musiclibrary.bean.Music;

import java.util.List;

public abstract class SimpleMusicCallback implements MusicCallback{

    @Override
    public abstract void onLoadMusic(List<? extends Music> musics, int type);

    @Override
    public void onLoading(int dataCount, int currentLoadCount, List<? extends Music> musics) {

    }

    @Override
    public void onLoadStart() {

    }

    @Override
    public void onLoadCancel(int dataCount, int requestCount, List<? extends Music> musics) {

    }

}
