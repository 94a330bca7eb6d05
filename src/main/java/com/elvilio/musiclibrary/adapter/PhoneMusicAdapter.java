/*
 * Shows music found on the phone, with the song name, the artist and an optional delete button.
 * The selected row gets a state icon that is animated while playing is true. The selection
 * handling matches DownloadedMusicAdapter: preSelectedView lets setSelected hide the old icon at
 * once before the base class redraws the list. Delete clicks are passed to the listener set with
 * setOnDeleteButtonClickListener.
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
import com.elvilio.musiclibrary.utils.StringFormatUtil;

public class PhoneMusicAdapter extends IMusicListAdapter implements
        View.OnClickListener {

    private View preSelectedView;

    private View.OnClickListener deleteBtnClickListener;
    private AnimationDrawable anim;
    private Context mContext;

    public PhoneMusicAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemResource() {
        return R.layout.simple_music_list_item_musiclib;
    }

    @Override
    public void setSelected(int position) {
        if (preSelectedView != null) {
            preSelectedView.setVisibility(View.INVISIBLE);
        }
        super.setSelected(position);
    }

    @Override
    public View getItemView(final int position, View convertView,
                            ViewHolder holder) {
        Music music = getItem(position);
        ImageView stateIv = (ImageView) holder.getView(R.id.iv_state);
        TextView songNameTv = (TextView) holder.getView(R.id.song_name_tv);
        TextView artistTv = (TextView) holder.getView(R.id.artist_tv);
        TextView durationTv = (TextView) holder.getView(R.id.duration_tv);
        durationTv.setVisibility(View.GONE);
        songNameTv.setText(music.getName());
        String artist = music.getArtist();
        // Replaces the literal artist value "<unknown>" with the localized text_unknown string.
        if ("<unknown>".equals(artist)) {
            artist = mContext.getResources().getString(R.string.text_unknown);
        }
        artistTv.setText(artist);
        durationTv.setText(StringFormatUtil.formatDuration(music
                .getDuration()));
        View deleteBtn = holder.getView(R.id.iv_del);
        // The delete button is optional in the layout, so it is only wired up when the view
        // exists.
        if (deleteBtn!=null) {
            deleteBtn.setTag(position);
            deleteBtn.setOnClickListener(this);
        }

        if (selectedPosition == position) {
            preSelectedView = stateIv;
            stateIv.setVisibility(View.VISIBLE);
            if (playing) {
                Drawable drawable = stateIv.getBackground();
                // An animation drawable is only created when the icon does not already have one,
                // so a row that keeps playing does not restart its animation.
                if (!(drawable instanceof AnimationDrawable)) {
                    stateIv.setBackgroundResource(R.drawable.cmr_anim_playing);
                    anim = (AnimationDrawable) stateIv.getBackground();
                }
                if (anim != null && !anim.isRunning()) {
                    anim.start();
                }
            } else {
                stateIv.setBackgroundResource(R.drawable.cmr_ic_music_playing);
            }
        } else {
            stateIv.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        int vID = v.getId();
        if (vID == R.id.iv_del && deleteBtnClickListener != null) {
            deleteBtnClickListener.onClick(v);
        }
    }

    public void setOnDeleteButtonClickListener(View.OnClickListener listener) {
        deleteBtnClickListener = listener;
    }

}
