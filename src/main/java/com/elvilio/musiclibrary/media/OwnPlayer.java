/*
 * Wraps one shared LocalPlayer engine behind IPlayer<Music>, keeping a caller-supplied Music list,
 * its tag and a current index in step with an engine Playlist built from those songs' paths.
 * Callers set a list with setMusicList, then control playback through thin pass-through methods;
 * the remove overloads edit the list and rebuild the engine playlist. Engine events arrive in the
 * inner playerListener, which resyncs currentPosition and song duration before forwarding them to
 * the registered PlayListener. getLocalMusics scans device music through the engine, converts it
 * on a background thread and delivers it on the main thread. release() stops the engine and clears
 * the singleton, so the next getInstance builds a fresh player.
 */
package com.elvilio.musiclibrary.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.sysazo.lib.playerengine.api.PlaybackMode;
import com.sysazo.lib.playerengine.api.Playlist;
import com.sysazo.lib.playerengine.core.PlayerListener;
import com.sysazo.lib.playerengine.core.local.LoadMusicCallback;
import com.sysazo.lib.playerengine.core.local.LocalPlayer;
import com.sysazo.lib.playerengine.core.local.PlaylistEntity;
import com.elvilio.musiclibrary.bean.Music;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器引擎, 封装了LocalPlayer
 */

public class OwnPlayer implements IPlayer<Music> {
    public static final String SYMBOL_LOCAL_MUSIC_HEADER_TAG = "#Local#Music#";
    /**
     * Joins the engine album id and entry id when convert builds a Music album id, e.g. 7 and 42
     * give "7_42".
     */
    public static final String SYMBOL_LOCAL_MUSIC_SPLIT = "_";

    /**
     * The shared instance; release() sets it back to null so getInstance creates a new one.
     */
    private static OwnPlayer instance;
    private Context mContext;
    /**
     * Held by reference, not copied: setMusicList stores the caller's list, and index-based
     * removals change it directly.
     */
    private List<Music> musicList;
    private String playlistTag;
    //记录上一次播放的列表长度（用于对比判断列表是否发生了长度变化）
    private int prePlayListSize;
    private PlayListener mPlayListener;
    /**
     * Index into musicList. It is set by setMusicList, shifted by remove, and overwritten by
     * onTrackChanged whenever the engine changes track.
     */
    private int currentPosition;
    private LocalPlayer player;
    /**
     * Cache of the last converted device scan; getLocalMusics reuses it unless refresh is asked
     * for or it is empty.
     */
    private List<Music> phoneMusics;
    private Handler mainThreadHandler;
    /**
     * Reset to -1 before each conversion and handed to the load callback along with the list.
     */
    private int preindex = -1;

    private OwnPlayer(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
        player = LocalPlayer.getInstance(mContext);
        player.setListener(playerListener);
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 获取播放器引擎单例
     */
    public static OwnPlayer getInstance(Context context) {
        // Once an instance exists, the context argument of later calls is ignored.
        if (instance == null) {
            instance = new OwnPlayer(context);
        }

        return instance;
    }

    /**
     * 设置播放列表信息
     *
     * @param musics   播放列表
     * @param position 播放位置
     * @param isPlay   是否播放
     */
    @Override
    public void setMusicList(List<Music> musics, int position, String tag, boolean isPlay) {
        // A null list is ignored entirely, so position, tag and engine playlist stay as they were.
        if (musics != null) {
            musicList = musics;
            currentPosition = position;
            // The listener is told before playlistTag is updated, so it receives old and new tags;
            // for example, the same tag with size 10 going to 11 fires it, but the same tag and
            // size with different songs does not.
            if(!TextUtils.equals(playlistTag, tag) || prePlayListSize != musics.size()){ //播放列表tag或长度发生了变化
                if(mPlayListener != null){
                    mPlayListener.onPlayListChange(playlistTag, tag);
                }
            }
            prePlayListSize = musicList.size();
            playlistTag = tag;
            // The engine playlist is rebuilt on every call; select marks the position without
            // starting playback, which happens only when isPlay is true.
            Playlist playList = initPlaylist();
            playList.select(position);
            player.setPlaylist(playList);

            if (isPlay) {
                skipTo(position);
            }
        }
    }


    /**
     * 初始化播放列表
     *
     * @return 播放列表
     */
    private Playlist initPlaylist() {
        Playlist playList = new Playlist();
        for (Music m : musicList) {
            //检查本地地址
            String path = m.getLocalPath();

            // The local file is preferred, and the stored path is used only when the local path is
            // empty.
            if (TextUtils.isEmpty(path)) {
                path = m.getPath();
            }

            // Writing the chosen path back lets findMusicBySymbol match the uri the engine reports
            // against getPath.
            m.setPath(path);
            playList.addTrackUri(path);
        }

        return playList;
    }

    /**
     * 获取播放列表
     *
     * @return 播放列表
     */
    public List<Music> getMusicList() {
        return musicList;
    }

    @Override
    public String getPlaylistTag() {
        return playlistTag;
    }

    /**
     * 执行播放操作
     */
    @Override
    public void play() {
        player.play();
    }

    /**
     * 执行暂停操作
     */
    @Override
    public void pause() {
        player.pause();
    }

    /**
     * 播放或暂停
     */
    @Override
    public void toggle() {
        player.toggle();
    }

    /**
     * 播放下一首
     */
    @Override
    public void next() {
        player.next();
    }

    /**
     * 播放上一首
     */
    @Override
    public void prev() {
        player.prev();
    }

    /**
     * 跳转至指定位置
     *
     * @param index 指定位置
     */
    @Override
    public void skipTo(int index) {
        player.skipTo(index);
    }

    /**
     * 移动播放进度
     *
     * @param percent 当前播放歌曲的进度百分比
     */
    @Override
    public void seekTo(int percent) {
        player.seekTo(percent);
    }

    /**
     * 是否正在播放
     */
    @Override
    public boolean isPlaying() {
        // The null check covers calls after release(), which sets player to null.
        return player != null ? player.isPlaying() : false;
    }

    /**
     * 获取当前歌曲index
     */
    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * 获取当前Music
     */
    @Override
    public Music getCurrentMusic() {
        // Returns null for a null or empty list or an out-of-range index instead of throwing.
        return musicList != null && currentPosition >= 0 && currentPosition <= musicList.size() - 1 ? musicList.get(currentPosition) : null;
    }

    /**
     * 获取当前播放进度
     */
    @Override
    public long getCurrentDuration() {
        // Scales the engine progress value by the song duration, e.g. 500 * 180000 / 1000 = 90000;
        // gives 0 with no current song or after release.
        return getCurrentMusic() != null && player != null ? player.getCurrentPlayPercent() * getCurrentMusic().getDuration() / 1000 : 0;
    }

    /**
     * 设置播放模式
     *
     * @param mode 播放模式
     */
    @Override
    public void changePlayMode(int mode) {
        PlaybackMode playmode;
        // Mode codes are 1 single repeat, 2 all, 3 shuffle; any other value plays as ALL, yet the
        // listener still receives the original number.
        switch (mode) {
            case 2:
                playmode = PlaybackMode.ALL;
                break;
            case 1:
                playmode = PlaybackMode.SINGLE_REPEAT;
                break;
            case 3:
                playmode = PlaybackMode.SHUFFLE;
                break;
            default:
                playmode = PlaybackMode.ALL;
                break;
        }
        player.setPlaybackMode(playmode);
        if (mPlayListener != null) {
            mPlayListener.onLoopModeChanged(mode);
        }
    }

    /**
     * 获取当前播放模式
     */
    @Override
    public int getCurrentPlayMode() {
        PlaybackMode playmode = player.getPlaybackMode();
        int mode;
        // Inverse of changePlayMode, falling back to 2 for any other engine mode.
        switch (playmode) {
            case ALL:
                mode = 2;
                break;
            case SHUFFLE:
                mode = 3;
                break;
            case SINGLE_REPEAT:
                mode = 1;
                break;
            default:
                mode = 2;
                break;
        }
        return mode;
    }

    /**
     * 设置播放监听器
     */
    @Override
    public void setPlayListener(PlayListener listener) {
        mPlayListener = listener;
        // Re-registers the same internal playerListener; the new PlayListener is reached only
        // through it.
        player.setListener(playerListener);
    }

    /**
     * 获取播放监听器
     */

    @Override
    public PlayListener getPlayListener() {
        return mPlayListener;
    }

    /**
     * 从播放列表中去除一个Music
     *
     * @param index Music 所在的位置
     */
    @Override
    public void remove(int index) {
        // Removing from musicList first and then rebuilding keeps the engine playlist in step with
        // musicList. The engine gets the new list after every removal, and an empty list releases
        // the player.
        musicList.remove(index);
        Playlist playList = initPlaylist();

        if (playList.size() == 0) {
            release();
        } else if (currentPosition == index) {
            // Removing the current last song moves to the new last one, e.g. 3 songs with current
            // 2 removed leaves index 1, which skipTo then plays.
            if (currentPosition >= musicList.size()) {
                currentPosition = musicList.size() - 1;
            }
            player.setPlaylist(playList);
            skipTo(currentPosition);
        } else {
            // Removing a song before the current one shifts the index down, e.g. current 4 and
            // removed 1 give 3; select keeps the engine on the same song without restarting it.
            if (index < currentPosition) {
                currentPosition--;
            }
            playList.select(currentPosition);
            player.setPlaylist(playList);
        }
    }

    /**
     * 从播放列表中去除一个Music
     */
    private void remove(Music music) {
        // An id not in musicList leaves everything unchanged.
        int index = findIndexById(music.getId());
        if (index >= 0) {
            remove(index);
        }
    }

    public boolean remove(List<? extends Music> targetList, String tag, String id, int position) {
        // Returns false when the target song is the one currently playing, and true otherwise,
        // including when nothing was found to remove.
        Music currentMusic = getCurrentMusic();
        String currentTrack = player.getCurrentTrackUri();
        boolean same = TextUtils.equals(tag, playlistTag);
        if (same) {
            Music music = findMusicById(id);
            if (music != null) {
                // Matching is by substring of the id, so a current id that contains the target id
                // also refuses removal.
                if (currentMusic != null && currentMusic.getId().contains(music.getId())) {
                    return false;
                }
                // Compared by reference: a separate list needs the song removed from both lists,
                // while the same list object needs only one removal.
                if (targetList != musicList) {
                    targetList.remove(position);
                    musicList.remove(music);

                } else {
                    targetList.remove(position);

                }
                if (player != null) {
                    Playlist playList = initPlaylist();
                    player.setPlaylist(playList);
                }
                if (currentMusic != null) {
                    if (currentMusic.getId().equals(music.getId())) {
                        if (musicList.size() == 0) {
                            musicList = null;
                            release();
                        } else {
                            skipTo(position);
                        }
                    } else {
                        // The stored index is shifted when the removed song lay at or before it,
                        // e.g. current 5 and removed 2 give 4. Going through setMusicList also
                        // fires onPlayListChange when the size changed.
                        if (currentPosition < position) {
                            setMusicList((List) targetList, currentPosition, tag, false);
                        } else {
                            setMusicList((List) targetList, currentPosition - 1, tag, false);
                        }
                    }
                }

            }
            return true;
        } else {
            // For a list other than the active one, removal happens only in Local play type and
            // touches only targetList. It is refused when the current song's id or name, or
            // otherwise the engine's current track uri, contains the target's name.
            Log.i("DownloadTAG", "OwnPlayer remove() PlayerManager.getPlayType() " + PlayerManager.getPlayType());
            if (PlayerManager.getPlayType() == PlayerManager.PlayType.Local) {
                Music music = findMusicById(targetList, id);
                if (currentMusic != null && music != null) {
                    if (currentMusic.getId().contains(music.getName()) || currentMusic.getName()!=null&&currentMusic.getName().contains(music.getName())) {
                        return false;
                    } else {
                        targetList.remove(position);
                    }
                } else if (currentTrack != null && music != null) {
                    if (currentTrack.contains(music.getName())) {
                        return false;
                    } else
                        targetList.remove(position);
                } else {
                    targetList.remove(position);

                }

            }
            return true;
        }

    }

    /**
     * Matches ids exactly; a null list or an unknown id gives null.
     */
    private Music findMusicById(List<? extends Music> musicList, String id) {
        if (musicList != null) {
            for (Music music : musicList) {
                if (music.getId().equals(id)) {
                    return music;
                }
            }
            return null;
        } else {
            return null;
        }

    }

    /**
     * 释放播放引擎
     */
    @Override
    public void release() {
        // Stops the engine and clears the listener and singleton; getInstance must be called again
        // for a working player.
        if (player != null) {
            player.stop();
            player = null;
        }
        mContext = null;
        instance = null;
        mPlayListener = null;
    }


    /**
     * 获取本地音乐
     *
     * @param callback 回调
     */
    public void getLocalMusics(MusicCallback callback) {
        // Uses the cached scan when one exists.
        getLocalMusics(callback, false);
    }

    public void getLocalMusics(final MusicCallback callback, boolean refresh) {
        if (player != null) {
            // Both branches deliver on the main thread: a fresh scan is converted on a new thread
            // and posted back, while the cache is posted directly. With player null, the callback
            // is never invoked.
            if (refresh || phoneMusics == null || phoneMusics.isEmpty()) {
                player.getLocalPlaylist(60000, new LoadMusicCallback() {
                    @Override
                    public void onLoadMusic(final List<PlaylistEntity> list) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                preindex = -1;
                                final List<Music> musics = convert(list);
                                mainThreadHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onLoadMusic(musics, preindex);
                                    }
                                });
                            }
                        }).start();
                    }
                }, "/");

            } else {
                mainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoadMusic(phoneMusics, preindex);
                    }
                });
            }
        }
    }

    private List<Music> convert(List<PlaylistEntity> list) {
        // Replaces the cache with the new conversion result.
        phoneMusics = new ArrayList<>(list.size());
        for (int i = 0; i < list.size(); i++) {
            PlaylistEntity entity = list.get(i);
            Music music = new Music();
            // The list index is prefixed to the url hash, e.g. index 3 and hash -12345 give
            // "3-12345", so two entries with the same url still get different ids.
            String id = i + String.valueOf(entity.getUrl().hashCode());
            music.setId(id);
            music.setClassname(entity.getArtist());
            music.setDuration(entity.getDuration());
            music.setName(entity.getTitle());
            music.setLocalPath(entity.getUrl());
            music.setPath(entity.getUrl());
            music.setAlbumId(entity.getAlbumid() + SYMBOL_LOCAL_MUSIC_SPLIT + entity.getId());
            phoneMusics.add(music);
        }
        return phoneMusics;
    }

    /**
     * 是否可由本播放类处理该播放类型
     */
    @Override
    public boolean isTargetType(PlayerManager.PlayType type) {
        // Accepts Net and Local; null or any other type is rejected.
        return type != null && (type == PlayerManager.PlayType.Net || type == PlayerManager.PlayType.Local);
    }

    /**
     * 播放监听器
     */
    private PlayerListener playerListener = new PlayerListener() {
        // Last url seen in progress events, so the duration is copied into the Music once per
        // track.
        private String preUrl;

        @Override
        public boolean onTrackStart(String url) {
            if (mPlayListener != null) {
                mPlayListener.onMusicStart(url);
            }
            return false;
        }

        @Override
        public void onTrackStop(String url) {
        }

        @Override
        public void onTrackPause(String url) {
            if (mPlayListener != null) {
                mPlayListener.onMusicPause(url);
            }
        }

        @Override
        public void onTrackBuffering(String url, int percent) {
            if (mPlayListener != null) {
                mPlayListener.onMusicBuffering(url, percent);
            }
        }

        @Override
        public void onTrackStreamError(String url, int what, int extra) {
            if (mPlayListener != null) {
                mPlayListener.onMusicError(url, what, extra);
            }
        }

        @Override
        public void onTrackProgress(String url, int percent, int currentDuration, int duration) {
            if (!url.equals(preUrl)) {
                //更新当前时长到Music中
                preUrl = url;
                if (getCurrentMusic() != null) {
                    // Stores the engine-reported duration, which getCurrentDuration then uses.
                    getCurrentMusic().setDuration(duration);
                }

            }
            if (mPlayListener != null) {
                // The argument order changes: the engine passes percent first, while the listener
                // receives duration, current time, then percent.
                mPlayListener.onMusicProgress(url, duration, currentDuration, percent);
            }
        }

        @Override
        public void onTrackChanged(String url) {
            // Resyncs the index from the new track's uri; an unknown uri gives 0.
            currentPosition = findIndexBySymbol(url);
            if (mPlayListener != null) {
                mPlayListener.onMusicChange(url);
            }
        }
    };

    private int findIndexBySymbol(String symbol) {
        Music music = findMusicBySymbol(symbol);
        // An unmatched path gives 0 rather than -1, unlike findIndexById.
        return music == null ? 0 : musicList.indexOf(music);
    }

    private Music findMusicBySymbol(String symbol) {
        if (musicList != null) {
            for (int i = 0, size = musicList.size(); i < size; i++) {
                Music music = musicList.get(i);
                // Matches on getPath, which initPlaylist set to the uri handed to the engine.
                if (TextUtils.equals(music.getPath(), symbol)) {
                    return music;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    private int findIndexById(String id) {
        Music music = findMusicById(id);
        // -1 means not found, which lets remove(Music) skip the removal.
        return music == null ? -1 : musicList.indexOf(music);
    }

    private Music findMusicById(String id) {
        if (musicList != null) {
            for (int i = 0, size = musicList.size(); i < size; i++) {
                Music music = musicList.get(i);
                if (TextUtils.equals(music.getId(), id)) {
                    return music;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * True before the first getInstance and after release().
     */
    public static boolean isEmptyInstance(){
        return instance == null;
    }
}
