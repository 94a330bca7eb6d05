/*
 * Read-only view of one track: id, name, artist, playable URL and image path.
 */
package com.elvilio.musiclibrary.view.common.datainterface;

/**
 * 音频信息
 *
 */

public interface IAudioPlayable {
    String getAudioId();

    String getAudioName();

    String getAudioArtist();

    String getAudioUrl();

    String getAudioImagePath();
}
