/*
 * Shows rows for music that is being downloaded, each with a name, sizes, a status text and a
 * progress bar taken from the Music item's DownloadInfo. viewMap ties each music id to the holder
 * currently showing it. This lets render(Music) refresh a single visible row when progress
 * changes, without a full notifyDataSetChanged. Selection is disabled, and delete clicks are
 * passed to the listener set with setDeleteButtonClickListener.
 */
package com.elvilio.musiclibrary.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sysazo.lib.downloader.DownloadInfo;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.download.MusicDownloadManager;
import com.elvilio.musiclibrary.utils.StringFormatUtil;

import java.util.HashMap;

public class DownloadingMusicAdapter extends IMusicListAdapter implements
        View.OnClickListener {

    private View.OnClickListener delBtnClickListener;

    /**
     * Maps a music id to the holder bound to it. Only ids whose rows are currently bound have an
     * entry.
     */
    private HashMap<String, ViewHolder> viewMap = new HashMap<String, ViewHolder>();
    private MusicDownloadManager downloadManager;

    public DownloadingMusicAdapter(Context context) {
        super(context);
        // The download manager is fetched here but is not read anywhere else in this class.
        downloadManager = MusicDownloadManager.getInstance(context);
    }

    /**
     * Left empty so that selecting a row neither stores a position nor redraws the list.
     */
    @Override
    public void setSelected(int position) {
    }

    @Override
    public int getItemResource() {
        return R.layout.item_downloading_music_list_musiclib;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // A recycled holder is unmapped from the id it showed before, so each holder maps to one id.
        viewMap.values().remove(holder);
        viewMap.put(getItem(position).getId(), holder);
        // Lets code that holds the row view find the Music item bound to it.
        convertView.setTag(R.id.attach_data, getItem(position));
        render(getItem(position), holder);
        //deleteBtn
        View delView = holder.getView(R.id.iv_del);
        if (delView != null) {
            // The row position is stored as the tag so that the delete listener can tell which
            // item was clicked.
            delView.setTag(position);
            delView.setOnClickListener(this);
        }

        return convertView;
    }

    /**
     * Does nothing when the music's row is not bound at the moment. The next getItemView call for
     * that row will draw the current state anyway.
     */
    public void render(Music music) {
        ViewHolder vHolder = viewMap.get(music.getId());
        if (vHolder != null) {
            render(music, vHolder);
        }
    }

    private void render(Music music, ViewHolder holder) {
        DownloadInfo info = music.getDownloadInfo();
        // Without download info there is nothing to show, so the holder keeps whatever it
        // displayed before.
        if (info == null) {
            return;
        }
        String name = music.getName();
        if (TextUtils.isEmpty(name)) {
            name = music.getName_en();
        }
        // music name
        TextView musicNameTv = (TextView) holder.getView(R.id.tv_music_name);
        musicNameTv.setText(name);
        // download progress
        String stateText = "";
        // Builds text of the form "<downloaded size> / <total size>", with both sizes formatted by
        // StringFormatUtil.
        String progressText = StringFormatUtil.formatSize(info
                .getDownloadSize())
                + " / "
                + StringFormatUtil.formatSize(info.getTotalSize());
        int pro = StringFormatUtil.percentSize(info.getDownloadSize(),
                info.getTotalSize());
        boolean isSecondShow = false;
        // Each status code picks a string resource for the state text. Status 1 and any unknown
        // code show nothing. Statuses 2 and 6 share the click-to-continue text and set
        // isSecondShow.
        switch (info.getStatu()) {
            case 1:
                stateText = "";
                break;
            case 3:
                stateText = context.getResources().getString(R.string.text_waiting);
                break;
            case 2:
            case 6:
                isSecondShow = true;
                stateText = context.getResources().getString(R.string.text_please_click_to_continue);
                break;
            case 4:
                stateText = context.getResources().getString(R.string.text_download_completely);
                break;
            case 5:
                stateText = context.getResources().getString(R.string.tip_download_failure_click_to_have_a_try);
                break;
            default:
                break;
        }
        TextView progressTv = (TextView) holder.getView(R.id.tv_progress);
        progressTv.setText(progressText);
        //state textview
        TextView stateTv = (TextView) holder.getView(R.id.tv_state);
        stateTv.setText(stateText);
        //progressbar
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressBar);
        // When isSecondShow is set, the primary bar is cleared and only the secondary bar shows
        // progress. For example, with pro at 40, the primary bar is 0 and the secondary bar is 40.
        // Otherwise both bars are set to 40.
        progressBar.setProgress(isSecondShow ? 0 : pro);
        progressBar.setSecondaryProgress(pro);
    }

    @Override
    public void onClick(View v) {
        int vID = v.getId();
        if (vID == R.id.iv_del && delBtnClickListener != null) {
            delBtnClickListener.onClick(v);
        }

    }

    public void setDeleteButtonClickListener(View.OnClickListener listener) {
        delBtnClickListener = listener;
    }

    /**
     * Searches the list linearly and returns the first match. It returns null when id or list is
     * null, or when no item has that id.
     */
    public Music getMusicById(String id) {
        if (id == null || list == null) return null;
        for (Music m : list) {
            if (id.equals(m.getId())) {
                return m;
            }
        }
        return null;
    }
}
