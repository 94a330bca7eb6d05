/*
 * Lists finished downloads and reloads them whenever a download completes or a media scan reports
 * a null path. On each load it works out which row to highlight by finding the player's current
 * track, but only when the player is playing this fragment's list. Deleting a row first asks the
 * player to drop the track. Only when that succeeds is the file deleted, the selection shifted,
 * the matching recent-play record pointed back at a web address, and a broadcast sent.
 */
package com.elvilio.musiclibrary.fragment;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.DownloadedMusicAdapter;
import com.elvilio.musiclibrary.adapter.IMusicListAdapter;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.db.realm.helper.RecentPlayMusicHelper;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayMusicTable;
import com.elvilio.musiclibrary.download.MusicDownloadManager;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.view.DialogMananger;

import java.util.List;

public class DownloadedMusicFragment extends SimpleMusicFrag implements
        MusicDownloadManager.DownloadListener, MediaScannerConnection.OnScanCompletedListener {

    private DownloadedMusicAdapter adapter;
    private MusicDownloadManager downloadManager;

    /**
     * Both listeners are added here and removed in onDestroy, so callbacks reach the fragment for
     * its whole life.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        downloadManager = MusicDownloadManager.getInstance(getActivity());
        downloadManager.addDownloadListener(this);
        downloadManager.addMediaUpdateListener(this);
        adapter = new DownloadedMusicAdapter(getActivity());
        adapter.setOnDeleteButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                DialogMananger.showDeleteDownloadedMusicDialog(getActivity(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // The delete button's tag holds the row position as text, and the
                                // delete runs only on the dialog's positive button.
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

    /**
     * The player's remove decides everything: on success the file is deleted and the UI updated,
     * otherwise a tip is shown and the list redrawn as it was.
     */
    private void delete(int position) {
        Music music = adapter.getItem(position);
        if (music != null) {
            PlayerManager instance = PlayerManager.getInstance(getContext());
            boolean isDelete = instance.remove(adapter.getMusicList(), getPlayListTag(), music.getId(), position);
            if (isDelete) {
                downloadManager.delete(music, true);
                // Keeps the highlight on the same track: with the selection at 5 and row 2
                // deleted, it moves to 4; otherwise prePosition keeps its earlier value.
                if (adapter.getSelectedPosition() > position) {
                    prePosition = adapter.getSelectedPosition() - 1;
                }
                adapter.setSelected(prePosition);
                updateRecentPlayPath(music);
                notifyCustomBroadcast(9, null);
                closeExpandableAdapter();
            } else {
                showToast(R.string.music_delete_tip);
                closeExpandableAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * For a recent-play record of source type 1, the path is set to the record's id if that starts
     * with http, else to the track's path if that does; otherwise the path stays unchanged and a
     * warning is logged.
     */
    private void updateRecentPlayPath(Music music) {
        Log.i("DownloadTAG", "DMF updateRecentPlayPath() music " + music);
        RecentPlayMusicHelper instance = RecentPlayMusicHelper.getInstance(getContext());
        RecentPlayMusicTable bean = instance.getBeanByID(music.getId());
        if (bean != null && bean.getMusicSourceType() == 1) {
            // The record is a Realm object, so it may only be changed inside a transaction; the
            // commit below runs on every branch.
            instance.getRealm().beginTransaction();
            if (bean.getMusicId().toLowerCase().startsWith("http")) {
                bean.setMusicPath(bean.getMusicId());
            } else {
                if (music.getPath().toLowerCase().startsWith("http")) {
                    bean.setMusicPath(music.getPath());
                } else {
                    Log.w("DownloadTAG", "updateRecentPlayPath() update path failure.");
                }
            }
            instance.getRealm().commitTransaction();
            Log.i("DownloadTAG", "updateRecentPlayPath() updateSuccess " + music);
        }
    }

    @Override
    public IMusicListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public PlayerManager.PlayType getPlayType() {
        return PlayerManager.PlayType.Net;
    }

    @Override
    public String getPlayListTag() {
        return "downloaded_music_net";
    }

    @Override
    public void onLoadPlayList() {
        // The list arrives in a callback, so the highlight is worked out there, just before the
        // base class gets the list.
        downloadManager.getAllFinishedDownloadMusics(1, null, new MusicDownloadManager.Callback() {
            @Override
            public void onCallback(List<Music> list) {
                int prePosi = prePosition;
                Log.i("DownTag", "onLoadPlayList() curMusic " + playerManager.getPlayListTag());
                // When the player holds another list, no row is highlighted; when the current
                // track is not in the new list, the previous prePosition is kept.
                if ("downloaded_music_net".equals(playerManager.getPlayListTag())) {
                    Music currentMusic = playerManager.getCurrentMusic();
                    if (currentMusic != null && currentMusic.getId() != null && list != null) {
                        int index = DownloadedMusicFragment.getIndexByList(list, currentMusic.getId());
                        if (index != -1) {
                            prePosi = index;
                        }
                    }
                } else {
                    prePosi = -1;
                }
                onLoadMusic(list, prePosi);
            }
        });
    }

    /**
     * Linear search for the first music whose id equals id, returning -1 when none does; e.g. ids
     * [a, b, c] with b give 1. Neither list nor id may be null.
     */
    public static int getIndexByList(List<? extends Music> list, String id) {
        for (int i = 0; i < list.size(); i++) {
            Music music = list.get(i);
            if (id.equals(music.getId())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_downloaded_music_musiclib;
    }

    /**
     * Reloads only when the scan reports a null path.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        if (path == null) {
            onLoadPlayList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        downloadManager.removeMediaUpdateListener(this);
        downloadManager.removeDownloadListener(this);
    }

    /**
     * Progress updates are ignored here, because this list only changes when a download completes.
     */
    @Override
    public void onStatusChange(String url, String filePath, long total, long downloadSize, long speed, int status, int progress) {
        // 4: download finished
        if (status == 4) {
            onLoadPlayList();
        }
    }

    @Override
    public void onError(String url, String filePath, int status, Throwable throwable) {

    }
}
