/*
 * Wraps PlayerEngineImpl with audio-focus handling and turns engine callbacks into
 * ProgressListener events. setTrackList builds a Playlist from a list and opens it. play requests
 * focus before starting, and focus changes come back through pauseAudio and playAudio. The inner
 * engine listener converts progress from seconds to milliseconds, works out a buffering flag and
 * asks the ProgressListener whether to continue after a track ends. release gives up focus,
 * detaches the listener and stops the engine.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player;

import android.content.Context;
import android.util.Log;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.core.Album;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.core.PlayerEngineImpl;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.core.PlayerEngineListener;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.core.Playlist;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.core.PlaylistEntry;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.core.Track;

import java.util.List;

public class SimpleMediaPlayer implements AudioFocusManager.AudioControlCallback {

    private static final String TAG = SimpleMediaPlayer.class.getSimpleName();

    private AudioFocusManager audioFocusManager;
    private PlayerEngineImpl playerEngine;
    private ProgressListener progressListener;
    /**
     * This field is separate from the setTrackList parameter of the same name; only onTrackStart
     * reads it.
     */
    private boolean autoPlay = true;

    public SimpleMediaPlayer(Context context) {
        // Passes this object as the callback, so focus loss and regain reach pause and play.
        audioFocusManager = new AudioFocusManager(context, this);

        playerEngine = new PlayerEngineImpl();
        playerEngine.setListener(playerEngineListener);
    }

    @Override
    public void pauseAudio() {
        pause();
    }

    @Override
    public void playAudio() {
        play();
    }

    /**
     * Clears both the engine listener and the progress listener, so no further engine events are
     * forwarded through this object.
     */
    public void release() {
        audioFocusManager.unregisterFocus();

        playerEngine.setListener(null);
        playerEngine.stop();
        progressListener = null;
    }

    /**
     * 音频进度监听
     *
     * @param progressListener
     */
    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * 按播放进度百分比跳转
     *
     * @param percentProgress
     */
    public void seekToPercent(int percentProgress) {
        // Example: percent 50 and duration 200000 gives (200000/1000)*50 = 10000, which is passed
        // to seekTo. A percent of 0 or below seeks to 0. The duration is truncated to whole
        // thousands before multiplying.
        int time = 0;
        if (percentProgress > 0) {
            time = (playerEngine.getCurrentPlayDuration() / 1000) * percentProgress;
        }
        seekToTime(time);
    }

    /**
     * 按播放进度时间值跳转 单位为毫秒
     *
     * @param time
     */
    public void seekToTime(int time) {
        playerEngine.seekTo(time);
    }


    /**
     * 获取正在播放的Track
     *
     * @return
     */
    public Track getCurrentTrack() {
        Playlist playlist = playerEngine.getPlaylist();
        if (playlist != null) {
            PlaylistEntry selectedTrack = playlist.getSelectedTrack();
            if (selectedTrack != null) {
                return selectedTrack.getTrack();
            }
        }
        return null;
    }

    /**
     * The play branch goes through play, so resuming this way also requests focus again.
     */
    public void toggle() {
        if (playerEngine.isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public void next() {
        playerEngine.next();
    }

    /**
     * Focus is requested on every play, including the playAudio path after a regain.
     */
    public void play() {
        audioFocusManager.registerFocus();
        playerEngine.play();
    }

    public void pause() {
        playerEngine.pause();
    }

    /**
     * The Album reads the list only when getTracks is called, turning it into an array. The
     * selection is set before the playlist is opened.
     */
    public void setTrackList(final List<? extends Track> trackEntities, int selectedIndex, boolean autoPlay) {
        Playlist playlist = new Playlist();
        Album album = new Album() {
            @Override
            public Track[] getTracks() {
                Track[] tracks = new Track[trackEntities.size()];
                return trackEntities.toArray(tracks);
            }
        };
        playlist.addTracks(album);
        playlist.select(selectedIndex);

        playerEngine.openPlaylist(playlist);
        if (autoPlay) {
            play();
        } else {
            // Without auto-play the engine gets play(false), and audio focus is not requested.
            playerEngine.play(false);
        }
    }


    private PlayerEngineListener playerEngineListener = new PlayerEngineListener() {

        // Stays true from a track change until the first positive progress, and buffering reports
        // are forwarded only while it is true.
        private boolean isStart = true;

        @Override
        public boolean onTrackStart() {
            if (autoPlay && progressListener != null) {
                progressListener.onPlayStart();
            }
            // The return value is handed back to the engine, which decides what to do with it.
            return autoPlay;
        }

        @Override
        public void onTrackStop() {

        }

        @Override
        public void onTrackChanged(PlaylistEntry entry) {
            if (progressListener != null) {
                progressListener.onPlayChange(entry.getTrack());
            }
            // 切换了播放内容，isStart 置回true
            isStart = true;
        }

        @Override
        public void onTrackProgress(int bufferPercent, int progress) {
            if (progress > 0) {
                isStart = false;
            }
            if (progressListener != null) {
                int currentPlayDuration = playerEngine.getCurrentPlayDuration();
                Log.v(TAG, "onTrackProgress() duration = " + currentPlayDuration + "   IntMax = " + Integer.MAX_VALUE);
                // Progress is reported only for durations from 1 ms up to 7200000 ms (two hours).
                // Anything else is silently skipped.
                if (currentPlayDuration > 0 && currentPlayDuration <= 7200000) {
                    boolean isBuffering = false;
                    if (bufferPercent < 100) {
                        // Example: duration 240000 and progress 60 gives 6000/240 = 25. A
                        // bufferPercent of 26 or less then marks the track as buffering.
                        int playPercent = (progress * 100) / (currentPlayDuration / 1000);
                        isBuffering = (bufferPercent <= (playPercent + 1)) ? true : false;
                        Log.v(TAG, "onTrackProgress() playPercent = " + playPercent + "   bufferPercent = " + bufferPercent);
                    }

                    // progress is multiplied by 1000 so the listener gets milliseconds, the same
                    // unit as the duration.
                    progressListener.onProgressChange(progress * 1000, currentPlayDuration, isBuffering);
                }
            }
        }

        @Override
        public void onTrackBuffering(int percent) {
            Log.v(TAG, "onTrackBuffering() percent = " + percent + "   isStart = " + isStart);
            if (isStart && progressListener != null) {
                // Always reports false, and only before the first positive progress of the current
                // track.
                progressListener.onBufferingChange(false);
            }
        }

        @Override
        public boolean onTrackCompletion() {
            if (progressListener != null) {
                // With no listener this returns true; otherwise the listener's answer is passed
                // back to the engine.
                return progressListener.onPlayComplete(getCurrentTrack());
            }
            return true;
        }

        @Override
        public void onTrackPause() {
            if (progressListener != null) {
                progressListener.onPlayPause();
            }
        }

        @Override
        public void onTrackStreamError() {

        }
    };

    public interface ProgressListener {
        /**
         * 播放开始
         */
        void onPlayStart();

        void onPlayChange(Track entity);

        void onPlayPause();


        /**
         * 进度变化
         *
         * @param progressMillis      当前进度，单位：毫秒
         * @param durationMillis 音频总时长，单位：毫秒
         * @param isBuffering    是否正在缓冲
         */
        void onProgressChange(int progressMillis, int durationMillis, boolean isBuffering);

        /**
         * 缓冲
         *
         * @param isBuffering
         */
        void onBufferingChange(boolean isBuffering);

        /**
         * 播放完成
         *
         * @param entity
         * @return 是否继续播放下一首
         */
        boolean onPlayComplete(Track entity);
    }

}
