/*
 * Callbacks for play state, progress and track changes, carrying no playlist tag.
 */
package com.elvilio.musiclibrary.media;

public interface SimpleMusicPlayListener {


    void onMusicPlayStateChange(boolean isPlaying);

    void onMusicProgress(long duration, long currentDuration, int percent);

    void onMusicChange();
}
