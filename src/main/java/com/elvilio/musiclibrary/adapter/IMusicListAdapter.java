/*
 * Base class for Music list adapters, built on SimpleBaseAdapter. It holds the current list, the
 * playing flag and the selected position that subclasses read when they draw rows. setSelected and
 * setPlaying both store their value and then call notifyDataSetChanged, so every visible row is
 * redrawn with the new state.
 */
package com.elvilio.musiclibrary.adapter;

import android.content.Context;

import com.elvilio.musiclibrary.bean.Music;

import java.util.ArrayList;
import java.util.List;

public abstract class IMusicListAdapter extends SimpleBaseAdapter<Music> {
    protected List<? extends Music> list = new ArrayList<>();
    protected boolean playing;
    /**
     * A value of -1 means that no row is selected, because no adapter position is negative.
     */
    protected int selectedPosition = -1;

    public IMusicListAdapter( Context context) {
        super(context);
    }

    public void setMusicList(List<? extends Music> list) {
        // A null list is ignored, so the previous list and the display stay as they were.
        if (list != null) {
            this.list = list;
            setData(list);
            notifyDataSetChanged();
        }

    }

    public List<? extends Music> getMusicList() {
        return list;
    }

    @Override
    public int getCount() {
        // Both branches equal list.size().
        return list.isEmpty() ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public Music getItem(int position) {
        return list.get(position);
    }

    public void setSelected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setPlaying(boolean isPlaying) {
        playing = isPlaying;
        notifyDataSetChanged();
    }

}
