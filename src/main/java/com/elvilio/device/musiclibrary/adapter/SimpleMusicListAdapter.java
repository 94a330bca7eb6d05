/*
 * Binds each device song row with its name and artist text views. The row whose position equals
 * the adapter's selectedPosition is set activated and every other row is not, so a recycled row
 * loses an old highlight.
 */
package com.elvilio.device.musiclibrary.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elvilio.device.musiclibrary.DeviceAudio;
import com.elvilio.device.musiclibrary.R;

/**
 * 设备音乐列表: one row per song with its name and artist; the selected row is highlighted.
 */
public class SimpleMusicListAdapter extends IMusicListAdapter {

    public SimpleMusicListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemResource() {
        return R.layout.item_device_music_devicelib;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        DeviceAudio audio = getItem(position);
        ((TextView) holder.getView(R.id.song_name_tv)).setText(audio.getName());
        ((TextView) holder.getView(R.id.artist_tv)).setText(audio.getArtist());
        // Activation is set on every bind rather than only when true, which clears the state a
        // recycled row brought from another position.
        convertView.setActivated(position == selectedPosition);
        return convertView;
    }
}
