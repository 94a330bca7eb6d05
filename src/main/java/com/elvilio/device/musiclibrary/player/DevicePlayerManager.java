/*
 * Gives the app one entry point for device music playback. Each control call is delegated to the
 * BluetoothPlayer singleton, and the player's events are fanned out to any number of registered
 * PlayListeners. The constructor registers one internal listener with the player, and that
 * listener loops over playListenerList for every event. setMusicList records the play type and
 * list before handing them to the player. loadBluetoothDeviceMusic first installs the device
 * manager on the player, then starts a load whose events are relayed to the caller's callback.
 */
package com.elvilio.device.musiclibrary.player;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceMusicManager;
import com.elvilio.device.musiclibrary.DeviceAudio;
import com.elvilio.musiclibrary.activity.IPlayerManager;
import com.elvilio.musiclibrary.media.PlayModeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于设备音乐播放的播放器管理
 */
public class DevicePlayerManager implements IPlayerManager {
    private static final String TAG = DevicePlayerManager.class.getSimpleName();
    /**
     * 播放tf卡音乐的列表
     */
    public static final String PLIST_TAG_TF = "tagListTFCard";
    /**
     * Playlist tag that UDiskMusicFragment uses for U-disk music.
     */
    public static final String PLIST_TAG_U_DISK = "tagListUDisk";
    /**
     * Set only by getInstance and never cleared in this class.
     */
    private static DevicePlayerManager instance = null;
    /**
     * Events reach listeners in registration order; a listener added twice receives each event
     * twice.
     */
    private List<PlayListener> playListenerList = new ArrayList<>();
    // 当前播放器的音乐类型 0 无  1 tf卡  2 u盘
    private static PlayType mPlayType = PlayType.Other;
    // 音乐列表
    private List<DeviceAudio> mMusicList;
    /**
     * The process-wide player that receives every control call.
     */
    private BluetoothPlayer bluetoothPlayer;

    /**
     * Its getListenPlayListTag returns null and it filters nothing, so every registered listener
     * receives all events.
     */
    private PlayListener playListener = new PlayListener() {
        @Override
        public String getListenPlayListTag() {
            return null;
        }

        @Override
        public void onMusicStart(String musicSymbol) {
            for (PlayListener listener : playListenerList) {
                listener.onMusicStart(musicSymbol);
            }
        }

        @Override
        public void onMusicPause(String musicSymbol) {
            for (PlayListener listener : playListenerList) {
                listener.onMusicPause(musicSymbol);
            }
        }

        @Override
        public void onMusicProgress(String musicSymbol, long duration, long currentDuration, int percent) {
            for (PlayListener listener : playListenerList) {
                listener.onMusicProgress(musicSymbol, duration, currentDuration, percent);
            }
        }

        @Override
        public void onMusicChange(String musicSymbol) {
            for (PlayListener listener : playListenerList) {
                listener.onMusicChange(musicSymbol);
            }
        }

        @Override
        public void onMusicBuffering(String oldSymbol, int percent) {
            for (PlayListener listener : playListenerList) {
                listener.onMusicBuffering(oldSymbol, percent);
            }
        }

        @Override
        public void onMusicError(String currentSymbol, int categ, int errorType) {
            for (PlayListener listener : playListenerList) {
                listener.onMusicError(currentSymbol, categ, errorType);
            }
        }

        @Override
        public void onLoopModeChanged(int mode) {
            for (PlayListener listener : playListenerList) {
                listener.onLoopModeChanged(mode);
            }
        }

        @Override
        public void onPlayTypeChange(PlayType oldType, PlayType newType) {
            for (PlayListener listener : playListenerList) {
                listener.onPlayTypeChange(oldType, newType);
            }
        }

        @Override
        public void onPlayListChange(String oldTag, String newTag) {
            for (PlayListener listener : playListenerList) {
                listener.onPlayListChange(oldTag, newTag);
            }
        }
    };

    /**
     * 第一次需要进行初始化隐藏构造
     *
     * @param context
     */
    private DevicePlayerManager(Context context) {
        bluetoothPlayer = BluetoothPlayer.getInstance(context);
        // Registering triggers an immediate onMusicStart, which reaches no one because
        // playListenerList is still empty during construction.
        bluetoothPlayer.setPlayListener(playListener);
    }

    /**
     * 使用单例模式
     *
     * @param context 只在第一次使用的时候传入应用上下文
     * @return
     */
    public static DevicePlayerManager getInstance(Context context) {
        // Only the first call builds the manager, and with it the player; later context arguments
        // are ignored.
        if (instance == null) {
            instance = new DevicePlayerManager(context);
        }
        return instance;
    }

    public static PlayType getPlayType() {
        // Static, so it reflects the last setMusicList call; until one is made it stays Other.
        return mPlayType;
    }

    public void addPlayListener(PlayListener playListener) {
        playListenerList.add(playListener);
    }

    public void removePlayListener(PlayListener playListener) {
        playListenerList.remove(playListener);
    }

    public void setMusicList(List<DeviceAudio> musicList, int position, PlayType playType, String playListTag) {
        // Stored before the player runs its change check, so listeners told of a playlist change
        // already see the new type through getPlayType.
        mPlayType = playType;
        this.mMusicList = musicList;
        bluetoothPlayer.setMusicList(musicList, position, playListTag);
    }

    @Override
    public int getCurrentPosition() {
        return bluetoothPlayer.getCurrentPosition();
    }

    @Override
    public DeviceAudio getCurrentMusic() {
        return bluetoothPlayer.getCurrentMusic();
    }

    @Override
    public int nextPlayMode() {
        // Reads the current mode from the device, asks PlayModeUtil for the following mode, sends
        // that mode to the device and returns it.
        int nextMode = PlayModeUtil.getNextMode(getCurrentPlaymode());
        bluetoothPlayer.changePlayMode(nextMode);
        return nextMode;
    }

    @Override
    public List getAudioList() {
        return mMusicList;
    }

    @Override
    public int getCurrentModeImgRes() {
        // The icon is chosen from the current mode, not the next one.
        int nextMode = getCurrentPlaymode();
        return PlayModeUtil.getPlayModeImgRes(nextMode);
    }

    public int getCurrentPlaymode() {
        // Falls back to 1, MODE_SINGLE_REPEATE, when there is no player.
        return bluetoothPlayer != null ? bluetoothPlayer.getCurrentPlayMode() : 1;
    }

    @Override
    public void play() {
        bluetoothPlayer.play();
    }

    @Override
    public void pause() {
        bluetoothPlayer.pause();
    }

    @Override
    public void toggle() {
        bluetoothPlayer.toggle();
    }

    @Override
    public void next() {
        bluetoothPlayer.next();
    }

    @Override
    public void prev() {
        bluetoothPlayer.prev();
    }

    @Override
    public void skipTo(int position) {
        bluetoothPlayer.skipTo(position);
    }

    @Override
    public void seekTo(int percent) {
        // The lamp cannot seek within a song; seeking to the start plays the current song again.
        if (percent == 0) {
            // getCurrentPosition is -1 when there is no current song, and skipTo turns that into a
            // selection of device song 0.
            bluetoothPlayer.skipTo(bluetoothPlayer.getCurrentPosition());
        } else {
            bluetoothPlayer.seekTo(percent);
        }
    }

    @Override
    public boolean isPlaying() {
        return bluetoothPlayer.isPlaying();
    }

    /**
     * 加载蓝牙音频数据
     *
     * @param startPosi
     * @param expectSize
     * @param bluzMusicmanager
     * @param callback
     * @param activity
     */
    public void loadBluetoothDeviceMusic(int startPosi, int expectSize,
                                         BluetoothDeviceMusicManager.IBluetoothDeviceMusicManager bluzMusicmanager, MusicCallback callback,
                                         FragmentActivity activity) {
        Log.i(TAG, "loadBluetoothDeviceMusic() (bluzMusicmanager == null) = " + (bluzMusicmanager == null));
        if (bluzMusicmanager != null) {
            // init replaces any manager the player held. Listeners and polling for the new manager
            // attach only when setMusicList is next called.
            bluetoothPlayer.init(bluzMusicmanager);
            // The wrapper allows a null callback and forwards each event only when one is set. A
            // later load cancels this one, so this callback then receives onLoadCancel.
            bluetoothPlayer.loadBluetoothDeviceMusic(startPosi, expectSize, new MusicCallback() {
                @Override
                public void onLoadMusic(List<? extends DeviceAudio> entityList, int prevPosiiton) {
                    if (callback != null) {
                        callback.onLoadMusic(entityList, prevPosiiton);
                    }
                }

                @Override
                public void onLoading(int loaded, int total, List<? extends DeviceAudio> musics) {
                    if (callback != null) {
                        callback.onLoading(loaded, total, musics);
                    }
                }

                @Override
                public void onLoadStart() {
                    if (callback != null) {
                        callback.onLoadStart();
                    }
                }

                @Override
                public void onLoadCancel(int loaded, int total, List<? extends DeviceAudio> loadedList) {
                    if (callback != null) {
                        callback.onLoadCancel(loaded, total, loadedList);
                    }
                }
            });
        }
    }

}
