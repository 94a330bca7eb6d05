package com.sysazo.lib.playerengine.core;

/**
 * 播放状态监听. Every call names the track by its address in the playlist.
 */
public interface PlayerListener {

    /**
     * Playback of the track starts or resumes. The engine does not use the returned value.
     */
    boolean onTrackStart(String url);

    /**
     * The engine was stopped.
     */
    void onTrackStop(String url);

    /**
     * Sent only when a prepared track that is playing is paused; progress reports stop until the
     * track starts again.
     */
    void onTrackPause(String url);

    /**
     * @param percent how much of a streamed track is buffered, 0 - 100
     */
    void onTrackBuffering(String url, int percent);

    /**
     * The track could not be opened or broke off; what and extra are MediaPlayer's error codes.
     */
    void onTrackStreamError(String url, int what, int extra);

    /**
     * Sent about once a second while playing.
     *
     * @param percent         played part, 0 - 1000
     * @param currentDuration played time in milliseconds
     * @param duration        length of the track in milliseconds
     */
    void onTrackProgress(String url, int percent, int currentDuration, int duration);

    /**
     * Another track (or the same one again) is opened; comes before its onTrackStart.
     */
    void onTrackChanged(String url);
}
