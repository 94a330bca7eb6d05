/*
 * Keeps one shared player front end that routes playback commands to whichever engine matches the
 * current play type: the in-app player for local and net lists, or the Ximalaya player for Track
 * lists. Callers hand in a list through one of the setMusicList overloads; it decides whether the
 * list really changed, switches or reuses the engine, and wires the single internal listener into
 * it. That listener relays engine events to every registered PlayListener whose tag matches the
 * active playlist, and on each start it writes a recent-play record and the last play type to
 * preferences. loadLocalMusic later reads that last play type to rebuild a list on startup, and
 * destoryAll tears the whole thing down so the next getInstance builds a fresh one.
 */
package com.elvilio.musiclibrary.media;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.sysazo.lib.playerengine.util.AudioHelper;
import com.elvilio.musiclibrary.activity.IPlayerManager;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.bean.converter.XimalayaTrackConverter;
import com.elvilio.musiclibrary.db.realm.helper.RecentPlayMusicHelper;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayAlbumTable;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayMusicTable;
import com.elvilio.musiclibrary.fragment.new_music.RecentPlayMusicFragment;
import com.elvilio.musiclibrary.fragment.new_music.SceneFragment;
import com.elvilio.musiclibrary.manager.RecentPlayManager;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryManager;
import com.elvilio.musiclibrary.utils.CloudMusicPreference;
import com.elvilio.musiclibrary.utils.WebViewManager;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerService;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器管理器，对IPlayer及其他不同的Player的统一管理，以及播放状态监听的统一触发
 */

public class PlayerManager implements IPlayerManager<Music> {

    public static final String TAG = "PlayerManager";
    /**
     * Lazily created by getInstance and cleared again by destoryAll, so the instance after a
     * teardown is a new object with empty state.
     */
    private static PlayerManager instance;
    /**
     * Playlist tags passed as playlistTag; they become currentPlayListTag and drive both listener
     * filtering and the list-change test.
     */
    public static final String PLIST_TAG_PHONE = "phone_music";
    public static final String PLIST_TAG_RECENT_PLAY = "recent_play_music";//最近播放列表
    public static final String PLIST_TAG_DOWNLOADED_NET = "downloaded_music_net";

    /**
     * List currently given to the in-app engine; it is set to null whenever a Ximalaya Track list
     * is loaded, so a null here while FM plays is expected.
     */
    private List<? extends Music> mMusicList;
    /**
     * Replaced by both Track entry points but never cleared by clearPlayerData or destoryAll.
     */
    private List<Track> tracks;//放置喜马拉雅的Track集合
    private Context mContext;
    private CloudMusicPreference preferenceUtil;
    /**
     * Reset to false whenever setMusicList(Music) receives a non-empty list, even when the list
     * turns out to be unchanged.
     */
    public static boolean isPlayRecentMusic = false;
    private AudioHelper audioHelper;
    /**
     * Static while the rest of the state is per instance, so getPlayType can be read without an
     * instance; destroyPlayer and clearPlayerData reset it to null.
     */
    private static PlayType mType;
    private IPlayer iPlayer;
    /**
     * Index handed to the engine; -1 means no list set yet, and setMusicList clamps negative start
     * positions to 0.
     */
    private int currentPosition = -1;
    /**
     * The only listener given to an engine; every engine event passes through here before reaching
     * the registered listeners.
     */
    private PlayListener mPlayListener = new PlayListener() {

        // A listener with a null tag hears every playlist; one with a tag only hears events while
        // that tag is the active playlist, e.g. a "phone_music" listener is skipped while
        // "recent_play_music" plays.
        private boolean isTarget(PlayListener listener) {
            return listener.getListenPlayListTag() == null ||
                    TextUtils.equals(listener.getListenPlayListTag(), getListenPlayListTag());
        }

        @Override
        public String getListenPlayListTag() {
            return currentPlayListTag;
        }

        @Override
        public void onMusicBuffering(String musicSymbol, int bufferProgress) {
            // Each callback walks playListeners by index with the size read once before the loop.
            int size = playListeners.size();
            for (int i = 0; i < size; i++) {
                if (isTarget(playListeners.get(i))) {
                    playListeners.get(i).onMusicBuffering(musicSymbol, bufferProgress);
                }
            }
        }

        @Override
        public void onMusicStart(String musicSymbol) {
            // On start it also refreshes the shared web view and records the track as recently
            // played before telling listeners, so listeners see the updated recent-play data.
            WebViewManager.getInstance().reloadWebView();
            WebViewManager.getInstance().setLastTriggerH5(false);
            saveRecentMusic(musicSymbol);
            int size = playListeners.size();
            for (int i = 0; i < size; i++) {
                if (isTarget(playListeners.get(i))) {
                    playListeners.get(i).onMusicStart(musicSymbol);
                }
            }
        }

        @Override
        public void onMusicPause(String musicSymbol) {
            int size = playListeners.size();
            for (int i = 0; i < size; i++) {
                if (isTarget(playListeners.get(i))) {
                    playListeners.get(i).onMusicPause(musicSymbol);
                }
            }
        }

        @Override
        public void onMusicProgress(String musicSymbol, long allDuration, long currDuration, int bufferProgress) {
            int size = playListeners.size();
            for (int i = 0; i < size; i++) {
                if (isTarget(playListeners.get(i))) {
                    playListeners.get(i).onMusicProgress(musicSymbol, allDuration, currDuration, bufferProgress);
                }
            }
        }

        @Override
        public void onMusicChange(String musicSymbol) {
            // The library manager is told about the change, with the current type and tag, before
            // any registered listener.
            MusicLibraryManager.onMusicChange(musicSymbol, PlayerManager.getPlayType(), PlayerManager.this.getPlayListTag());
            int size = playListeners.size();
            for (int i = 0; i < size; i++) {
                if (isTarget(playListeners.get(i))) {
                    playListeners.get(i).onMusicChange(musicSymbol);
                }
            }
        }

        @Override
        public void onMusicError(String musicSymbol, int what, int extra) {
            int size = playListeners.size();
            for (int i = 0; i < size; i++) {
                if (isTarget(playListeners.get(i))) {
                    playListeners.get(i).onMusicError(musicSymbol, what, extra);
                }
            }
        }

        @Override
        public void onLoopModeChanged(int newPlayMode) {
            // Loop-mode changes go to every listener regardless of tag, since the play mode is
            // global rather than per playlist.
            int size = playListeners.size();
            for (int i = 0; i < size; i++) {
                playListeners.get(i).onLoopModeChanged(newPlayMode);
            }
        }

        @Override
        public void onPlayTypeChange(PlayType playType, PlayType newType) {
            int size = playListeners.size();
            for (int i = 0; i < size; i++) {
                if (isTarget(playListeners.get(i))) {
                    playListeners.get(i).onPlayTypeChange(playType, newType);
                }
            }
        }

        @Override
        public void onPlayListChange(String oldTag, String newTag) {
            // Playlist switches also skip the tag filter so listeners on the old tag learn their
            // list stopped being active.
            int size = playListeners.size();
            for (int i = 0; i < size; i++) {
                playListeners.get(i).onPlayListChange(oldTag, newTag);
            }
        }

    };
    /**
     * 播放类型枚举，本地、在线、喜马拉雅
     */
    public static enum PlayType {
        Local(0),
        Net(1),
        Ximalaya(3);

        public int value;

        PlayType(int value) {
            this.value = value;
        }

    }


    /**
     * Registration order is notification order; addPlayListener keeps each listener in it at most
     * once.
     */
    private List<PlayListener> playListeners = new ArrayList<>();
    private String currentPlayListTag;

    /**
     * Holds the application context rather than the caller's, since the singleton outlives any
     * single screen.
     */
    private PlayerManager(Context context) {
        mContext = context.getApplicationContext();
        preferenceUtil = CloudMusicPreference.getIntance(mContext);
        audioHelper = new AudioHelper(mContext, null);
    }

    /**
     * The context is used only on the first call; later calls return the existing instance and
     * ignore it.
     */
    public static PlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerManager(context);
        }
        return instance;
    }

    /**
     * Delegates to the AudioHelper built in the constructor; the context argument is not used.
     */
    public boolean requestFocus(Context context) {
        return audioHelper.requestFocus();
    }

    public void setMusicList(List<? extends Music> musicList, int startPosition, PlayType type, String playlistTag) {
        // Convenience form that always starts playback.
        setMusicList(musicList, startPosition, type, true, playlistTag);
    }

    public void setMusicList(List<? extends Music> musicList, int startPosition, PlayType type, boolean autoPlay, String playlistTag) {
        // Null or empty lists are ignored, leaving the current list, tag and position untouched.
        if (musicList == null || musicList.isEmpty()) {
            return;
        }
        isPlayRecentMusic = false;
        // Negative positions become 0, e.g. a start position of -1 plays the first item.
        currentPosition = Math.max(0, startPosition);
        boolean isPlayListChange = isPlayListChange(musicList, playlistTag);
        Log.v("PlayKeyTag", "setMusicList(Music) playListChange = " + isPlayListChange);
        // Same tag and same size counts as the same list, so only the position changes and the
        // engine keeps its current list.
        if (!isPlayListChange) {
            if (autoPlay) {
                skipTo(currentPosition);
            }
            return;
        }
        // Tag and list are committed only after the change test, which needs the old values to
        // compare against.
        currentPlayListTag = playlistTag;
        mMusicList = musicList;
        // 判定是切换播放引擎还是直接切换播放源
        if (type != null) {//类型不为空，说明切换了播放类别
            setPlayType(type);
            iPlayer = getiPlayer(type);
            iPlayer.setPlayListener(mPlayListener);
            iPlayer.setMusicList(musicList, currentPosition, playlistTag, autoPlay);
        } else {
            // A null type keeps the current engine; if none exists yet the list is stored but
            // nothing plays.
            playWithCurrentEngine(autoPlay);
        }
    }

    private boolean isPlayListChange(List<? extends Music> musicList, String newTag) {
        // Example: current tag "phone_music" with 10 songs; a call with "phone_music" and 10 songs
        // gives false, with 11 songs or tag "recent_play_music" gives true; the scene tag always
        // gives true.
        return SceneFragment.TAG.equals(newTag)//为“场景”时永远返回true
                || !TextUtils.equals(currentPlayListTag, newTag)//播放列表不同
                || mMusicList == null
                || mMusicList.size() != musicList.size();//播放列表中的歌曲数量不同
    }

    /**
     * @return 获取当前播放列表的tag
     */
    public String getPlayListTag() {
        return currentPlayListTag;
    }

    private IPlayer getiPlayer(PlayType type) {
        // Local and Net share the in-app engine, so switching between them reuses the same
        // instance.
        IPlayer beforePlayer = iPlayer;
        switch (type) {
            case Local:
            case Net:
                iPlayer = OwnPlayer.getInstance(mContext);
                break;
            case Ximalaya:
                iPlayer = XimalayaPlayer.getInstance(mContext);
                break;
        }
        // Only a newly chosen engine instance gets the saved play mode, so an engine keeps any
        // mode already applied to it.
        if (beforePlayer != iPlayer) {
            iPlayer.changePlayMode(preferenceUtil.getPlayMode());
        }
        return iPlayer;
    }

    /**
     * 设置喜马拉雅音乐列表以及启动播放器类
     */
    public void setMusicList(List<Track> musicList, int startPosition, boolean autoPlay, String playlistTag) {
        Log.i("ximaAlbumListTag", "setMusicList(Track) musicList = " + (musicList == null ? "null" : musicList.size()) +
                "   position = " + startPosition + "   play = " + autoPlay + "   tag = " + playlistTag);
        // Empty or null Track lists are ignored and leave the current engine untouched.
        if (musicList == null || musicList.isEmpty()) {
            return;
        }
        currentPlayListTag = playlistTag;
        PlayType playType = PlayType.Ximalaya;
        setPlayType(playType);
        // Clearing the Music list makes the next setMusicList(Music) call count as a list change,
        // since its test treats a null list as changed.
        mMusicList = null;
        tracks = musicList;

        iPlayer = getiPlayer(playType);
        iPlayer.setPlayListener(mPlayListener);
        iPlayer.setMusicList(tracks, startPosition, currentPlayListTag, autoPlay);
    }

    /**
     * 喜马拉雅Track列表更新
     */
    public boolean setXimalayaTrackList(List<Track> trackList, int position) {
        Log.i("ximaAlbumListTag", "setXimalayaTrackList() startIndex = " + position);
        // Only the stored tracks are replaced when another engine is active; the Ximalaya engine
        // is updated only if it is the current one.
        if (trackList == null || trackList.isEmpty()) {
            return false;
        }
        this.tracks = trackList;
        if (iPlayer instanceof XimalayaPlayer) {//喜马拉雅
            ((XimalayaPlayer) iPlayer).updatePlayList(trackList, position);
        }
        return false;
    }

    //删除歌单某项
    public boolean remove(List<? extends Music> datas, String tag, String id, int position) {
        // With the in-app engine the engine decides the removal; otherwise the item is removed
        // straight from the caller's list by index.
        if (iPlayer instanceof OwnPlayer && iPlayer != null) {
            OwnPlayer ownPlayer = (OwnPlayer) iPlayer;
            return ownPlayer.remove(datas, tag, id, position);
        } else {
            datas.remove(position);
            return true;
        }
    }

    public List<? extends Music> getMusicList() {
        return mMusicList;
    }

    /**
     * 返回喜马拉雅使用的播放列表
     */
    public List<Track> getXimalayaMusicList() {
        return tracks;
    }

    public IPlayer getIPlayer() {
        return iPlayer;
    }

    private void setPlayType(PlayType type) {
        // Before any switch the in-app engine's playback position is saved to preferences so it
        // can be restored later.
        if (iPlayer != null && iPlayer instanceof OwnPlayer) {
            preferenceUtil.savePhoneMusicCurrentDuration((int) iPlayer.getCurrentDuration());
        }
        // An engine that does not handle the new type is released and dropped; after releasing the
        // in-app engine its singleton is fetched again.
        if (iPlayer != null && !isTargetType(type)) {
            if (iPlayer instanceof OwnPlayer) {
                iPlayer.release();
                OwnPlayer.getInstance(mContext);
            } else {
                iPlayer.release();
            }
            iPlayer = null;
        }
        // The type-change event fires only on a real change, including from or to null; destoryAll
        // nulls the listener first so no event fires during teardown.
        if (mType != type && mPlayListener != null) {
            mPlayListener.onPlayTypeChange(mType, type);
        }
        mType = type;

    }

    public boolean isTargetType(PlayType type) {
        // With no engine no type matches, so setPlayType never tries to release anything.
        return iPlayer != null ? iPlayer.isTargetType(type) : false;
    }

    /**
     * 使用当前引擎播放当前位置的歌曲
     */
    private void playWithCurrentEngine(boolean autoPlay) {
        if (iPlayer != null) {
            // The list is set without autoplay first so the engine has the list before skipTo
            // picks the track.
            iPlayer.setMusicList(mMusicList, currentPosition, currentPlayListTag, false);
            if (autoPlay) {
                iPlayer.skipTo(currentPosition);
            } else if (mPlayListener != null && currentPosition >= 0 && mMusicList.size() > 0) {
                mPlayListener.onMusicChange(mMusicList.get(currentPosition).getPath());
            }
        } else {
            Log.d(TAG, "Warning !!! player not init");
        }
    }

    //加载本地音频数据
    public void loadLocalMusic(final MusicCallback callback, final boolean autoPlay, final Runnable cbPlaySourceToFragment) {
        Log.d("PlayKeyTag", "PlayerManager loadLocalMusic() autoPlay = " + autoPlay);
        // Loading always cancels any load already running, and every stage is forwarded to the
        // optional callback.
        getLocalMusics(new MusicCallback() {
            @Override
            public void onLoading(int loadDone, int total, List<? extends Music> musics) {
                if (callback != null) {
                    callback.onLoading(loadDone, total, musics);
                }
            }

            @Override
            public void onLoadStart() {
                if (callback != null) {
                    callback.onLoadStart();
                }
            }

            // After forwarding the loaded songs, a playlist is restored through loadMusicList,
            // which acts only when no list is set yet.
            @Override
            public void onLoadMusic(List<? extends Music> musics, int finalPosition) {
                if (callback != null) {
                    callback.onLoadMusic(musics, finalPosition);
                }
                //加载上次播放列表，默认为手机音乐列表
                loadMusicList(musics, finalPosition, autoPlay, cbPlaySourceToFragment);
            }

            @Override
            public void onLoadCancel(int loadDone, int total, List<? extends Music> loadedMusics) {
                if (callback != null) {
                    callback.onLoadCancel(loadDone, total, loadedMusics);
                }
            }
        }, true);
    }

    /**
     * 加载播放列表
     */
    private void loadMusicList(final List<? extends Music> localMusics, int finalPosition, final boolean autoPlay, final Runnable cbPlaySourceToFragment) {
        Log.i("PlayKeyTag", "loadMusicList() playType = " + preferenceUtil.getLastPlayType() + "   " + "mMusicList.size() = " + (mMusicList == null ? "null" : mMusicList.size()));
        // Runs only when no list is set, so a list chosen before loading finishes is not replaced.
        if (mMusicList == null || mMusicList.size() == 0) {//设置列表
            // The saved type comes from saveRecentMusic: 2 after FM playback sets no list here, 1
            // restores the recent-play list, anything else uses the phone songs.
            int playType = preferenceUtil.getLastPlayType();
            // 2: 上次播放的是FM，不设置本地列表
            if (playType != 2) {
                if (playType == 1) {//最近播放列表
                    List<RecentPlayMusicTable> resultList = RecentPlayMusicHelper.getInstance(mContext).findAllByType(1);
                    List<Music> musicList = RecentPlayMusicFragment.getMusicsByTable(resultList);
                    Log.d("PlayKeyTag", "loadMusicList LAST_PLAY_TYPE_RECENT_MUSIC size = " + (musicList == null ? "null" : musicList.size()));
                    setMusicList(musicList, 0, PlayerManager.PlayType.Local, autoPlay, PlayerManager.PLIST_TAG_RECENT_PLAY);
                } else {//默认播放列表（手机音乐）
                    // Clamps a stale saved position, e.g. position 12 with 5 songs gives 4; with
                    // no songs it gives -1, but setMusicList ignores an empty list anyway.
                    int lastPosition = Math.min(finalPosition, localMusics.size() - 1);
                    Log.d("PlayKeyTag", "loadMusicList ELSE size = " + (localMusics == null ? "null" : localMusics.size()));
                    setMusicList(localMusics, lastPosition, PlayerManager.PlayType.Local, autoPlay, PlayerManager.PLIST_TAG_PHONE);
                }
            }
        }

    }

    public void getLocalMusics(MusicCallback callback) {
        getLocalMusics(callback, false);
    }

    //获取本地音频
    public void getLocalMusics(MusicCallback callback, boolean cancelCurrent) {
        // Local songs are always read through the in-app engine, whatever engine is active.
        OwnPlayer player = OwnPlayer.getInstance(mContext);
        player.getLocalMusics(callback, cancelCurrent);
    }

    @Override
    public int getCurrentPosition() {
        // Returns -1 when no engine exists, matching the unset value of currentPosition.
        return iPlayer != null ? iPlayer.getCurrentPosition() : -1;
    }

    @Override
    public Music getCurrentMusic() {
        // The in-app engine already yields Music; a Ximalaya Track is converted into Music; with
        // no engine the result is null.
        Music currMusic = null;
        if (iPlayer != null) {
            if (iPlayer instanceof OwnPlayer) {
                Object iplayerCurrMusic = iPlayer.getCurrentMusic();
                currMusic = iplayerCurrMusic == null ? null : (Music) iplayerCurrMusic;
            } else if (iPlayer instanceof XimalayaPlayer) {
                currMusic = new XimalayaTrackConverter().convert(((XimalayaPlayer) iPlayer).getCurrentMusic());
            }
        }
        return currMusic;
    }

    @Override
    public int nextPlayMode() {
        // Moves to the mode after the current one and persists it through changePlaymode.
        int playMode = PlayModeUtil.getNextMode(getCurrentPlaymode());
        changePlaymode(playMode);
        return playMode;
    }

    @Override
    public List<? extends Music> getAudioList() {
        return getMusicList();
    }

    public static PlayType getPlayType() {
        return mType;
    }

    @Override
    public void play() {
        if (iPlayer != null) {
            iPlayer.play();
        }
    }

    @Override
    public void toggle() {
        if (iPlayer != null) {
            iPlayer.toggle();
        }
    }

    /**
     * Same as play: resuming asks the engine to play again.
     */
    public void resume() {
        if (iPlayer != null) {
            iPlayer.play();
        }
    }

    @Override
    public void pause() {
        if (iPlayer != null) {
            iPlayer.pause();
        }
    }

    @Override
    public void next() {
        if (iPlayer != null) {
            iPlayer.next();
        }
    }

    @Override
    public void prev() {
        if (iPlayer != null) {
            iPlayer.prev();
        }
    }

    @Override
    public void skipTo(int id) {
        if (iPlayer != null) {
            iPlayer.skipTo(id);
        }
    }

    @Override
    public void seekTo(int percent) {
        if (iPlayer != null) {
            iPlayer.seekTo(percent);
        }
    }

    @Override
    public boolean isPlaying() {
        return iPlayer == null ? false : iPlayer.isPlaying();
    }

    public void changePlaymode(int mode) {
        // Saved before applying so an engine chosen later by getiPlayer picks up the same mode.
        preferenceUtil.savePlayMode(mode);
        if (iPlayer != null) {
            iPlayer.changePlayMode(mode);
        }
    }

    public int getCurrentPlaymode() {
        // Falls back to the saved mode so the UI can show a mode before any engine exists.
        return iPlayer != null ? iPlayer.getCurrentPlayMode() : preferenceUtil.getPlayMode();
    }

    public int getModeImgRes(int mode) {
        return PlayModeUtil.getPlayModeImgRes(mode);
    }

    @Override
    public int getCurrentModeImgRes() {
        return getModeImgRes(getCurrentPlaymode());
    }

    public int getModeTextRes(int mode) {
        return PlayModeUtil.getPlayModeTextRes(mode);
    }

    public int getCurrentModeTextRes() {
        return getModeTextRes(getCurrentPlaymode());
    }

    /**
     * 记录上次播放信息
     */
    private void saveRecentMusic(String musicPath) {
        // Called from onMusicStart; it writes one record per start and saves the last play type
        // that loadMusicList reads on the next launch.
        if (iPlayer != null) {
            if (iPlayer instanceof OwnPlayer) {//本地或网络
                // Downloaded FM songs play through the in-app engine but are recorded as FM, with
                // source type 2 and the current recent album attached.
                if (getPlayListTag() != null && getPlayListTag().startsWith("DownloadedFmMusic_")) {
                    //FM设为最近播放
                    RecentPlayMusicTable musicTable = getLocalRecentPlayMusicTable(false);
                    musicTable.setMusicSourceType(2);
                    RecentPlayAlbumTable albumTablePlay = getFmRecentPlayAlbumTable();
                    musicTable.setAlbumTable(albumTablePlay);
                    RecentPlayMusicHelper.getInstance(mContext).insertOrUpdateByID(musicTable);
                    preferenceUtil.saveLastPlayType(2);

                    MusicLibraryManager.getInstance().notifyRecentFmChange();
                } else {
                    RecentPlayMusicTable musicTable = getLocalRecentPlayMusicTable(true);
                    RecentPlayMusicHelper.getInstance(mContext).insertOrUpdateByID(musicTable);
                    preferenceUtil.saveLastPlayType(1);
                    MusicLibraryManager.getInstance().notifyRecentLocalChange();
                }
            } else if (iPlayer instanceof XimalayaPlayer) {//fm
                Log.i(TAG, "saveRecentMusic() XimalayaPlayer " + RecentPlayManager.getCurrentRecentAlbum());
                RecentPlayManager.RecentAlbum currentRecentAlbum = RecentPlayManager.getCurrentRecentAlbum();
                // An FM start is recorded only when a current recent album exists and the engine
                // reports a current track.
                if (currentRecentAlbum != null) {
                    RecentPlayMusicTable musicTable = getFmRecentPlayMusicTable();
                    if (musicTable == null) {
                        Log.w(TAG, "saveRecentMusic() XimalayaPlayer musicTable is Empty! ");
                        return;
                    }
                    RecentPlayAlbumTable albumTablePlay = getFmRecentPlayAlbumTable();
                    musicTable.setAlbumTable(albumTablePlay);
                    RecentPlayMusicHelper.getInstance(mContext).insertOrUpdateByID(musicTable);
                    preferenceUtil.saveLastPlayType(2);
                    MusicLibraryManager.getInstance().notifyRecentFmChange();
                }
            }
        }
    }

    @NonNull
    private RecentPlayMusicTable getFmRecentPlayMusicTable() {
        // The current item is read as a Track, so this is called only while the Ximalaya engine is
        // active.
        Track mCurrentTrack = (Track) iPlayer.getCurrentMusic();
        if (mCurrentTrack == null) {
            return null;
        } else {
            Log.i(TAG, "getFmRecentPlayMusicTable() " + mCurrentTrack);
        }
        RecentPlayMusicTable musicTable = new RecentPlayMusicTable();
        musicTable.setMusicId(String.valueOf(mCurrentTrack.getDataId()));
        musicTable.setMusicName(mCurrentTrack.getTrackTitle());
        musicTable.setMusicDescription(mCurrentTrack.getTrackIntro());
        // The stored path is the Track's 32 play URL.
        musicTable.setMusicPath(mCurrentTrack.getPlayUrl32());
        musicTable.setMusicImageUrl(mCurrentTrack.getCoverUrlLarge());
        musicTable.setMusicSourceType(2);
        return musicTable;
    }

    @NonNull
    private RecentPlayAlbumTable getFmRecentPlayAlbumTable() {
        RecentPlayAlbumTable albumTablePlay = new RecentPlayAlbumTable();
        // Album details come from the current recent album; callers check it is non-null before
        // calling.
        RecentPlayManager.RecentAlbum currentRecentAlbum = RecentPlayManager.getCurrentRecentAlbum();
        albumTablePlay.setAlbumId(currentRecentAlbum.getRecentAlbumId());
        albumTablePlay.setAlbumName(currentRecentAlbum.getRecentAlbumName());
        albumTablePlay.setAlbumDescription(currentRecentAlbum.getRecentAlbumDescription());
        albumTablePlay.setAlbumImageUrl(currentRecentAlbum.getRecentAlbumImagePath());
        albumTablePlay.setAlbumSourceType(2);
        return albumTablePlay;
    }

    @NonNull
    private RecentPlayMusicTable getLocalRecentPlayMusicTable(boolean isLocal) {
        // The current item is read as Music, so this is called only while the in-app engine is
        // active.
        Music local = (Music) iPlayer.getCurrentMusic();
        Log.i(TAG, "getLocalRecentPlayMusicTable() " + local);
        RecentPlayMusicTable musicTable = new RecentPlayMusicTable();
        musicTable.setMusicId(local.getId());
        musicTable.setMusicName(local.getName());
        musicTable.setMusicDescription(local.getClassname());
        musicTable.setMusicPath(local.getPath());
        if (isLocal) {
            String picpath_l = local.getPicpath_l();
            // Local image URLs carry the "#Local#Music#" prefix: a picpath already prefixed is
            // kept, otherwise one is built from the album id, e.g. album id 42 gives
            // "#Local#Music#42".
            if (picpath_l != null && picpath_l.startsWith("#Local#Music#")) {
                musicTable.setMusicImageUrl(local.getPicpath_l());
            } else {
                musicTable.setMusicImageUrl("#Local#Music#" + local.getAlbumId());
            }
        } else {
            musicTable.setMusicImageUrl(local.getPicpath_l());
        }
        return musicTable;
    }

    public void addPlayListener(PlayListener l) {
        // Removing first avoids duplicates and moves a re-added listener to the end of the
        // notification order.
        playListeners.remove(l);
        playListeners.add(l);
    }

    public void removePlayListener(PlayListener l) {
        playListeners.remove(l);
    }

    public void destoryAll() {
        // The internal listener is nulled first so the reset of the play type below fires no
        // type-change event.
        mPlayListener = null;
        destroyPlayer(true);
        setPlayType(null);//把播放类型置空
        // Runs while mContext is still set, since the service check and stop need it.
        stopMusicPlayService();
        playListeners.clear();
        currentPosition = -1;
        mMusicList = null;
        // Dropping the singleton makes the next getInstance call build a fresh manager.
        instance = null;
        mContext = null;
    }

    /**
     * 停止音乐播放服务
     */
    private void stopMusicPlayService() {
        Log.i(TAG, "stopMusicPlayService() mContext = " + mContext + "   audioHelper = " + audioHelper);
        if (mContext != null && isServiceRunning(mContext, XmPlayerService.class.getName())) {
            Log.i(TAG, "stopMusicPlayService() isServiceRunning XmPlayerService");
            mContext.stopService(new Intent(mContext, XmPlayerService.class));
        }
    }

    /**
     * 判断音乐播放后台服务是否启动
     */
    public static boolean isServiceRunning(Context context, String className) {
        boolean isRun = false;
        // Checks up to 30 running services for an exact class-name match.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(30);

        if (serviceList.size() <= 0) {
            return false;
        } else {
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().equals(className)) {
                    isRun = true;
                    break;
                }
            }

        }
        return isRun;
    }

    public void destroyPlayer() {
        destroyPlayer(false);
    }

    public void clearPlayerData() {
        // Only forgets references and the active tag; no engine is released here.
        iPlayer = null;
        mType = null;
        currentPlayListTag = null;
        mMusicList = null;
    }

    private void destroyPlayer(boolean releaseFmMedia) {
        Log.i("releaseTAG", "destroyPlayer() iPlayer = " + iPlayer);
        if (iPlayer != null) {
            if (iPlayer instanceof XimalayaPlayer) {//喜马拉雅
                // Tearing down the Ximalaya engine also releases the in-app engine; the flag is
                // passed through to the Ximalaya release.
                OwnPlayer.getInstance(mContext).release();//FM释放时，本地播放器也要关闭。
                ((XimalayaPlayer) iPlayer).release(releaseFmMedia);
                iPlayer = null;
            } else if (iPlayer instanceof OwnPlayer) {//本地或网络
                iPlayer.release();
                iPlayer = null;
            }
        }
        // The type is reset even when no engine existed, so the next setMusicList with a type is
        // reported as a type change.
        mType = null;
    }

}
