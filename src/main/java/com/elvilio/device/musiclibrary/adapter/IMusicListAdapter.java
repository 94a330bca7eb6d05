/*
 * Base class for list adapters over DeviceAudio items: setMusicList replaces the backing list,
 * passes it to SimpleBaseAdapter and redraws, while count and items are read from the local list.
 * The selected position and playing flag are stored here for subclasses to draw, and each setter
 * triggers a redraw.
 */
package com.elvilio.device.musiclibrary.adapter;

import com.elvilio.musiclibrary.adapter.SimpleBaseAdapter;
import android.content.Context;

import com.elvilio.device.musiclibrary.DeviceAudio;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍：音乐列表的adapter
 */

public abstract class IMusicListAdapter extends SimpleBaseAdapter<DeviceAudio> {

    protected List<? extends DeviceAudio> list = new ArrayList<>();

    /**
     * -1 means no row is selected until setSelected is called.
     */
    protected int selectedPosition = -1;
    protected boolean playing;

    public IMusicListAdapter(Context context) {
        super(context);
    }

    public void setMusicList(List<? extends DeviceAudio> list) {
        // A null list is ignored, so the previous list and display stay as they were.
        if (list != null) {
            this.list = list;
            setData(list);
            notifyDataSetChanged();
        }
    }

    public List<? extends DeviceAudio> getMusicList() {
        return list;
    }

    @Override
    public int getCount() {
        return list.isEmpty() ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public DeviceAudio getItem(int position) {
        return list.get(position);
    }

    public void setSelected(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        notifyDataSetChanged();
    }


}
