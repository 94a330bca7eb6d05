package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.core;

/**
 * 播放状态监听 of {@link PlayerEngineImpl}, called on the main thread.
 */
public interface PlayerEngineListener {

    /**
     * The track is ready and about to start or resume.
     *
     * @return false to keep it from starting
     */
    boolean onTrackStart();

    /**
     * The engine was stopped.
     */
    void onTrackStop();

    /**
     * Another track (or the same one again) is opened; comes before its onTrackStart.
     */
    void onTrackChanged(PlaylistEntry entry);

    /**
     * Sent about once a second while playing.
     *
     * @param bufferPercent how much of the track is loaded, 0 - 100 (100 for a local file)
     * @param progress      played time in whole seconds
     */
    void onTrackProgress(int bufferPercent, int progress);

    /**
     * @param percent how much of a streamed track is loaded, 0 - 100
     */
    void onTrackBuffering(int percent);

    /**
     * The track played to its end.
     *
     * @return true to go on with the next track of the list
     */
    boolean onTrackCompletion();

    /**
     * Sent by pause() only while the track is playing or waiting to start; not on stop or
     * completion.
     */
    void onTrackPause();

    /**
     * The track could not be opened or broke off; it is closed, and play opens it again.
     */
    void onTrackStreamError();
}
