/*
 * The TF card storage page. It loads in device mode 1, uses the TFCard play type and its own
 * playlist tag, and reports the loaded song count after each chunk.
 */
package com.elvilio.device.musiclibrary.fragment;

import android.content.Context;

import com.elvilio.device.musiclibrary.DeviceAudio;
import com.elvilio.device.musiclibrary.adapter.SimpleMusicListAdapter;
import com.elvilio.device.musiclibrary.player.PlayType;
import com.elvilio.musiclibrary.extra.DeviceNotifyImpl;

import java.util.List;

public class TFCardMusicFragment extends BaseDeviceMusicFragment {

    /**
     * Sets the filter tag, adapter and item-selected listener on a new instance.
     */
    public static TFCardMusicFragment getInstance(Context context, String tag,
                                                  SimpleMusicListAdapter adapter,
                                                  OnItemSelectedListener onItemSelectedListener) {
        TFCardMusicFragment frag = new TFCardMusicFragment();
        frag.setFilterTag(tag);
        frag.setAdapter(adapter);
        frag.setOnItemSelectedListener(onItemSelectedListener);
        return frag;
    }

    @Override
    public PlayType getPlayType() {
        return PlayType.TFCard;
    }

    @Override
    public String getPlayListTag() {
        // This tag keys the player's playlist and this page's play listener, so it must differ
        // from the other pages' tags.
        return "tagListTFCard";
    }

    @Override
    public void onLoading(int loaded, int total, List<? extends DeviceAudio> musics) {
        super.onLoading(loaded, total, musics);
        if (bluzMusics != null) {
            // Runs after super has appended the chunk, so the reported count includes it.
            DeviceNotifyImpl.getInstance().notifyTFCardAudioCount(bluzMusics.size());
        }
    }

    @Override
    protected int getPageMode() {
        // Must equal the TF card entry in PAGE_MODE_ARRAY, or readyMusicList never loads this
        // page.
        return 1;
    }
}
