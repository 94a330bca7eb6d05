/*
 * Shows a classical album as list rows. Position 0 is drawn as the introduction header and later
 * positions as tracks. selectedPosition and playing together mark one row as playing, and
 * showAllPosition lets one track row show its whole text. Each getView reuses or makes a
 * ClassicalMusicItemView. It wires the play and show-all buttons to callbacks that report the
 * position and a boolean read from the clicked view's tag, and passes the download listener to the
 * row unchanged.
 */
package com.elvilio.musiclibrary.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.view.ClassicalMusicItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a classical album: the first row is the album's introduction, the others its tracks.
 * One row can be marked playing and one row can show its whole introduction.
 */
public class ClassicalMusicAdapter extends BaseAdapter {

    private List<Music> musicList = new ArrayList<>();
    /**
     * -1 matches no row, so no row is marked until setSelected is called.
     */
    private int selectedPosition = -1;
    private boolean playing;
    /**
     * -1 means no row shows its whole introduction.
     */
    private int showAllPosition = -1;
    private OnItemPlayButtonClickListener playButtonClickListener;
    private OnItemShowAllButtonClickListener showAllButtonClickListener;
    private View.OnClickListener downloadButtonClickListener;

    /**
     * The rows take their context from the list they are shown in: the list fragment may make its
     * adapter before it is attached, while its activity is still null.
     */
    public ClassicalMusicAdapter(Activity activity) {
    }

    public void setMusicList(List<Music> list) {
        // A null list becomes an empty one, so getCount and getItem never work on null.
        musicList = list != null ? list : new ArrayList<Music>();
        notifyDataSetChanged();
    }

    public void setOnItemPlayButtonClickListener(OnItemPlayButtonClickListener listener) {
        playButtonClickListener = listener;
    }

    public void setOnItemShowAllButtonClickListener(OnItemShowAllButtonClickListener listener) {
        showAllButtonClickListener = listener;
    }

    public void setOnDownloadButtonClickListener(View.OnClickListener listener) {
        downloadButtonClickListener = listener;
    }

    /**
     * Marks the row whose track has the given path.
     */
    public void setSelected(String path, boolean playing) {
        // The first track whose path equals the given one (TextUtils.equals also matches two
        // nulls) is chosen. No match leaves -1, which clears the marking.
        int position = -1;
        for (int i = 0; i < musicList.size(); i++) {
            if (TextUtils.equals(path, musicList.get(i).getPath())) {
                position = i;
                break;
            }
        }
        setSelected(position, playing);
    }

    public void setSelected(int position, boolean playing) {
        selectedPosition = position;
        this.playing = playing;
        notifyDataSetChanged();
    }

    public void setSelectedShowPosi(int position, boolean showAll) {
        // showAll false stores -1 whatever position is given, so there is one shown-all row at
        // most.
        showAllPosition = showAll ? position : -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public Music getItem(int position) {
        return musicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is already a ClassicalMusicItemView, and other
        // views are replaced by a new one.
        ClassicalMusicItemView itemView = convertView instanceof ClassicalMusicItemView
                ? (ClassicalMusicItemView) convertView : new ClassicalMusicItemView(parent.getContext());
        Music music = getItem(position);
        // Position 0 always takes the header layout and never the show-all flag, even when
        // showAllPosition is 0.
        if (position == 0) {
            itemView.topview(music, position);
        } else {
            itemView.render(music, position);
            if (position == showAllPosition) {
                itemView.setShowAll(true);
            }
        }
        // The row looks selected only while playing is true. A selected but paused track is drawn
        // like any other row.
        itemView.setSelected(position == selectedPosition && playing);
        itemView.setOnPlayButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playButtonClickListener != null) {
                    // The boolean comes from the clicked view's tag_is_playing tag, and a missing
                    // or non-Boolean tag counts as false.
                    playButtonClickListener.onItemPlayButtonClick(v, position,
                            Boolean.TRUE.equals(v.getTag(R.id.tag_is_playing)));
                }
            }
        });
        itemView.setOnShowAllClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showAllButtonClickListener != null) {
                    showAllButtonClickListener.OnItemShowAllButtonClick(v, position,
                            Boolean.TRUE.equals(v.getTag(R.id.tag_is_showall)));
                }
            }
        });
        // The same download listener goes to every row, so it gets no position and must work out
        // the row from the clicked view.
        itemView.setOnButtonClickListener(downloadButtonClickListener);
        return itemView;
    }

    public interface OnItemPlayButtonClickListener {
        void onItemPlayButtonClick(View view, int position, boolean isPrePlaying);
    }

    public interface OnItemShowAllButtonClickListener {
        void OnItemShowAllButtonClick(View view, int position, boolean isShowAll);
    }
}
