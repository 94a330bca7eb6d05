/*
 * Plays music stored on a connected Bluetooth device through an IBluetoothDeviceMusicManager and
 * loads the device's song list in batches. Playback commands go straight to the manager. The
 * manager's loop-mode, play-state and song-change callbacks, plus a 500 ms progress poll, are
 * relayed to a single PlayListener. init must supply the manager before anything works, and
 * setMusicList attaches the device listeners and starts polling. A load requests at most ten songs
 * at a time, and each reply posts the next request until the end offset is reached; a per-load tag
 * makes replies from an older load be ignored.
 */
package com.elvilio.device.musiclibrary.player;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceMusicSongEntity;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceMusicManager;
import com.elvilio.device.musiclibrary.DeviceAudio;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于播放设备（TF卡、U盘）里面的音乐的播放器
 */
public class BluetoothPlayer implements IPlayer<DeviceAudio> {
    /**
     * Only the first getInstance call, or the first after release, creates the player; release
     * sets this back to null.
     */
    private static BluetoothPlayer instance;
    /**
     * 每次向设备请求的歌曲数量
     */
    private static final int LOAD_STEP = 10;
    private PlayListener mPlayListener;
    private String playlistTag;
    /**
     * 之前的播放列表长度
     */
    private int prePlaylistSize = -1;
    private BluetoothDeviceMusicManager.IBluetoothDeviceMusicManager deviceMusicManager;
    private MusicCallback mCallback;
    /**
     * List last given to setMusicList; getCurrentMusic indexes it by the device's zero-based song
     * position.
     */
    private List<DeviceAudio> mMusicList;
    /**
     * 本次加载已获取的歌曲
     */
    private List<BluetoothDeviceMusicSongEntity> mPlistEntitys;

    /**
     * Zero-based offset of the first song to load; device requests add 1 because the device
     * numbers songs from 1.
     */
    private int startPosi;
    /**
     * Holds the end offset of the load (start plus requested count, capped at the song total),
     * which getBluzMusicList compares with start plus songs received.
     */
    private int expectSize;
    private int totalSize;
    /**
     * 本次加载的标记，用于丢弃之前加载的回调
     */
    private String tag;
    /**
     * Created during construction with no Looper argument, so it runs on the Looper of the thread
     * that first calls getInstance; the same holds for the progress handler.
     */
    private Handler deviceMusicListhandler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getBluzMusicList();
        }
    };
    /**
     * Bound to the current load's tag and replaced on every load.
     */
    private WrapBluetoothDeviceMusicSongListListener deviceMusicSongListListener;
    /**
     * Set by cancel; once set, getBluzMusicList neither issues requests nor completes the load.
     */
    private boolean cancelLoad;
    /**
     * Collects the songs of finished loads; only the load-all overload creates it, so a ranged
     * load appends here only after a load-all has run.
     */
    private List<DeviceAudio> bluzMusicList;

    private BluetoothPlayer(Context context) {
    }

    /**
     * 初始化单例
     *
     * @param context
     * @return
     */
    public static BluetoothPlayer getInstance(Context context) {
        // Later context arguments are ignored, and the constructor does not use the context.
        if (instance == null) {
            instance = new BluetoothPlayer(context);
        }
        return instance;
    }

    /**
     * 初始化设备管理器
     *
     * @param deviceMusicManager
     */
    public void init(BluetoothDeviceMusicManager.IBluetoothDeviceMusicManager deviceMusicManager) {
        // Only stores the manager; device listeners and progress polling are attached later by
        // setMusicList.
        this.deviceMusicManager = deviceMusicManager;
    }

    /**
     * 设置歌曲列表
     *
     * @param musics
     * @param position 播放位置
     */
    @Override
    public void setMusicList(List<DeviceAudio> musics, int position, String tag) {
        mMusicList = musics;
        // 判断播放列表是否发生变化
        if (!TextUtils.equals(playlistTag, tag) || prePlaylistSize != musics.size()) {
            if (mPlayListener != null) {
                // The old tag is passed first. A list with the same tag but a new length also
                // counts as a change, for example 40 songs followed by 41.
                mPlayListener.onPlayListChange(playlistTag, tag);
            }
        }
        prePlaylistSize = mMusicList.size();
        playlistTag = tag;
        // Every call re-attaches the listeners and restarts the progress poll, so device callbacks
        // always reach this player.
        initBluetoothDeviceCardMusicManager();
    }

    @Override
    public String getPlaylistTag() {
        return playlistTag;
    }

    @Override
    public void play() {
        if (deviceMusicManager != null) {
            deviceMusicManager.play();
        }
    }

    @Override
    public void pause() {
        if (deviceMusicManager != null) {
            deviceMusicManager.pause();
        }
    }

    @Override
    public void toggle() {
        // isPlaying is false when there is no manager, so the pause branch only runs when a
        // manager is set.
        if (isPlaying()) {
            deviceMusicManager.pause();
        } else if (deviceMusicManager != null) {
            deviceMusicManager.play();
        }
    }


    @Override
    public void next() {
        if (deviceMusicManager != null) {
            deviceMusicManager.next();
        }
    }

    @Override
    public void prev() {
        if (deviceMusicManager != null) {
            deviceMusicManager.previous();
        }
    }

    @Override
    public void skipTo(int index) {
        if (deviceMusicManager != null) {
            // Device song numbers start at 1, so list index 0 selects song 1.
            deviceMusicManager.select(index + 1);
        }
    }

    @Override
    public void remove(int index) {

    }

    @Override
    public void seekTo(int percent) {

    }

    @Override
    public boolean isPlaying() {
        // Device play state 1 means playing; any other state, or a missing manager, counts as not
        // playing.
        return deviceMusicManager != null ? deviceMusicManager.getCurrentPlayState() == 1 : false;
    }

    /**
     * 当前播放歌曲在列表中的位置
     *
     * @return 无当前歌曲时返回-1
     */
    @Override
    public int getCurrentPosition() {
        int currentPosi = -1;
        if (deviceMusicManager != null) {
            BluetoothDeviceMusicSongEntity currentSong = deviceMusicManager.getCurrentSong();
            if (currentSong != null) {
                // Converts the device's 1-based index, so song 5 becomes position 4.
                currentPosi = currentSong.getIndex() - 1;
            }
        }
        return currentPosi;
    }

    @Override
    public DeviceAudio getCurrentMusic() {
        DeviceAudio music = null;
        if (deviceMusicManager != null) {
            // 这里直接拿到的是歌曲信息
            BluetoothDeviceMusicSongEntity currentSong = deviceMusicManager.getCurrentSong();
            // Returns null when there is no current song or setMusicList has not supplied a list.
            if (currentSong != null && mMusicList != null) {
                int posiition = currentSong.getIndex() - 1;
                // If the device index falls outside the list, a DeviceAudio is built from the song
                // entity the same way convertMusicSongEntity builds one.
                if (posiition >= 0 && posiition < mMusicList.size()) {
                    music = mMusicList.get(posiition);
                } else {
                    // 需要构造一个music
                    String id = getId(currentSong);
                    music = new DeviceAudio();
                    music.setId(id);
                    music.setName(currentSong.getName());
                    music.setClassname(currentSong.getArtist());
                    music.setPath(id);
                }
            }
        }
        return music;
    }

    private String getId(BluetoothDeviceMusicSongEntity currentSong) {
        // Adds the index to the name's hash code, so index 3 with hash 100 gives "103". The same
        // string also serves as the path.
        return currentSong != null ? String.valueOf(currentSong.getIndex() + currentSong.getName().hashCode()) : "";
    }

    @Override
    public long getCurrentDuration() {
        return deviceMusicManager.getCurrentSongCurrentPosition();
    }

    @Override
    public void changePlayMode(int mode) {
        // 设备循环模式：0 列表 1 单曲 3 随机
        int current = 0;
        // Maps PlayMode constants to device codes: MODE_SHUFFLE to 3, MODE_ALL to 0 and
        // MODE_SINGLE_REPEATE to 1. Any other value stays at 0, list loop.
        switch (mode) {
            case PlayMode.MODE_SHUFFLE:
                current = 3;
                break;
            case PlayMode.MODE_ALL:
                current = 0;
                break;
            case PlayMode.MODE_SINGLE_REPEATE:
                current = 1;
                break;
        }
        deviceMusicManager.setLoopMode(current);
    }

    @Override
    public int getCurrentPlayMode() {
        // Reverses changePlayMode's mapping; an unrecognised device code falls back to 2, which is
        // PlayMode.MODE_ALL.
        int returnMode = 2;
        int currentLoopMode = deviceMusicManager.getCurrentLoopMode();
        switch (currentLoopMode) {
            case 0:
                returnMode = PlayMode.MODE_ALL;
                break;
            case 1:
                returnMode = PlayMode.MODE_SINGLE_REPEATE;
                break;
            case 3:
                returnMode = PlayMode.MODE_SHUFFLE;
                break;
        }
        return returnMode;
    }

    @Override
    public void setPlayListener(PlayListener listener) {
        this.mPlayListener = listener;
        if (mPlayListener != null) {
            // Each registration immediately gets a start event with an empty symbol.
            mPlayListener.onMusicStart("");
            // The loop mode is forwarded as the raw device code (0, 1 or 3), not as a PlayMode
            // constant, and only when a manager is set.
            if (deviceMusicManager != null) {
                // 第一次设置监听的时候初始化循环模式
                mPlayListener.onLoopModeChanged(deviceMusicManager.getCurrentLoopMode());
            }
        }
    }

    @Override
    public PlayListener getPlayListener() {
        return mPlayListener;
    }

    @Override
    public void release() {
        // Runs first so that any active load callback gets onLoadCancel while the manager is still
        // set; cancel sends no report once the manager is null.
        cancelLoadBluetoothDeviceMusic();
        // 停止播放进度轮询
        handler.removeCallbacks(progressRunnable);
        if (bluzMusicList != null) {
            bluzMusicList.clear();
        }
        if (mPlistEntitys != null) {
            mPlistEntitys.clear();
        }
        if (deviceMusicManager != null) {
            deviceMusicManager.setOnBluetoothDeviceMusicLoopModeChangedListener(null);
            deviceMusicManager.setOnBluetoothDeviceMusicPlayStateChangedListener(null);
            deviceMusicManager.setOnBluetoothDeviceMusicSongChangedListener(null);
            deviceMusicManager = null;
        }
        playlistTag = null;
        // The next getInstance returns a new player, which needs init and setPlayListener again.
        instance = null;
    }

    /**
     * 开始加载设备音乐
     *
     * @param startPosi  开始加载的编号
     * @param expectSize 预计加载的数量
     */
    public void loadBluetoothDeviceMusic(int startPosi, int expectSize,
                                         MusicCallback callback) {
        // Without a manager nothing happens, and the callback never fires.
        if (deviceMusicManager != null) {
            // Cancelling a running load sends onLoadCancel to the earlier callback before this
            // load's onLoadStart.
            cancelLoadBluetoothDeviceMusic();
            cancelLoad = false;
            this.startPosi = startPosi;
            // A fresh nanoTime tag for each load makes replies to the previous load's requests
            // fail the tag check in the wrapper listener.
            this.tag = System.nanoTime() + "";
            deviceMusicSongListListener = new WrapBluetoothDeviceMusicSongListListener(tag);
            totalSize = deviceMusicManager.getSongSize();
            // 首先需要计算出准确的计划数量
            // 例如开始加载的编号是75， 要加载30首， 然而音乐总数只有80首
            // 那么实际上应该加载 80 - 75 = 5  首
            this.expectSize = Math.min(expectSize + startPosi, totalSize);
            this.mCallback = callback;
            mCallback.onLoadStart();
            // The entity list is reused but emptied, so each load collects only its own songs.
            if (mPlistEntitys != null) {
                mPlistEntitys.clear();
            } else {
                mPlistEntitys = new ArrayList<>();
            }
            getBluzMusicList();
        }
    }

    /**
     * 加载全部音乐
     *
     * @param callback
     */
    public void loadBluetoothDeviceMusic(MusicCallback callback) {
        if (deviceMusicManager != null) {
            // A fresh list makes bluzMusicList hold exactly the songs of this full load.
            bluzMusicList = new ArrayList<>();
            loadBluetoothDeviceMusic(0, deviceMusicManager.getSongSize(), callback);
        }
    }

    public void cancelLoadBluetoothDeviceMusic() {
        // The flag plus removing the queued runnable stop further requests. A reply already in
        // flight still passes the tag check and is added to mPlistEntitys, but mCallback is null
        // by then and the posted runnable returns at once.
        cancelLoad = true;
        deviceMusicListhandler.removeCallbacks(runnable);
        if (mCallback != null && deviceMusicManager != null) {
            List<DeviceAudio> musics = convertMusicSongEntity(mPlistEntitys);
            // Reports the songs gathered so far and the device total, then drops the callback so
            // the report is sent only once per load.
            mCallback.onLoadCancel(musics.size(), deviceMusicManager.getSongSize(), musics);
            mCallback = null;
        }
    }

    /**
     * 分批请求歌曲列表，全部加载完毕后回调
     */
    private void getBluzMusicList() {
        if (!cancelLoad) {
            if (deviceMusicManager != null) {
                // Offset reached so far; for example, start 75 with 3 songs received gives 78.
                int plistSize = mPlistEntitys.size() + startPosi;
                if (plistSize < expectSize) {
                    // 还没有加载完毕，继续请求下一批歌曲
                    int left = expectSize - plistSize;
                    // Device numbering starts at 1, so offset 78 requests from song 79, taking
                    // min(10, 2) = 2 songs when the end is 80.
                    deviceMusicManager.getSongList(plistSize + 1, Math.min(LOAD_STEP, left), deviceMusicSongListListener);
                } else if (plistSize == expectSize) {
                    List<DeviceAudio> musics = convertMusicSongEntity(mPlistEntitys);
                    if (bluzMusicList != null) {
                        bluzMusicList.addAll(musics);
                    }
                    int prevPosiiton = -1;
                    BluetoothDeviceMusicSongEntity currentSong = deviceMusicManager.getCurrentSong();
                    if (currentSong != null) {
                        // Zero-based position of the current device song, or -1 when there is
                        // none.
                        prevPosiiton = currentSong.getIndex() - 1;
                    }
                    // Delivers only this load's songs, not the accumulated bluzMusicList.
                    mCallback.onLoadMusic(musics, prevPosiiton);
                }
            }
        }
    }

    /**
     * 转换歌曲对象
     *
     * @param plistEntitys
     * @return
     */
    private List<DeviceAudio> convertMusicSongEntity(List<BluetoothDeviceMusicSongEntity> plistEntitys) {
        // Each entity becomes a DeviceAudio whose id and path come from getId and whose classname
        // holds the artist.
        int callSize = plistEntitys.size();
        List<DeviceAudio> musics = new ArrayList<>();
        for (int i = 0; i < callSize; i++) {
            DeviceAudio music = new DeviceAudio();
            BluetoothDeviceMusicSongEntity entity = plistEntitys.get(i);
            String id = getId(entity);
            music.setId(id);
            music.setName(entity.getName());
            music.setClassname(entity.getArtist());
            music.setPath(id);
            musics.add(music);
        }
        return musics;
    }

    /**
     * Kept separate from the loading handler, so cancelling a load leaves progress polling running
     * and the reverse.
     */
    private Handler handler = new Handler();

    private void initBluetoothDeviceCardMusicManager() {
        if (deviceMusicManager != null) {
            // 播放进度
            handler.removeCallbacks(progressRunnable);
            handler.post(progressRunnable);

            deviceMusicManager.setOnBluetoothDeviceMusicLoopModeChangedListener(loopModeChangedListner);
            deviceMusicManager.setOnBluetoothDeviceMusicPlayStateChangedListener(playStateChangedListener);
            deviceMusicManager.setOnBluetoothDeviceMusicSongChangedListener(songChangedListener);
        }
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (deviceMusicManager != null) {
                BluetoothDeviceMusicSongEntity song = deviceMusicManager.getCurrentSong();
                // With no current song the runnable does not reschedule itself, so polling stops
                // until setMusicList posts it again.
                if (song != null) {

                    int duration = deviceMusicManager.getCurrentSongDuration();
                    int currentPosition = deviceMusicManager.getCurrentSongCurrentPosition();
                    // The value is in thousandths: a position of 30000 in a duration of 120000
                    // gives 250.
                    int percent = (int) (((float) currentPosition / (float) duration) * 1000);

                    // 通知播放进度
                    if (mPlayListener != null) {
                        // The symbol joins index and name, so 5 and "Song" give "5Song".
                        mPlayListener.onMusicProgress(song.getIndex() + song.getName(), duration, currentPosition, percent);
                    }
                    handler.postDelayed(this, 500);
                }
            }
        }
    };
    /**
     * 循环模式
     */
    BluetoothDeviceMusicManager.OnBluetoothDeviceMusicLoopModeChangedListener loopModeChangedListner = new BluetoothDeviceMusicManager.OnBluetoothDeviceMusicLoopModeChangedListener() {
        @Override
        public void onBluetoothDeviceMusicLoopModeChanged(int loopMode) {
            // 0 列表 1 单曲 3 随机
            if (mPlayListener != null) {
                mPlayListener.onLoopModeChanged(loopMode);
            }
        }
    };
    /**
     * 播放状态
     */
    BluetoothDeviceMusicManager.OnBluetoothDeviceMusicPlayStateChangedListener playStateChangedListener = new BluetoothDeviceMusicManager.OnBluetoothDeviceMusicPlayStateChangedListener() {
        @Override
        public void onBluetoothDeviceMusicPlayStateChanged(int state) {
            // 1：播放 2：暂停
            switch (state) {
                case 1:
                    if (mPlayListener != null) {
                        mPlayListener.onMusicStart("");
                    }
                    break;
                case 2:
                    if (mPlayListener != null) {
                        mPlayListener.onMusicPause("");
                    }
                    break;
            }
        }
    };
    /**
     * 当前歌曲改变
     */
    BluetoothDeviceMusicManager.OnBluetoothDeviceMusicSongChangedListener songChangedListener = new BluetoothDeviceMusicManager.OnBluetoothDeviceMusicSongChangedListener() {
        @Override
        public void onBluetoothDeviceMusicSongChanged(BluetoothDeviceMusicSongEntity bluetoothDeviceMusicSongEntity) {
            // bluetoothDeviceMusicSongEntity 歌曲信息
            if (mPlayListener != null) {
                // A song change is reported as a start and then a change, both with an empty
                // symbol; the entity itself is not passed on.
                mPlayListener.onMusicStart("");
                mPlayListener.onMusicChange("");
            }

        }
    };

    /**
     * 保证歌曲不串台
     */
    private class WrapBluetoothDeviceMusicSongListListener implements BluetoothDeviceMusicManager.OnBluetoothDeviceMusicSongListChangedListener {
        private String tag;

        public WrapBluetoothDeviceMusicSongListListener(String tag) {
            this.tag = tag;

        }

        @Override
        public void onBluetoothDeviceMusicSongListChanged(List<BluetoothDeviceMusicSongEntity> list) {
            Log.d("zzzz", "onBluetoothDeviceMusicSongListChanged songs = " + list.size());
            // Only replies for the current load are kept; once a newer load has started, a reply
            // to an old request is dropped and posts nothing.
            if (TextUtils.equals(this.tag, BluetoothPlayer.this.tag)) {
                mPlistEntitys.addAll(list);
                if (mCallback != null) {
                    List<DeviceAudio> musics = convertMusicSongEntity(list);
                    int plistSize = mPlistEntitys.size() + startPosi;
                    // Reports the offset reached and the end offset, together with only the songs
                    // from this reply.
                    mCallback.onLoading(plistSize, expectSize, musics);
                }
                // Posting instead of calling directly sends the next request from the handler
                // after this callback returns, and cancel can still remove it.
                deviceMusicListhandler.post(runnable);
            }
        }
    }
}
