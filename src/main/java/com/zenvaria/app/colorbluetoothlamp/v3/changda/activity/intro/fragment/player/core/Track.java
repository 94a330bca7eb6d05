package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.core;

/**
 * A track of the playlist: what the screen shows of it, and the address the engine plays.
 */
public interface Track {

    String getId();

    String getTrackName();

    String getTrackArtist();

    /**
     * Given to MediaPlayer.setDataSource. A value starting with "http" is treated as a stream that
     * starts at 0% buffered.
     */
    String getTrackAudioUrl();

    String getTrackImage();

    String getTrackDescription();

    Playable getPlayable();
}
