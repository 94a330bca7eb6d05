package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.core;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * 播放引擎: plays the tracks of a {@link Playlist} (URLs or local paths) with MediaPlayer, one
 * after the other, and tells a {@link PlayerEngineListener} what happens. Times are in
 * milliseconds except the progress that the listener gets, in seconds. Call it from the main
 * thread.
 */
public class PlayerEngineImpl {

    private static final String TAG = PlayerEngineImpl.class.getSimpleName();
    /**
     * Milliseconds between two onTrackProgress calls.
     */
    private static final int PROGRESS_INTERVAL = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerEngineListener listener;
    private Playlist playlist;
    private MediaPlayer mediaPlayer;
    private Track openTrack;
    /**
     * True once prepareAsync has finished. Until then pause, seekTo and getDuration are not called
     * on the player.
     */
    private boolean prepared;
    /**
     * Start the track as soon as it is prepared. Cleared by close, pause and start.
     */
    private boolean playWhenPrepared;
    /**
     * 0 - 100. It is sent with every progress tick, not only on buffering updates.
     */
    private int bufferPercent;

    public void setListener(PlayerEngineListener listener) {
        this.listener = listener;
    }

    /**
     * Stops the open track and takes the list; play opens its selected track.
     */
    public void openPlaylist(Playlist playlist) {
        stop();
        this.playlist = playlist;
    }

    public Playlist getPlaylist() {
        return playlist;
    }

    public void play() {
        play(true);
    }

    /**
     * Opens the selected track when it is not the open one; with start false it is only made
     * ready, and a later play() starts it.
     */
    public void play(boolean start) {
        // Nothing happens with no playlist, or with a selection outside the list.
        PlaylistEntry entry = playlist == null ? null : playlist.getSelectedTrack();
        if (entry == null) {
            return;
        }
        // Tracks are compared by identity, because getSelectedTrack returns a new PlaylistEntry on
        // every call.
        if (mediaPlayer == null || entry.getTrack() != openTrack) {
            open(entry, start);
        } else if (!prepared) {
            // "|=" keeps a play(false) from undoing an earlier play(true) that is still waiting
            // for prepare.
            playWhenPrepared |= start;
        } else if (start && !mediaPlayer.isPlaying()) {
            start();
        }
    }

    public void pause() {
        if (isPlaying()) {
            // Clearing it also keeps a track that is still getting ready from starting once it is
            // prepared.
            playWhenPrepared = false;
            if (prepared) {
                mediaPlayer.pause();
                // start() posts the ticks again.
                handler.removeCallbacks(progressTask);
            }
            if (listener != null) {
                listener.onTrackPause();
            }
        }
    }

    /**
     * Plays the track after the selected one, the first after the last.
     */
    public void next() {
        int size = playlist == null ? 0 : playlist.size();
        if (size > 0) {
            // Wraps around: with 3 tracks, index 2 goes to 0. An unset index of -1 goes to 0, the
            // first track.
            playlist.select((playlist.getSelectedIndex() + 1) % size);
            // This always reopens, even with a one-track list, so the track starts again from the
            // beginning.
            open(playlist.getSelectedTrack(), true);
        }
    }

    /**
     * @param millis position in the open track; ignored while it is not ready
     */
    public void seekTo(int millis) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(millis);
        }
    }

    /**
     * Closes the open track; the playlist stays.
     */
    public void stop() {
        if (mediaPlayer != null) {
            close();
            if (listener != null) {
                listener.onTrackStop();
            }
        }
    }

    /**
     * @return true while playing, or while the opened track gets ready to play
     */
    public boolean isPlaying() {
        return mediaPlayer != null && (prepared ? mediaPlayer.isPlaying() : playWhenPrepared);
    }

    /**
     * @return the length of the open track in milliseconds, 0 while it is not ready
     */
    public int getCurrentPlayDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    private void open(PlaylistEntry entry, boolean start) {
        // Releases the previous player and its ticks before a new player is made.
        close();
        openTrack = entry.getTrack();
        String url = openTrack.getTrackAudioUrl();
        // a stream is loaded as it plays; a local file is there whole
        bufferPercent = url != null && url.startsWith("http") ? 0 : 100;
        if (listener != null) {
            // Sent before prepare, so the listener sees the change before onTrackStart.
            listener.onTrackChanged(entry);
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mediaListener);
        mediaPlayer.setOnCompletionListener(mediaListener);
        mediaPlayer.setOnErrorListener(mediaListener);
        mediaPlayer.setOnBufferingUpdateListener(mediaListener);
        // Set before prepareAsync, so onPrepared reads the wanted value.
        playWhenPrepared = start;
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "open() " + url, e);
            // A failed setDataSource or prepareAsync, including a null url, ends the same way as a
            // broken stream: the track is closed and onTrackStreamError is sent.
            mediaListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private void close() {
        // Removed first, so a pending tick never reads a released player.
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        // Both are reset, so the next open starts from a clean state.
        playWhenPrepared = false;
    }

    private void start() {
        // Cleared even when the listener refuses the start. The track then stays prepared and not
        // playing until play() is called again.
        playWhenPrepared = false;
        if (listener != null && !listener.onTrackStart()) {
            return;
        }
        mediaPlayer.start();
        // Removed before running, so a start during ticking does not post a second chain of ticks.
        handler.removeCallbacks(progressTask);
        // Run at once, so the first progress is sent now rather than a second later.
        progressTask.run();
    }

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            // The chain ends by itself once the track is paused, completed or closed.
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                if (listener != null) {
                    // Milliseconds are cut down to whole seconds: 2999 ms is sent as 2.
                    listener.onTrackProgress(bufferPercent, mediaPlayer.getCurrentPosition() / 1000);
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private final MediaListener mediaListener = new MediaListener();

    private class MediaListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            if (playWhenPrepared) {
                start();
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            handler.removeCallbacks(progressTask);
            // With no listener set, it always goes on to the next track.
            if (listener == null || listener.onTrackCompletion()) {
                next();
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Log.w(TAG, "onError() what = " + what + "   extra = " + extra);
            // Releases the player. play() then sees mediaPlayer as null and opens the track again.
            close();
            if (listener != null) {
                listener.onTrackStreamError();
            }
            // True marks the error as handled, so MediaPlayer does not also call onCompletion.
            return true;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercent = percent;
            if (listener != null) {
                listener.onTrackBuffering(percent);
            }
        }
    }
}
