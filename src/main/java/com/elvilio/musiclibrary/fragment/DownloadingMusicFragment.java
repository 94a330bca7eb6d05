/*
 * Lists unfinished downloads and keeps each row's size, speed and status current from download
 * callbacks. The list is reloaded whenever a download reports status 3 or 4. Tapping a row starts
 * or pauses that download after a network check. Deleting a row removes the download, drops the
 * row from the adapter's list and sends a broadcast.
 */
package com.elvilio.musiclibrary.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.sysazo.lib.downloader.DownloadInfo;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.DownloadingMusicAdapter;
import com.elvilio.musiclibrary.adapter.IMusicListAdapter;
import com.elvilio.musiclibrary.adapter.expand.SlideExpandableListAdapter;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.download.MusicDownloadManager;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.view.DialogMananger;

import java.util.List;

public class DownloadingMusicFragment extends SimpleMusicFrag implements MusicDownloadManager.DownloadListener {

    private DownloadingMusicAdapter adapter;
    private MusicDownloadManager downloadManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and removed in onDestroy.
        downloadManager = MusicDownloadManager.getInstance(getActivity());
        downloadManager.addDownloadListener(this);
        adapter = new DownloadingMusicAdapter(getActivity());
        adapter.setDeleteButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                DialogMananger.showDeleteDownloadingMusicDialog(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                delete(Integer.parseInt(v.getTag().toString()));
                                break;
                            default:
                                break;
                        }
                    }
                });

            }
        });
    }

    @Override
    public SlideExpandableListAdapter getWrapAdapter() {
        /*只有条目布局中存在可展开的View时才包装适配器。*/
        View holder = LayoutInflater.from(getContext()).inflate(R.layout.item_downloading_music_list_musiclib, null);
        View expandableView = holder.findViewById(R.id.expandable);
        if (expandableView == null) {
            return null;
        }
        return super.getWrapAdapter();
    }

    /**
     * Positions past the end are ignored. An open row is collapsed before the list shrinks, then
     * the download is removed, the row dropped from the adapter's list, and code 11 broadcast.
     */
    private void delete(int position) {
        if (position < adapter.getCount()) {
            Music music = adapter.getItem(position);
            if (music != null) {
                if (wrapAdapter != null) {
                    wrapAdapter.collapseLastOpen();
                }
                downloadManager.delete(music, false);
                adapter.getMusicList().remove(position);
                adapter.notifyDataSetChanged();
                notifyCustomBroadcast(11, null);
            }
        }
    }

    @Override
    public IMusicListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_downloading_music_musiclib;
    }

    /**
     * No play type is given; a tap here toggles a download instead of playing, see onItemClick.
     */
    @Override
    public PlayerManager.PlayType getPlayType() {
        return null;
    }

    @Override
    public String getPlayListTag() {
        return "DownloadingMusic";
    }

    @Override
    public void onLoadPlayList() {
        downloadManager.getAllUnFinishDownloadMusics(new MusicDownloadManager.Callback() {
            @Override
            public void onCallback(List<Music> list) {
                // Unfinished downloads are never highlighted, so -1 is passed.
                onLoadMusic(list, -1);
            }
        });


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's Music comes from its R.id.attach_data tag, and its download is toggled
        // only when checkNetwork passes.
        if (checkNetwork(true)) {
            downloadManager.toggleDownload((Music) view.getTag(R.id.attach_data));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        downloadManager.removeDownloadListener(this);
    }


    @Override
    public void onStatusChange(String url, String filePath, long total, long downloadSize, long speed, int status, int progress) {
        // Rows are looked up by the url the download reports. A row that isn't listed, or has no
        // DownloadInfo, is skipped, but the status check below still runs.
        Music music = adapter.getMusicById(url);
        if (music != null && music.getDownloadInfo() != null) {
            DownloadInfo info = music.getDownloadInfo();
            info.setDownloadSize(downloadSize);
            info.setSpeed(speed);
            info.setStatu(status);
            info.setTotalSize(total);
            // Only this row is redrawn with the new numbers, not the whole list.
            adapter.render(music);
        }

        // 3 and 4: the download left the unfinished list
        if (status == 3 || status == 4) {
            onLoadPlayList();
        }
    }

    @Override
    public void onError(String url, String filePath, int status, Throwable throwable) {
        // Every failure gives the same toast, whatever its url or status.
        showToast(R.string.DownloadFailed);
    }

}
