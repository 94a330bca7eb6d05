/*
 * Plays Ximalaya tracks behind the library's IPlayer interface by wrapping the SDK's
 * XmPlayerManager. One lazily created instance resolves the SDK key, initialises the SDK and
 * registers an inner status listener that turns SDK status events into PlayListener calls with an
 * empty playlist tag. Control methods forward to the SDK manager and do nothing or return defaults
 * when no key was found and the manager is null. Playlist changes may wait for the SDK service
 * connection, and release() detaches the listener, frees the SDK player and clears the singleton
 * so getInstance builds a new one.
 */
package com.elvilio.musiclibrary.media;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.elvilio.musiclibrary.manager.cloud.MusicLibraryManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.List;

public class XimalayaPlayer implements IPlayer<Track> {

    /**
     * Creates the shared player on the first call; later calls ignore the context argument and
     * return the same instance until release() clears it.
     */
    public static XimalayaPlayer getInstance(Context context) {
        if (instance == null) {
            instance = new XimalayaPlayer(context);
        }
        return instance;
    }

    private static XimalayaPlayer instance;
    private PlayListener mPlayListener;
    private Context mContext;
    /**
     * Tag from the last setMusicList call, compared with the next tag to decide whether to fire
     * onPlayListChange.
     */
    private String playlistTag;
    /**
     * Null when no SDK key was found or after release(); every method checks it and then does
     * nothing or returns a default.
     */
    private XmPlayerManager xmPlayerManager;
    /**
     * Last playback position reported by the SDK, reset to 0 when buffering starts;
     * setPlayListener replays it to a new listener.
     */
    private int currentDuration;

    private XimalayaPlayer(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the caller's
        // context.
        mContext = context.getApplicationContext();
        String ximalayaSecretKey = MusicLibraryManager.getXimalayaSecretKey();
        Log.v("PlayerTag",  "XimalayaPlayer Constructor MusicLibraryManager.getXimalayaSecretKey() set = " + (ximalayaSecretKey != null));
        // Key lookup order is MusicLibraryManager first, then the manifest meta-data entry
        // ximalaya_secret_key; a lookup failure is logged and leaves the key null.
        if (ximalayaSecretKey == null) {
            try {
                ApplicationInfo flag = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (flag != null) {
                    ximalayaSecretKey = flag.metaData.getString("ximalaya_secret_key");
                }
            }catch (Exception e) {
                Log.w("PlayerTag",  "XimalayaPlayer Constructor", e);
            }
        }
        Log.i("PlayerTag",  "XimalayaPlayer Constructor ximalayaSecretKey set = " + (ximalayaSecretKey != null));

        // Without a key the SDK is never initialised and xmPlayerManager stays null.
        if (ximalayaSecretKey != null) {
            CommonRequest.getInstanse().init(context, ximalayaSecretKey);
            xmPlayerManager = XmPlayerManager.getInstance(mContext);
            xmPlayerManager.init();
            xmPlayerManager.addPlayerStatusListener(xmPlayerStatusListener);
        }else {
            Log.w("PlayerTag", "ximalayaSecretKey is Empty!");
        }

    }

    /**
     * Bridges SDK status events to mPlayListener with an empty playlist tag; stop, completion,
     * prepare and buffering-stop events are ignored.
     */
    private IXmPlayerStatusListener xmPlayerStatusListener = new IXmPlayerStatusListener() {
        @Override
        public void onPlayStart() {
            if (mPlayListener != null) {
                mPlayListener.onMusicStart("");
            }
        }

        @Override
        public void onPlayPause() {
            if (mPlayListener != null) {
                mPlayListener.onMusicPause("");
            }
        }

        @Override
        public void onPlayStop() {

        }

        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundPrepared() {

        }

        @Override
        public void onSoundSwitch(PlayableModel oldModel, PlayableModel newModel) {
            if (mPlayListener != null) {
                mPlayListener.onMusicChange("");
            }
        }

        @Override
        public void onBufferingStart() {
            // Clearing the cached position keeps a listener attached during buffering from being
            // sent the previous track's position.
            currentDuration = 0;
            if (mPlayListener != null) {
                mPlayListener.onMusicBuffering("", 0);
            }
        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int i) {
            //缓冲进度
            if (mPlayListener != null && i > 0) {
                // Only positive values are forwarded, since the 0 case was already sent by
                // onBufferingStart.
                mPlayListener.onMusicBuffering("", i);
            }
        }

        @Override
        public void onPlayProgress(int i, int i1) {
            currentDuration = i;
            if (mPlayListener != null) {
                // i is the current position and i1 the total duration; percent uses the 0–1000
                // scale that seekTo expects, e.g. i = 30000 and i1 = 120000 give 250.
                mPlayListener.onMusicProgress("", i1, i, (int)((float)i / i1 * 1000.0F));
            }
        }

        @Override
        public boolean onError(XmPlayerException e) {
            if (mPlayListener != null) {
                // The exception's details are not mapped, so listeners always receive -1 for both
                // what and code.
                mPlayListener.onMusicError("", -1, -1);
            }
            return false;
        }
    };

    @Override
    public void setMusicList(final List<Track> musics, final int position, String tag, final boolean isPlay) {
        // onPlayListChange fires before playlistTag is overwritten, so it receives the old and new
        // tags; equal tags, including both null, fire nothing.
        if (!TextUtils.equals(playlistTag, tag) && mPlayListener != null) {
            mPlayListener.onPlayListChange(playlistTag, tag);
        }
        playlistTag = tag;
        if (xmPlayerManager != null) {
            Log.i("ximaAlbumListTag", "XimalayaPlayer setMusicList(Track) isConnected = " + xmPlayerManager.isConnected() + "   isPlay = " + isPlay);
            // When the SDK service is connected the list is applied at once; otherwise the request
            // is deferred to the connect callback.
            if (xmPlayerManager.isConnected()) {
                xmPlayerManager.setPlayList(musics, position);
                if (isPlay) {
                    xmPlayerManager.play(position);
                }
            }else {
                final long initTime = System.currentTimeMillis();
                xmPlayerManager.setOnConnectedListerner(new XmPlayerManager.IConnectListener() {
                    @Override
                    public void onConnected() {
                        // The deferred request applies only if the connection arrives less than
                        // 2000 ms after this call; a later connection leaves the list unset.
                        boolean isValid = System.currentTimeMillis() - initTime < 2000;
                        Log.i("ximaAlbumListTag", "XimalayaPlayer setMusicList(Track) onConnected() = " + xmPlayerManager.isConnected() + "   isValid = " + isValid);
                        if (isValid) {
                            xmPlayerManager.setPlayList(musics, position);
                            if (isPlay) {
                                // skipTo calls play(position) on the manager, the same call the
                                // connected path makes.
                                skipTo(position);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Replaces the SDK play list without changing playlistTag, notifying the listener or starting
     * playback.
     */
    public void updatePlayList(final List<Track> musics, final int position) {
        Log.i("ximalayaListTAG", "updatePlayList() size = " + (musics == null ? "null" : musics.size() + "   position = " + position));
        if (xmPlayerManager != null) {
            xmPlayerManager.setPlayList(musics, position);
        }
    }

    @Override
    public String getPlaylistTag() {
        return playlistTag;
    }

    @Override
    public void play() {
        if (xmPlayerManager != null) {
            xmPlayerManager.play();
        }
    }

    @Override
    public void pause() {
        if (xmPlayerManager != null) {
            xmPlayerManager.pause();
        }
    }

    @Override
    public void toggle() {
        if (xmPlayerManager != null) {
            // Picks pause or play from the SDK's current isPlaying state.
            if (xmPlayerManager.isPlaying()) {
                xmPlayerManager.pause();
            }else {
                xmPlayerManager.play();
            }
        }
    }

    /**
     * 单曲循环模式下直接跳到下一个位置，其他模式交给playNext()
     */
    @Override
    public void next() {
        if (xmPlayerManager != null) {

            switch(xmPlayerManager.getPlayMode()) {
                case PLAY_MODEL_SINGLE_LOOP:
                    // The index is advanced by one as is, with no wrap after the last track.
                    skipTo(xmPlayerManager.getCurrentIndex() + 1);
                    break;
                case PLAY_MODEL_LIST_LOOP:
                case PLAY_MODEL_LIST:
                case PLAY_MODEL_RANDOM:
                default:
                    xmPlayerManager.playNext();
                    break;
            }
        }
    }

    @Override
    public void prev() {
        if (xmPlayerManager != null) {
            xmPlayerManager.playPre();
        }
    }

    @Override
    public void skipTo(int position) {
        if (xmPlayerManager != null) {
            xmPlayerManager.play(position);
        }
    }

    /**
     * @param percent 进度[ 0 - 1000 ]
     */
    @Override
    public void seekTo(int percent) {
        if (xmPlayerManager != null) {
            // Converts the value to a fraction, e.g. 250 becomes 0.25.
            xmPlayerManager.seekToByPercent( ((float)percent) / 1000.0F);
        }
    }

    @Override
    public boolean isPlaying() {
        return xmPlayerManager != null? xmPlayerManager.isPlaying() : false;
    }

    @Override
    public int getCurrentPosition() {
        // -1 stands for no player being available.
        return xmPlayerManager != null? xmPlayerManager.getCurrentIndex() : -1;
    }

    @Override
    public Track getCurrentMusic() {
        // Looks up the track at the current SDK index.
        return xmPlayerManager != null? xmPlayerManager.getTrack(getCurrentPosition()) : null;
    }

    @Override
    public long getCurrentDuration() {
        return xmPlayerManager != null? xmPlayerManager.getPlayCurrPositon() : 0;
    }

    public long getDuration() {
        return xmPlayerManager != null? xmPlayerManager.getDuration() : 0;
    }

    /**
     * 1: 单曲循环, 3: 随机播放, 其他: 列表循环
     * @param modelId
     */
    @Override
    public void changePlayMode(int modelId) {
        // Unknown ids keep the list-loop default, yet the listener below still receives the
        // original modelId, e.g. 7 sets list loop and reports 7.
        XmPlayListControl.PlayMode playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP;
        switch (modelId) {
            case 2:
                playMode = XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP;
                break;
            case 1:
                playMode = XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP;
                break;
            case 3:
                playMode = XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM;
                break;
        }

        if (xmPlayerManager != null) {
            xmPlayerManager.setPlayMode(playMode);
        }
        if (mPlayListener != null) {
            mPlayListener.onLoopModeChanged(modelId);
        }
    }

    @Override
    public int getCurrentPlayMode() {
        // Inverse of changePlayMode: PLAY_MODEL_LIST and any unmatched mode report 2, the same as
        // list loop, and 2 is also returned when there is no manager.
        int currentPlayMode = 2;
        if (xmPlayerManager != null) {
            XmPlayListControl.PlayMode mode = xmPlayerManager.getPlayMode();
            switch (mode) {
                case PLAY_MODEL_SINGLE_LOOP:
                    currentPlayMode = 1;
                    break;
                case PLAY_MODEL_LIST_LOOP:
                    currentPlayMode = 2;
                    break;
                case PLAY_MODEL_RANDOM:
                    currentPlayMode = 3;
                    break;

            }
        }
        return currentPlayMode;
    }

    @Override
    public void remove(int i) {

    }

    @Override
    public void release() {
        // The interface release passes isDestroy = false, so the SDK is set up again for later
        // use.
        release(false);
    }

    public void release(boolean isDestroy) {
        if (xmPlayerManager != null) {
            xmPlayerManager.removePlayerStatusListener(xmPlayerStatusListener);
            xmPlayerManager.release();

            // Unless destroying, the SDK is re-initialised only when MusicLibraryManager holds a
            // non-empty key; a key found only in manifest meta-data is not used here.
            if (!isDestroy && !TextUtils.isEmpty(MusicLibraryManager.getXimalayaSecretKey())) {
                CommonRequest.getInstanse().init(mContext, MusicLibraryManager.getXimalayaSecretKey());
                XmPlayerManager.getInstance(mContext).init();
            }


            // Cleared even after re-initialising, so this instance no longer plays; the singleton
            // reset below makes getInstance build a new one.
            xmPlayerManager = null;
        }


        // Runs even when no manager existed, so release() always discards the singleton.
        instance = null;
        mContext = null;
        mPlayListener = null;
    }

    @Override
    public void setPlayListener(PlayListener listener) {
        mPlayListener = listener;
        //listener更换后，把播放器当前的状态推送给它
        xmPlayerStatusListener.onPlayProgress(currentDuration, (int) getDuration());
        // onSoundSwitch(null, null) only triggers onMusicChange; the progress call before it
        // reuses the cached position and the SDK duration.
        xmPlayerStatusListener.onSoundSwitch(null, null);
    }

    @Override
    public PlayListener getPlayListener() {
        return mPlayListener;
    }

    @Override
    public boolean isTargetType(PlayerManager.PlayType targetType) {
        // True only for PlayType.Ximalaya; null yields false.
        return targetType != null && targetType == PlayerManager.PlayType.Ximalaya;
    }
}
