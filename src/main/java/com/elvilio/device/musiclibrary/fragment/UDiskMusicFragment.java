/*
 * Specialises the shared device music page for U-disk songs, supplying its play type, playlist
 * tag, layout and page mode to BaseDeviceMusicFragment.
 */
package com.elvilio.device.musiclibrary.fragment;

import com.elvilio.device.musiclibrary.DeviceAudio;
import com.elvilio.device.musiclibrary.R;
import com.elvilio.device.musiclibrary.player.DevicePlayerManager;
import com.elvilio.device.musiclibrary.player.PlayType;
import com.elvilio.musiclibrary.extra.DeviceNotifyImpl;

import java.util.List;

public class UDiskMusicFragment extends BaseDeviceMusicFragment {


    @Override
    public PlayType getPlayType() {
        return PlayType.UDisk;
    }

    @Override
    public String getPlayListTag() {
        return DevicePlayerManager.PLIST_TAG_U_DISK;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_u_disk_music_devicelib;
    }

    @Override
    public void onLoading(int loaded, int total, List<? extends DeviceAudio> musics) {
        // After the base class handles each loaded batch, the size of its bluzMusics list, when
        // that list exists, is reported as the U-disk song count.
        super.onLoading(loaded, total, musics);
        if (bluzMusics != null) {
            DeviceNotifyImpl.getInstance().notifyUDiskAudioCount(bluzMusics.size());
        }
    }

    @Override
    protected int getPageMode() {
        return 2;
    }
}
