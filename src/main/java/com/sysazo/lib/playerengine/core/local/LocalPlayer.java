/*
 * Plays the tracks of a playlist through a fresh MediaPlayer for each track and reports to one
 * listener. open releases the old player, selects the index and prepares the new player
 * asynchronously. onPrepared starts playback if playWhenPrepared is still set, and start begins a
 * chain of progress reports that reposts itself each second while playing. Completion repeats the
 * track or moves on according to the playback mode, and errors close the player. A separate scan
 * reads music entries from the media store on a worker thread.
 */
package com.sysazo.lib.playerengine.core.local;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sysazo.lib.playerengine.api.PlaybackMode;
import com.sysazo.lib.playerengine.api.Playlist;
import com.sysazo.lib.playerengine.core.PlayerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 本地播放器: plays the tracks of a {@link Playlist} (file paths or URLs) with MediaPlayer and
 * scans the phone's music from the media store. Call it from the main thread.
 */
public class LocalPlayer {
    /**
     * Milliseconds between progress reports.
     */
    private static final int PROGRESS_INTERVAL = 1000;
    private static LocalPlayer instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private PlayerListener listener;
    private Playlist playlist;
    private PlaybackMode playbackMode = PlaybackMode.ALL;
    private MediaPlayer mediaPlayer;
    private String currentTrackUri;
    /**
     * True only between onPrepared and close; calls that read the player's position, duration or
     * playing state check it first.
     */
    private boolean prepared;
    /**
     * Whether the track should start as soon as it is prepared; while the track is preparing,
     * isPlaying reports this flag.
     */
    private boolean playWhenPrepared;

    private LocalPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static LocalPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new LocalPlayer(context);
        }
        return instance;
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    /**
     * Takes the list and its selection; the track now playing goes on until play, next, prev or
     * skipTo asks for another.
     */
    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

    /**
     * Resumes the open track when it is the selected one, else opens the selected track.
     */
    public void play() {
        if (playlist == null || playlist.size() == 0) {
            return;
        }
        // Reopens when no player exists or the selected track differs from the open one, for
        // example after setPlaylist selected another index.
        if (mediaPlayer == null || !TextUtils.equals(currentTrackUri, playlist.getTrackUri(playlist.getSelectedIndex()))) {
            open(playlist.getSelectedIndex());
        } else if (!prepared) {
            // Still preparing: this only restores the wish to start, which an earlier pause may
            // have cleared.
            playWhenPrepared = true;
        } else if (!mediaPlayer.isPlaying()) {
            start();
        }
    }

    public void pause() {
        // Cleared even when the track is not yet prepared, so a pause during preparation keeps
        // onPrepared from starting the track.
        playWhenPrepared = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTask);
            if (listener != null) {
                listener.onTrackPause(currentTrackUri);
            }
        }
    }

    public void toggle() {
        if (isPlaying()) {
            pause();
        } else {
            play();
        }
    }

    public void next() {
        if (playlist != null && playlist.size() > 0) {
            // Wraps past the end: with size 5, index 4 opens 0. SINGLE_REPEAT moves through the
            // list here just like ALL.
            open(playbackMode == PlaybackMode.SHUFFLE ? randomIndex() : (playlist.getSelectedIndex() + 1) % playlist.size());
        }
    }

    public void prev() {
        if (playlist != null && playlist.size() > 0) {
            int size = playlist.size();
            // Adding size keeps the remainder non-negative: with size 5, index 0 gives (0 - 1 + 5)
            // % 5 = 4.
            open(playbackMode == PlaybackMode.SHUFFLE ? randomIndex() : (playlist.getSelectedIndex() - 1 + size) % size);
        }
    }

    public void skipTo(int index) {
        open(index);
    }

    /**
     * @param percent position in the track, 0 - 1000
     */
    public void seekTo(int percent) {
        if (mediaPlayer != null && prepared) {
            // Computed in long so duration times 1000 cannot overflow an int: a 200000 ms track at
            // 250 seeks to 50000 ms.
            mediaPlayer.seekTo((int) ((long) mediaPlayer.getDuration() * percent / 1000));
        }
    }

    /**
     * Closes the open track; the playlist stays.
     */
    public void stop() {
        if (mediaPlayer != null) {
            close();
            if (listener != null) {
                // close keeps currentTrackUri, so the listener is told which track stopped.
                listener.onTrackStop(currentTrackUri);
            }
        }
    }

    /**
     * @return true while playing, or while the opened track prepares to play
     */
    public boolean isPlaying() {
        return mediaPlayer != null && (prepared ? mediaPlayer.isPlaying() : playWhenPrepared);
    }

    /**
     * @return the played part of the open track, 0 - 1000
     */
    public int getCurrentPlayPercent() {
        if (mediaPlayer == null || !prepared || mediaPlayer.getDuration() <= 0) {
            return 0;
        }
        // 30000 ms played of 120000 gives 250; the duration check above avoids division by zero.
        return (int) ((long) mediaPlayer.getCurrentPosition() * 1000 / mediaPlayer.getDuration());
    }

    public void setPlaybackMode(PlaybackMode playbackMode) {
        this.playbackMode = playbackMode;
    }

    public PlaybackMode getPlaybackMode() {
        return playbackMode;
    }

    /**
     * @return the address of the track opened last, or null before the first
     */
    public String getCurrentTrackUri() {
        return currentTrackUri;
    }

    /**
     * Scans the media store on a worker thread for music files at least minDuration milliseconds
     * long whose path starts with rootPath, sorted by title.
     */
    public void getLocalPlaylist(final int minDuration, final LoadMusicCallback callback, final String rootPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PlaylistEntity> list = new ArrayList<PlaylistEntity>();
                // Keeps music entries lasting at least minDuration whose file path begins with
                // rootPath, sorted by title. The six projected columns are read below by position,
                // 0 to 5.
                Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID},
                        MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + MediaStore.Audio.Media.DURATION + " >= ? AND "
                                + MediaStore.Audio.Media.DATA + " LIKE ?",
                        new String[]{String.valueOf(minDuration), rootPath + "%"}, MediaStore.Audio.Media.TITLE);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        list.add(new PlaylistEntity(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                                cursor.getString(3), cursor.getInt(4), cursor.getLong(5)));
                    }
                    cursor.close();
                }
                // A null cursor gives the callback an empty list; the callback runs on this worker
                // thread, not the main one.
                callback.onLoadMusic(list);
            }
        }).start();
    }

    /**
     * In SHUFFLE, any track but the selected one (when there is another).
     */
    private int randomIndex() {
        int size = playlist.size();
        if (size == 1) {
            return 0;
        }
        // Adds an offset from 1 to size - 1 to the selected index, so the selected track is
        // skipped: with size 4 and index 2 this gives 3, 0 or 1.
        return (playlist.getSelectedIndex() + 1 + random.nextInt(size - 1)) % size;
    }

    private void open(int index) {
        if (playlist == null || index < 0 || index >= playlist.size()) {
            return;
        }
        // Releases the previous player and stops its progress chain before anything about the new
        // track is set.
        close();
        playlist.select(index);
        currentTrackUri = playlist.getTrackUri(index);
        if (listener != null) {
            listener.onTrackChanged(currentTrackUri);
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mediaListener);
        mediaPlayer.setOnCompletionListener(mediaListener);
        mediaPlayer.setOnErrorListener(mediaListener);
        mediaPlayer.setOnBufferingUpdateListener(mediaListener);
        // Set before preparing so onPrepared starts the new track unless a pause clears the flag
        // first.
        playWhenPrepared = true;
        try {
            mediaPlayer.setDataSource(currentTrackUri);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // A bad path or URL takes the same route as a player error: the player is closed and
            // the listener hears onTrackStreamError.
            mediaListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    private void close() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Both flags are reset, so isPlaying reads false until the next open.
        prepared = false;
        playWhenPrepared = false;
    }

    private void start() {
        mediaPlayer.start();
        if (listener != null) {
            listener.onTrackStart(currentTrackUri);
        }
        // Removing pending posts before running keeps a single chain of progress reports, and
        // running the task now sends the first report at once.
        handler.removeCallbacks(progressTask);
        progressTask.run();
    }

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                if (listener != null) {
                    listener.onTrackProgress(currentTrackUri, getCurrentPlayPercent(),
                            mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
                // The chain ends by itself once the player is paused, released or no longer
                // prepared.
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
            if (playbackMode == PlaybackMode.SINGLE_REPEAT) {
                mp.seekTo(0);
                // Replays on the same player, so onTrackChanged is not sent. Other modes go
                // through next, which picks at random in SHUFFLE and wraps in ALL.
                start();
            } else {
                next();
            }
        }

        /**
         * The track is closed; play() opens it again.
         */
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            close();
            if (listener != null) {
                listener.onTrackStreamError(currentTrackUri, what, extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not follow it with
            // onCompletion and a jump to the next track.
            return true;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (listener != null) {
                listener.onTrackBuffering(currentTrackUri, percent);
            }
        }
    }
}
