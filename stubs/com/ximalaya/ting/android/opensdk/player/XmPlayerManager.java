package com.ximalaya.ting.android.opensdk.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Ximalaya open SDK's player (not served): it plays the tracks of its play list
 * (their playUrl32) through android.media.MediaPlayer, goes on after each track as the play mode
 * says, and tells its IXmPlayerStatusListeners how it goes, with the progress every second while
 * it plays. init() binds XmPlayerService; the manager is connected once that binding is made.
 * Its calls are made on the main thread.
 */
public class XmPlayerManager {

    public interface IConnectListener {
        void onConnected();
    }

    private static XmPlayerManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> listeners = new CopyOnWriteArrayList<>();
    private final XmPlayListControl playList = new XmPlayListControl();
    private IConnectListener connectListener;
    private boolean bound;
    private boolean connected;
    private MediaPlayer player;
    /** the track whose sound is in the player, null if none */
    private Track loaded;
    private boolean prepared;
    private boolean playing;
    private boolean playWhenPrepared;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            connected = true;
            if (connectListener != null) {
                connectListener.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            connected = false;
        }
    };

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            for (IXmPlayerStatusListener listener : listeners) {
                listener.onPlayProgress(getPlayCurrPositon(), getDuration());
            }
            handler.postDelayed(this, 1000);
        }
    };

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager(context.getApplicationContext());
        }
        return instance;
    }

    private XmPlayerManager(Context context) {
        this.context = context;
    }

    public void init() {
        if (!bound) {
            bound = context.bindService(new Intent(context, XmPlayerService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void setOnConnectedListerner(IConnectListener listener) {
        connectListener = listener;
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        listeners.remove(listener);
    }

    /**
     * Replaces the play list. If the track at startIndex is the one in the player, it goes on as it
     * was; otherwise the player stops, and play() starts that track.
     */
    public void setPlayList(List<Track> tracks, int startIndex) {
        playList.setPlayList(tracks, startIndex);
        Track current = playList.getTrack(playList.getCurrentIndex());
        if (loaded != null && (current == null || current.getDataId() != loaded.getDataId())) {
            stop();
        }
    }

    /** Goes on with the current track, or starts it if it is not in the player yet. */
    public void play() {
        if (prepared) {
            start();
        } else if (loaded != null) {
            playWhenPrepared = true;
        } else {
            play(playList.getCurrentIndex());
        }
    }

    /** Starts the track at the index from its beginning; an index outside the list does nothing. */
    public void play(int index) {
        Track track = playList.getTrack(index);
        if (track == null) {
            return;
        }
        Track last = loaded;
        stop();
        playList.setCurrentIndex(index);
        loaded = track;
        playWhenPrepared = true;
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onSoundSwitch(last, track);
            listener.onBufferingStart();
        }
        try {
            player().setDataSource(track.getPlayUrl32());
            player.prepareAsync();
        } catch (Exception e) {
            fail("can't play " + track.getPlayUrl32(), e);
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (playing) {
            player.pause();
            playing = false;
            handler.removeCallbacks(progress);
            for (IXmPlayerStatusListener listener : listeners) {
                listener.onPlayPause();
            }
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void playNext() {
        play(playList.step(1));
    }

    public void playPre() {
        play(playList.step(-1));
    }

    /** Seeks the current track to the fraction (0 to 1) of its duration. */
    public void seekToByPercent(float percent) {
        if (prepared) {
            player.seekTo((int) (percent * player.getDuration()));
        }
    }

    public int getCurrentIndex() {
        return playList.getCurrentIndex();
    }

    public Track getTrack(int index) {
        return playList.getTrack(index);
    }

    public int getPlayCurrPositon() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    public XmPlayListControl.PlayMode getPlayMode() {
        return playList.getPlayMode();
    }

    public void setPlayMode(XmPlayListControl.PlayMode playMode) {
        playList.setPlayMode(playMode);
    }

    /** Stops, frees the player, unbinds the service and forgets the listeners; getInstance then makes a new manager. */
    public void release() {
        stop();
        if (player != null) {
            player.release();
            player = null;
        }
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
        connected = false;
        connectListener = null;
        listeners.clear();
        synchronized (XmPlayerManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private MediaPlayer player() {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    for (IXmPlayerStatusListener listener : listeners) {
                        listener.onBufferingStop();
                        listener.onSoundPrepared();
                    }
                    if (playWhenPrepared) {
                        start();
                    }
                }
            });
            player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    for (IXmPlayerStatusListener listener : listeners) {
                        listener.onBufferProgress(percent);
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    playing = false;
                    handler.removeCallbacks(progress);
                    for (IXmPlayerStatusListener listener : listeners) {
                        listener.onSoundPlayComplete();
                    }
                    int next = playList.step(1);
                    if (next >= 0) {
                        play(next);
                    } else {
                        for (IXmPlayerStatusListener listener : listeners) {
                            listener.onPlayStop();
                        }
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    fail("MediaPlayer error " + what + "/" + extra, null);
                    return true;
                }
            });
        }
        return player;
    }

    private void start() {
        player.start();
        playing = true;
        playWhenPrepared = false;
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onPlayStart();
        }
        handler.removeCallbacks(progress);
        progress.run();
    }

    /** Empties the player; tells the listeners if it was playing. */
    private void stop() {
        boolean wasPlaying = playing;
        if (player != null) {
            player.reset();
        }
        loaded = null;
        prepared = false;
        playing = false;
        playWhenPrepared = false;
        handler.removeCallbacks(progress);
        if (wasPlaying) {
            for (IXmPlayerStatusListener listener : listeners) {
                listener.onPlayStop();
            }
        }
    }

    private void fail(String message, Exception cause) {
        stop();
        XmPlayerException exception = new XmPlayerException(message, cause);
        for (IXmPlayerStatusListener listener : listeners) {
            listener.onError(exception);
        }
    }
}
