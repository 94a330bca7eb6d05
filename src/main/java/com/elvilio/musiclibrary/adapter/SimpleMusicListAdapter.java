/*
 * Binds one row of the track list per getItemView call from the Music at that position, and gives
 * only the row at selectedPosition a state icon. setSelected(position, isPlaying) stores the play
 * flag in the inherited playing field before it passes the position to the one-argument
 * setSelected, so playing is already set when that call runs. The duration view is hidden in every
 * row.
 */
package com.elvilio.musiclibrary.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.Music;

/**
 * 播放列表: one row a track (name and artist); the current track's row shows the playing icon,
 * animated while it plays.
 */
public class SimpleMusicListAdapter extends IMusicListAdapter {

    public SimpleMusicListAdapter(Context context) {
        super(context);
    }

    public void setSelected(int position, boolean isPlaying) {
        playing = isPlaying;
        setSelected(position);
    }

    @Override
    public int getItemResource() {
        return R.layout.simple_music_list_item_musiclib;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        Music music = getItem(position);
        ImageView stateIv = (ImageView) holder.getView(R.id.iv_state);
        ((TextView) holder.getView(R.id.song_name_tv)).setText(music.getName());
        String artist = music.getArtist();
        // Only the literal artist "<unknown>" is replaced by the localised unknown-artist text,
        // and any other value is shown as it is.
        if ("<unknown>".equals(artist)) {
            artist = context.getString(R.string.text_unknown);
        }
        ((TextView) holder.getView(R.id.artist_tv)).setText(artist);
        // This list shows no duration, so the view is hidden on every bind, recycled rows
        // included.
        holder.getView(R.id.duration_tv).setVisibility(View.GONE);
        if (position == selectedPosition) {
            stateIv.setVisibility(View.VISIBLE);
            if (playing) {
                Drawable drawable = stateIv.getBackground();
                // The animation list is loaded only when the background is not yet an
                // AnimationDrawable, so an existing one is kept and started again.
                if (!(drawable instanceof AnimationDrawable)) {
                    stateIv.setBackgroundResource(R.drawable.cmr_anim_playing);
                    drawable = stateIv.getBackground();
                }
                ((AnimationDrawable) drawable).start();
            } else {
                // When playback is paused, the static icon replaces any animation left over from
                // an earlier bind of this row.
                stateIv.setBackgroundResource(R.drawable.cmr_ic_music_playing);
            }
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in rows that are not selected.
            stateIv.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
