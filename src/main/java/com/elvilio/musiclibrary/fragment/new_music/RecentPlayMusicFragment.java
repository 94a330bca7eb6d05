/*
 * Lists recently played tracks stored with type 1, converted to Music objects, and plays them as a
 * local playlist. initBase creates the adapter and registers the fragment as a media update
 * listener with MusicDownloadManager. When the host activity is an ICloudMusicActivity, it also
 * registers for custom broadcast code 3; onDestroy undoes both registrations. onLoadPlayList and
 * each code-3 broadcast both go through loadMusic, which passes the list and a start position to
 * onLoadMusic. Tapping a track moves it to the front and starts the player at index 0, with a tag
 * built from the first track's id.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.IMusicListAdapter;
import com.elvilio.musiclibrary.adapter.PhoneMusicAdapter;
import com.elvilio.musiclibrary.adapter.expand.SlideExpandableListAdapter;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.db.realm.helper.RecentPlayMusicHelper;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayMusicTable;
import com.elvilio.musiclibrary.download.MusicDownloadManager;
import com.elvilio.musiclibrary.fragment.SimpleMusicFrag;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.manager.ConverterManager;
import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.manager.cloud.ICloudMusicActivity;
import com.elvilio.musiclibrary.media.PlayerManager;

import java.util.List;
import java.util.Map;

public class RecentPlayMusicFragment extends SimpleMusicFrag implements
        MediaScannerConnection.OnScanCompletedListener,CustomBroadcast
                .CustomBroadcastReceiver {
    private PhoneMusicAdapter adapter;

    private MusicDownloadManager downloadManager;

    private ICloudMusicActivity cloudMusicActivity;

    public static final String TAG = "RecentPlayMusic";

    @Override
    protected void initBase() {
        // The listener is added here and removed in onDestroy, so the two calls must stay paired.
        downloadManager = MusicDownloadManager.getInstance(getActivity());
        //注册监听扫描状态
        downloadManager.addMediaUpdateListener(this);
        // The adapter is created before super.initBase runs, so it already exists for any
        // getAdapter call made during that call.
        adapter = new PhoneMusicAdapter(getActivity());
        adapter.setOnDeleteButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        super.initBase();
        // Broadcast registration only happens for an ICloudMusicActivity host; otherwise
        // cloudMusicActivity stays null, and onDestroy checks for that.
        if(getActivity() instanceof ICloudMusicActivity){
            cloudMusicActivity = (ICloudMusicActivity)getActivity();
            CustomBroadcast.registerCustomBroadcast(cloudMusicActivity,
                    3,this);
        }
    }


    @Override
    protected void initView() {
        super.initView();
        addToPageStackManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(cloudMusicActivity != null){
            CustomBroadcast.unregisterCustomBroadcast(cloudMusicActivity,
                    3,this);
        }
        //取消扫描监听
        downloadManager.removeMediaUpdateListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recent_play_music_musiclib;
    }

    @Override
    public SlideExpandableListAdapter getWrapAdapter() {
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
        // The tag follows the current first track, so a first track with id 42 gives
        // "recent_play_music_42".
        return getPlayTag(adapter.getData());
    }

    @Override
    public String getFilter(Music music) {
        // Tracks are keyed by their local file path.
        return music.getLocalPath();
    }

    @Override
    public void onLoadPlayList() {
        // -1 means no explicit start position; loadMusic changes it to 0 only when the player
        // already holds this list's tag.
        loadMusic(-1);
    }

    //扫描完成
    @Override
    public void onScanCompleted(String path, Uri uri) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        playerManager.requestFocus(getActivity());
        CommonManager.changeToA2dp(getContext(),false);
        userClick = true;
        // getMusicList is cast to List<Music>, and that list is edited in place below.
        @SuppressWarnings("unchecked")
        List<Music> musicList = (List<Music>) adapter.getMusicList();
            /*
             将点击的那首歌曲放至最前
              */
        if (position != 0) {
            // Moves the tapped track to the front: [A, B, C] with position 2 becomes [C, A, B].
            musicList.add(0, musicList.remove(position));
        }
        adapter.setData(musicList);
        // After the move, the tapped track is always at index 0.
        position = 0;
        // Selection is only updated when it differs from the last recorded position.
        if (position != prePosition) {
            prePosition = position;
            adapter.setSelected(position);
        }
        // getPlayListTag runs after setData, so the tag is built from the tapped track's id.
        startMusicPlayerActivity(getActivity(), musicList, position,getPlayType(),getPlayListTag());
    }

    /**
     * Converts each database row to a Music with RecentPlayMusicToMusicConverter, keeping the row
     * order.
     */
    public static List<Music> getMusicsByTable(List<RecentPlayMusicTable> musicTableList){
        return CommonManager
                .parseToList(new ConverterManager.RecentPlayMusicToMusicConverter(),musicTableList);
    }
    private void loadMusic(final int playPosition) {
        List<RecentPlayMusicTable> musicTableList = RecentPlayMusicHelper
                .getInstance(getContext()).findAllByType(1);
        List<Music> musicList = getMusicsByTable(musicTableList);
        final int position;
        // A tag match means the player's current playlist has the same first track; in that case
        // position 0 is used, otherwise the given value, including -1, is passed on.
        if(playPosition == -1 && getPlayTag(musicList).equals(PlayerManager
                .getInstance(getContext()).getPlayListTag())){
            position = 0;
        }else{
            position = playPosition;
        }
        onLoadMusic(musicList,position);
    }

    @NonNull
    private String getPlayTag(List<? extends Music> musicList) {
        String playTag;
        // A null or empty list gives the plain tag "recent_play_music" with no id suffix.
        if (musicList != null && musicList.size() > 0) {
            String musicID = "_" + musicList.get(0).getId();
            playTag = "recent_play_music" + musicID;
        }else{
            playTag = "recent_play_music";
        }
        return playTag;
    }

    @Override
    public void onCBCReceiver(int bcCode, Map<String, Object> data) {
        super.onCBCReceiver(bcCode, data);
        if (bcCode == 3) {
            Log.i(TAG,"Music onCBCReceiver() CustomBroadcast." +
                    "CODE_LOCAL_RECENT_CHANGE");
            // A change in recent local plays reloads the list with position 0 passed explicitly.
            loadMusic(0);
        }
    }
}
