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
 * Shows downloaded music rows with a name, a class label and a delete button, and marks the
 * selected row with a state icon. The icon is animated while playing is true and static otherwise.
 * preSelectedView remembers the icon of the last selected row that was drawn, so that setSelected
 * can hide it at once before the base class redraws the list. Delete clicks are passed to the
 * listener set with setOnDeleteButtonClickListener.
 */
public class DownloadedMusicAdapter extends IMusicListAdapter implements
        View.OnClickListener {

    /**
     * Holds the state icon of the most recently bound selected row. It is null until such a row
     * has been drawn.
     */
    private View preSelectedView;
    private View.OnClickListener deleteBtnClickListener;
    /**
     * The animation created for the selected row. It is kept so that later binds can restart it
     * when it is not running.
     */
    private AnimationDrawable anim;

    public DownloadedMusicAdapter(Context context) {
        super(context);
    }

    @Override
    public void setSelected(int position) {
        selectedPosition = position;
        // Hides the old indicator right away rather than waiting for the rebind that
        // super.setSelected triggers.
        if (preSelectedView != null) {
            preSelectedView.setVisibility(View.INVISIBLE);
        }
        super.setSelected(position);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemResource() {
        return R.layout.item_downloaded_music_list_musiclib;
    }

    @Override
    public View getItemView(int position, View convertView,
                            SimpleBaseAdapter<Music>.ViewHolder holder) {
        TextView musicNameTv = (TextView) holder.getView(R.id.tv_music_name);
        TextView extraTv = (TextView) holder.getView(R.id.tv_music_class);
        Music music = getItem(position);
        musicNameTv.setText(music.getName());
        extraTv.setText(music.getClassname());

        ImageView stateIv = (ImageView) holder.getView(R.id.image_pic);

        View deleteBtn = holder.getView(R.id.btn_delete);
        // The Music is stored under R.id.attach_data and the position in the plain tag, so the
        // delete listener can read either one from the clicked view.
        deleteBtn.setTag(R.id.attach_data, music);
        deleteBtn.setTag(position);
        deleteBtn.setOnClickListener(this);

        if (selectedPosition == position) {
            preSelectedView = stateIv;
            stateIv.setVisibility(View.VISIBLE);
            if (playing) {
                Drawable drawable = stateIv.getBackground();
                // A new animation drawable is only created when the icon does not already have
                // one, so rebinding a row that is playing does not restart the animation from its
                // first frame.
                if (!(drawable instanceof AnimationDrawable)) {
                    stateIv.setBackgroundResource(R.drawable.cmr_anim_playing);
                    anim = (AnimationDrawable) stateIv.getBackground();
                }
                if (anim != null && !anim.isRunning()) {
                    anim.start();
                }
            } else {
                // Replacing the background with a static resource also drops the running animation
                // from this icon.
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
        // Only clicks from the delete button are passed on, and only when a listener has been set.
        if (vID == R.id.btn_delete && deleteBtnClickListener != null) {
            deleteBtnClickListener.onClick(v);
        }
    }

    public void setOnDeleteButtonClickListener(View.OnClickListener listener) {
        deleteBtnClickListener = listener;
    }

}
