/*
 * A SimpleMusicListAdapter that can take a list of Track objects in place of its own data.
 * setOtherDatas passes the tracks to a converting adapter and redraws. getCount and getItem then
 * prefer the converted tracks, and fall back to the superclass when that list is empty or the
 * position is outside it.
 */
package com.elvilio.musiclibrary.adapter;

import android.content.Context;

import com.elvilio.musiclibrary.bean.Music;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public class XimalayaSimpleTracksAdapter extends SimpleMusicListAdapter implements OtherDataBaseAdapter<Track> {

    private XimalayaTracksConvertAdapter wrapAdapter = new XimalayaTracksConvertAdapter();

    public XimalayaSimpleTracksAdapter(Context context) {
        super(context);
    }

    @Override
    public void setOtherDatas(List<Track> wrapdatas) {
        wrapAdapter.setOtherDatas(wrapdatas);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // The superclass count is used only when no tracks are set.
        return wrapAdapter.getCount(super.getCount());
    }

    @Override
    public Music getItem(int position) {
        Music result = wrapAdapter.getItem(position);
        // A null result means the track list did not cover this position, so the item is taken
        // from the superclass.
        if (result == null) {
            result = super.getItem(position);
        }
        return result;
    }
}
