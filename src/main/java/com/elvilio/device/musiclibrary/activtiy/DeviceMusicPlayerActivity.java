/*
 * Shows and controls playback of the audio held by a connected device. initBase registers this
 * activity with the proxy, player manager and notify singletons, initData fills the playlist and
 * header from the player manager, and onDestroy unregisters the same listeners. Playback events
 * arrive through MyPlayListener, which holds the activity weakly and redraws the selection, play
 * button, progress and header. The update and userClick flags control when the header is rebuilt
 * and whether the list scrolls to the playing row. A mode change or a Bluetooth disconnect closes
 * the screen.
 */
package com.elvilio.device.musiclibrary.activtiy;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elvilio.device.musiclibrary.DeviceAudio;
import com.elvilio.device.musiclibrary.DeviceMusicProxy;
import com.elvilio.device.musiclibrary.R;
import com.elvilio.device.musiclibrary.player.DevicePlayerManager;
import com.elvilio.device.musiclibrary.player.PlayListener;
import com.elvilio.device.musiclibrary.player.PlayType;
import com.elvilio.musiclibrary.activity.BaseMusicPlayerActivity;
import com.elvilio.musiclibrary.activity.IPlayerManager;
import com.elvilio.musiclibrary.adapter.SimpleMusicListAdapter;
import com.elvilio.musiclibrary.adapter.XimalayaSimpleTracksAdapter;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.bean.converter.Converter;
import com.elvilio.musiclibrary.extra.DeviceCallbackImpl;
import com.elvilio.musiclibrary.extra.DeviceNotifyImpl;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.media.PlayModeUtil;
import com.elvilio.musiclibrary.utils.MusicLoader;
import com.elvilio.musiclibrary.utils.StringFormatUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 介绍：用于设备播放
 */

public class DeviceMusicPlayerActivity extends BaseMusicPlayerActivity implements DeviceNotifyImpl.DeviceEffectListener, DeviceNotifyImpl.DeviceVolumeListener, DeviceMusicProxy.ModeChangeCallback, DeviceMusicProxy.BluetoothDisconnectedListener {


    private DeviceMusicProxy deviceMusicProxy;
    private DevicePlayerManager playerManager;
    private MyPlayListener playListener;
    /**
     * Set by the first updateUI(boolean) run; after that, progress callbacks stop rebuilding the
     * header, and only forced calls refresh it.
     */
    private boolean update;
    /**
     * Set when the user picks a different row; once set, updateUI no longer scrolls the list to
     * the playing row, so the user's own scroll position is kept.
     */
    private boolean userClick;
    private DeviceCallbackImpl deviceCallback;


    @Override
    public void initBase() {
        super.initBase();
        deviceMusicProxy = DeviceMusicProxy.getInstance(getApplicationContext());
        deviceMusicProxy.addModeChangeCallback(this);
        deviceMusicProxy.addBluetoothDisconnectedListener(this);
        playerManager = DevicePlayerManager.getInstance(getApplicationContext());
        deviceCallback = DeviceCallbackImpl.getInstance();
        // The listener holds only a weak reference, so the singleton player manager does not keep
        // this activity reachable; it is still removed in onDestroy.
        playListener = new MyPlayListener(this);
        playerManager.addPlayListener(playListener);
        DeviceNotifyImpl.getInstance().addDeviceEffectListener(this);
    }

    @Override
    public void initUI() {
        super.initUI();
        TextView playListTitleTv = (TextView) findViewById(R.id.tv_play_list_title);
        initTitleFont(playListTitleTv);
        findViewById(R.id.layout_expand_list).setVisibility(View.GONE);
        initTitlePaddingTop((ViewGroup) findViewById(R.id.layout_music_play_list_title_root));
    }

    @Override
    public void initData() {
        super.initData();
        initRhythmLayoutVisible();
        updateUI(true);
        updateAdapter();
        // Syncs the volume bar with the device's stored volume and enable state before any volume
        // callback arrives.
        onDeviceVolumeEnableChange();
    }

    @Override
    public void initListener() {
        super.initListener();
        DeviceNotifyImpl.getInstance().addDeviceVolumeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the rhythm check from the effect stored in DeviceCallbackImpl each time the
        // screen comes to the foreground.
        initRhythmCheck(DeviceCallbackImpl.getInstance().getEffect());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DeviceNotifyImpl.getInstance().removeDeviceVolumeListener(this);
        playerManager.removePlayListener(playListener);
        deviceMusicProxy.removeModeChangeCallback(this);
        deviceMusicProxy.removeBluetoothDisconnectedListener(this);
        DeviceNotifyImpl.getInstance().removeDeviceEffectListener(this);
    }

    @Override
    protected IPlayerManager getPlayerManager() {
        // Returns the same singleton already held in playerManager.
        return DevicePlayerManager.getInstance(getApplicationContext());
    }

    @Override
    protected SimpleMusicListAdapter getMusicListAdapter() {
        return new XimalayaSimpleTracksAdapter(getApplicationContext());
    }

    @Override
    public void onDeviceEffectChange(int effectName) {
        initRhythmCheck(effectName);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        Log.d(TAG, "onItemClick currentPosition = " + currentPosition);
        // Tapping the row that is already current toggles playback instead of restarting it;
        // tapping a different row moves the highlight first and then asks the player to skip
        // there.
        if (currentPosition == position) {
            playerManager.toggle();
            mAdapter.setSelected(position, !playerManager.isPlaying());
        } else {
            userClick = true;
            currentPosition = position;
            mAdapter.setSelected(currentPosition, true);
            playerManager.skipTo(position);
        }
    }

    @Override
    protected void showPlaylist() {
        super.showPlaylist();
        // Reapplies the highlight when the list opens so that it matches the current play state.
        mAdapter.setSelected(currentPosition, playerManager.isPlaying());
    }

    private void initRhythmLayoutVisible() {
        // -1 means the device reports no effect
        if (DeviceCallbackImpl.getInstance().getEffect() != -1) {
            mRhythmLayout.setVisibility(View.VISIBLE);
        }
    }

    protected void updateAdapter() {
        List<DeviceAudio> audioList = playerManager.getAudioList();
        // Copies only id, name, class name, path and title into each Music; fields such as artist
        // or album id are not carried into the list.
        ArrayList<Music> musicList = CommonManager.parseToList(new Converter<DeviceAudio, Music>() {
            @Override
            public Music convert(DeviceAudio deviceAudio) {
                Music music = new Music();
                music.setId(deviceAudio.getId());
                music.setName(deviceAudio.getName());
                music.setClassname(deviceAudio.getClassname());
                music.setPath(deviceAudio.getPath());
                music.setTitle(deviceAudio.getTitle());
                return music;
            }
        }, audioList);
        Log.i(TAG, "updateAdapter() audioList = " + (audioList == null ? "null" : audioList.size()) + "   musicList = " + (musicList == null ? "null" : musicList.size()));
        mAdapter.setMusicList(musicList);
    }

    protected void updateUI(boolean forceChange) {
        // Runs on the first call or when forced; onMusicProgress passes false, so after the first
        // refresh progress ticks no longer rebuild the header, while track and playlist changes
        // pass true.
        if (!update || forceChange) {
            update = true;
            DeviceAudio currentMusic = playerManager.getCurrentMusic();
            // currentPosition is taken from the player so that the next onItemClick compares
            // against the position the device reports.
            currentPosition = playerManager.getCurrentPosition();
            changePlaybtn();
            updateUI(currentMusic, currentPosition);
        }
    }

    protected void updateUI(DeviceAudio info, int position) {
        // With no current track the header texts are left as they are, but the selection and
        // scroll position are still updated.
        if (info != null) {
            String name = info.getName();
            // Falls back to the English name when the name is empty; the chosen name also becomes
            // the title-bar text.
            if (TextUtils.isEmpty(name)) {
                name = info.getName_en();
            }
            musicNameTv.setText(name);
            String artistName = info.getArtist();
            // The literal "<unknown>" artist is replaced by localized text; an empty artist leaves
            // the previous artist text in place.
            if ("<unknown>".equals(artistName)) {
                artistName = getResources().getString(R.string.text_unknown);
            }
            if (!TextUtils.isEmpty(artistName)) {
                artistTv.setText(artistName);
            }
            titleView.setTitleText(name);
            updateMusicImage(info);
        }

        mAdapter.setSelected(position, playerManager.isPlaying());
        if (!userClick) {
            playListLv.setSelection(position);
        }
    }

    protected void updateMusicImage(DeviceAudio info) {
        // Order of choice: the large picture path, then local album art found by album id, and
        // otherwise the default record image; the play state is applied after any branch.
        if (!TextUtils.isEmpty(info.getPicpath_l())) {
            progressLayout.updateMusicImage(info.getPicpath_l(), null);
        } else if (!TextUtils.isEmpty(info.getAlbumId())) {
            Bitmap bitmap = getMusicLocalBitmap(info);
            if (bitmap != null) {
                progressLayout.updateMusicImage(bitmap);
            } else {
                progressLayout.updateMusicImage(R.mipmap.img_record);
            }
        } else {
            progressLayout.updateMusicImage(R.mipmap.img_record);
        }
        progressLayout.playStateChange(playerManager.isPlaying());
    }

    private Bitmap getMusicLocalBitmap(DeviceAudio info) {
        Bitmap bitmap = null;
        try {
            String albumId = info.getAlbumId();
            // Only the part before the first underscore is parsed, so " 42_3 " gives 42; a
            // non-numeric prefix throws, the exception is caught and null is returned, and the
            // caller then shows the default image.
            albumId = albumId.trim().split("_")[0];
            bitmap = MusicLoader.getImage(this, Integer.valueOf(albumId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public void onDeviceVolumeChange(int volume) {
        volumeSeekBar.setProgress(volume);
    }

    @Override
    public void onDeviceVolumeEnableChange() {
        initVolume(deviceCallback.isEnableDeviceVolume(), deviceCallback.getCurrentVolume());
    }

    @Override
    protected void setDeviceVolume(int volume) {
        super.setDeviceVolume(volume);
        // The base class handles its part first, then the value is sent to the device through the
        // callback.
        deviceCallback.setDeviceVolume(volume);
    }

    @Override
    public void onModeChange(int mode) {
        // Any mode change closes the screen, whatever the new mode is.
        finish();
    }

    @Override
    public void onBluetoothDisconnected() {
        finish();
    }

    private void updatePlayMode(int loopMode) {
        // Sets the mode icon and shows a toast that puts the mode's name into a localized format
        // string.
        int imgId = PlayModeUtil.getPlayModeImgRes(loopMode);
        int textId = PlayModeUtil.getPlayModeTextRes(loopMode);
        playmodeBtn.setImageResource(imgId);
        showToast(String
                .format(getString(R.string.text_has_been_switched_to),
                        getString(textId)));
    }

    private static class MyPlayListener implements PlayListener {

        private WeakReference<DeviceMusicPlayerActivity> ref;

        public MyPlayListener(DeviceMusicPlayerActivity act) {
            this.ref = new WeakReference<>(act);
        }

        @Override
        public String getListenPlayListTag() {
            return null;
        }

        @Override
        public void onMusicStart(String musicSymbol) {
            DeviceMusicPlayerActivity act = ref.get();
            if (act != null) {
                // On start the player's current row is highlighted and the play state is pushed to
                // the button and progress view; onMusicPause does the same with the opposite
                // values.
                act.mAdapter.setSelected(act.playerManager.getCurrentPosition(), true);
                act.playBtn.setImageResource(R.drawable.cmr_selector_btn_play);
                act.progressLayout.playStateChange(true);
            }
        }

        @Override
        public void onMusicPause(String musicSymbol) {
            DeviceMusicPlayerActivity act = ref.get();
            if (act != null) {
                act.mAdapter.setSelected(act.playerManager.getCurrentPosition(), false);
                act.playBtn.setImageResource(R.drawable.cmr_selector_btn_pause);
                act.progressLayout.playStateChange(false);
            }
        }

        @Override
        public void onMusicError(String musicSymbol, int what, int errorCode) {

        }

        @Override
        public void onMusicProgress(String musicSymbol, long duration, long position, int percent) {
            DeviceMusicPlayerActivity act = ref.get();
            if (act != null) {
                String currentDuration = StringFormatUtil.formatDuration(position);
                String totalDuration = StringFormatUtil.formatDuration(duration);
                // Shows position and total duration side by side as "current/total".
                act.durationTv.setText(currentDuration + "/" + totalDuration);
                act.progressLayout.updateProgress(duration, position, percent);
                // Acts as a fallback: if no refresh has happened yet, the first progress tick
                // draws the header.
                if (!act.update) {
                    act.updateUI(false);
                }
            }
        }

        @Override
        public void onMusicChange(String musicSymbol) {
            DeviceMusicPlayerActivity act = ref.get();
            if (act != null) {
                act.updateUI(true);
            }
        }

        @Override
        public void onMusicBuffering(String musicSymbol, int percent) {
            DeviceMusicPlayerActivity act = ref.get();
            if (act != null) {
                // The toast appears only when percent is 0, not on later buffering updates.
                if (percent == 0) {
                    act.showToast(R.string.tip_buffering);
                }
            }
        }

        @Override
        public void onLoopModeChanged(int mode) {
            DeviceMusicPlayerActivity act = ref.get();
            if (act != null) {
                act.updatePlayMode(mode);
            }
        }

        @Override
        public void onPlayTypeChange(PlayType oldT, PlayType newT) {

        }

        @Override
        public void onPlayListChange(String oldT, String newT) {
            DeviceMusicPlayerActivity act = ref.get();
            if (act != null) {
                Log.d("", ">>onPlayListChange");
                // The adapter is rebuilt before the forced refresh so that the selection and
                // scroll target index into the new list.
                act.updateAdapter();
                act.updateUI(true);
            }
        }
    }

}
