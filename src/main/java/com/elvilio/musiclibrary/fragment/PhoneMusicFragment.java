/*
 * Lists the music stored on the phone as a local playlist. The player's local query and media
 * scans feed onLoadMusic, which restores the highlight on the current track when the player holds
 * this list. Deleting a row removes the track from the player and deletes the file by path.
 * Tapping a row requests audio focus and calls changeToA2dp with false before the base class
 * handles the tap.
 */
package com.elvilio.musiclibrary.fragment;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.IMusicListAdapter;
import com.elvilio.musiclibrary.adapter.PhoneMusicAdapter;
import com.elvilio.musiclibrary.adapter.expand.SlideExpandableListAdapter;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.download.MusicDownloadManager;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.view.DialogMananger;

import java.util.List;

public class PhoneMusicFragment extends SimpleMusicFrag implements MediaScannerConnection.OnScanCompletedListener {

    public static final String TAG = PhoneMusicFragment.class.getSimpleName();
    private PhoneMusicAdapter adapter;
    private MusicDownloadManager downloadManager;

    /**
     * The adapter and its delete dialog are set up before super.initBase, so they already exist
     * for anything the base class does there.
     */
    @Override
    protected void initBase() {
        downloadManager = MusicDownloadManager.getInstance(getActivity());
        downloadManager.addMediaUpdateListener(this);
        adapter = new PhoneMusicAdapter(getActivity());
        adapter.setOnDeleteButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                DialogMananger.showDeletePhoneMusicDialog(getActivity(),new DialogInterface.OnClickListener() {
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
        super.initBase();
    }

    private void delete(int position) {
        Music music = adapter.getItem(position);
        // The open row is collapsed first; the file is then deleted by path whatever the player's
        // remove returns.
        if (music != null) {
            closeExpandableAdapter();
            PlayerManager instance = PlayerManager.getInstance(getActivity());
            instance.remove(adapter.getMusicList(), getPlayListTag(), music.getId(), position);
            downloadManager.deleteMusicByPath(music, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        downloadManager.removeMediaUpdateListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_phone_music_musiclib;
    }

    @Override
    public SlideExpandableListAdapter getWrapAdapter() {
        // Returns null, so this list is never wrapped in a sliding expandable adapter.
        return null;
    }

    @Override
    public IMusicListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public PlayerManager.PlayType getPlayType() {
        return PlayerManager.PlayType.Local;
    }

    @Override
    public String getPlayListTag() {
        return "phone_music";
    }

    @Override
    public String getFilter(Music music) {
        // Uses the local file path, not the id, as the filter value.
        return music.getLocalPath();
    }

    @Override
    public void onLoadPlayList() {
        playerManager.getLocalMusics(this);
    }

    @Override
    public void onLoadMusic(List<? extends Music> musics, int preMusicIndex) {
        // Same highlight rule as the downloaded list: it applies only when the player holds this
        // list and the current id is found in the new list.
        if (getPlayListTag().equals(playerManager.getPlayListTag())) {
            Music currentMusic = playerManager.getCurrentMusic();
            if (currentMusic != null && currentMusic.getId() != null && musics != null) {
                int index = DownloadedMusicFragment.getIndexByList(musics, currentMusic.getId());
                if (index != -1) {
                    preMusicIndex = index;
                }
            }
        }
        super.onLoadMusic(musics, preMusicIndex);
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Only a scan that reports a path reloads, passing true to getLocalMusics.
        if (path != null) {
            playerManager.getLocalMusics(this, true);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Audio focus and the changeToA2dp call come before super.onItemClick handles the tap.
        playerManager.requestFocus(getActivity());
        CommonManager.changeToA2dp(getContext(), false);
        super.onItemClick(parent, view, position, id);
    }
}
