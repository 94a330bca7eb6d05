/*
 * Restores the last play list when the library starts, and tears the player down. initPlayList
 * reads the last play type from preferences. Type 2 means a recent FM album: the first stored
 * recent-album row becomes a MyAlbum whose tag holds the track id to resume, it is set as the
 * current recent album, and an FmAlbumLoader pages through that album's tracks via the Ximalaya
 * SDK. When the track turns up, the accumulated list and its index go to PlayerManager. Any other
 * type loads local music at once. The FM path finishes later, in an asynchronous callback, not
 * before initPlayList returns.
 */
package com.elvilio.musiclibrary.extra;

import android.content.Context;
import android.util.Log;

import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.bean.MyAlbum;
import com.elvilio.musiclibrary.db.realm.helper.RecentPlayAlbumHelper;
import com.elvilio.musiclibrary.db.realm.helper.RecentPlayMusicHelper;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayAlbumTable;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayMusicTable;
import com.elvilio.musiclibrary.fragment.new_music.fm.FmAlbumDetailListFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.manager.RecentPlayManager;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.net.XimalayaSDKUtils;
import com.elvilio.musiclibrary.utils.CloudMusicPreference;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 播放控制实现类
 *
 */
public class PlayManagerImpl implements ExtraDefine.IPlayerManger {

    /**
     * Created on the first getInstance call; it holds no other state, and each restore makes its
     * own loader.
     */
    private static PlayManagerImpl instance = null;

    private PlayManagerImpl () {

    }

    public static PlayManagerImpl getInstance () {
        if (instance == null) {
            instance = new PlayManagerImpl();
        }
        return instance;
    }

    @Override
    public void initPlayList(Context context, boolean startPlay) {
        playerRecentMusic(context, PlayerManager.getInstance(context), startPlay);
    }

    @Override
    public void destroyPlayer(Context context) {
        // The player is destroyed first and its data cleared second, both through
        // PlayerManager.getInstance(context).
        PlayerManager.getInstance(context).destroyPlayer();
        PlayerManager.getInstance(context).clearPlayerData();
    }

    /**
     * 播放最后一首歌
     */
    private void playerRecentMusic(Context context, PlayerManager playerMangr, boolean startPlay) {
        // Only the value 2 is given a meaning here; every other value, whatever it is, takes the
        // local-music branch.
        int playType = CloudMusicPreference.getIntance(context).getLastPlayType();
        Log.d("PlayKeyTag", "playerRecentMusic() lastPlayType = " + playType);

        // 2: 上次播放的是最近FM专辑
        if (playType == 2) {
            List<RecentPlayAlbumTable> recentPlayAlbumTables = RecentPlayAlbumHelper.getInstance(context).findAll();
            Log.d("PlayKeyTag", "playerRecentMusic() LAST_PLAY_TYPE_RECENT_FM  size = " + recentPlayAlbumTables.size());
            // With no recent-album rows nothing is loaded or played, and the code does not fall
            // back to local music.
            if (recentPlayAlbumTables.size() > 0) {
                // Uses the first row in the order findAll returns them.
                RecentPlayAlbumTable table = recentPlayAlbumTables.get(0);
                // The album's tag carries the track id that the loader searches for later.
                MyAlbum myAlbum = createAlbum(table, playerMangr, context);
                Log.d("PlayKeyTag", "playerRecentMusic() LAST_PLAY_TYPE_RECENT_FM  myAlbum = " + myAlbum);
                // The table row is passed in as the RecentPlayManager.RecentAlbum that is recorded
                // as current.
                replaceFMAlbumView(table, myAlbum, context, startPlay);
            }
        } else {
            playerMangr.loadLocalMusic(null, startPlay, null);
        }
    }

    private MyAlbum createAlbum(RecentPlayAlbumTable table, PlayerManager playerMangr, Context context) {
        MyAlbum album = new MyAlbum();
        album.setId(table.getAlbumId());
        album.setAlbumintroduce(table.getAlbumDescription());
        // A track the player already holds wins over the stored history, so a live session resumes
        // on its own track.
        Music music = playerMangr.getCurrentMusic();
        if (music != null) {
            String trackId = music.getId();
            album.setTag(trackId);
        } else {
            // 没有当前歌曲时，取该专辑最后播放的歌曲
            RecentPlayMusicHelper recentPlayMusicHelper = RecentPlayMusicHelper.getInstance(context);
            // Looks up the last played track that the recent-music table holds for this album id.
            RecentPlayMusicTable recentPlayMusicTable = recentPlayMusicHelper.findLastByAlbumId(table.getAlbumId());
            album.setTag(recentPlayMusicTable.getMusicId());
        }
        album.setName(table.getAlbumName());
        album.setCoverpath_l(table.getAlbumImageUrl());
        return album;
    }

    // startPlay:true 启动自动播放；false ：不自动播放，供选择
    private void replaceFMAlbumView(RecentPlayManager.RecentAlbum album, MyAlbum myAlbum, Context context, boolean startPlay) {
        RecentPlayManager.setCurrentRecentAlbum(album);
        // Loading always starts at page 1, and later pages are asked for only while the track is
        // still missing.
        new FmAlbumLoader(context, myAlbum.getId(), myAlbum.getTag()).onLoadingData(1, startPlay);
    }

    /**
     * One loader serves one restore. Its mTrackList gathers tracks from every page it fetches, so
     * the index it finds is a position in the whole gathered list, not within one page.
     */
    class FmAlbumLoader {
        private Context mContext;
        private List<Track> mTrackList = new ArrayList<>();
        private String mAlbumId;
        private String mMusicId;

        public FmAlbumLoader(Context context, String albumId, String musicId) {
            mContext = context;
            mAlbumId = albumId;
            mMusicId = musicId;
        }

        /**
         * Each missing-track result asks for the next page from inside the callback. For an album
         * with getTotalPage() = 3 and the track on page 2, pages 1 and 2 are fetched, the index is
         * found in their combined list, and page 3 is never asked for.
         */
        public void onLoadingData(final int pageIndex, final boolean startPlay) {
            Log.w("PlayKeyTag", "onLoadingData() pageIndex = " + pageIndex + "   mMusicId = " + mMusicId);

            XimalayaSDKUtils.getXimalayaAlbumMusics(mAlbumId, pageIndex, new IDataCallBack<TrackList>() {
                @Override
                public void onSuccess(TrackList trackList) {
                    Log.i("PlayKeyTag", "onSuccess() pageIndex = " + pageIndex + "   mMusicId = " + mMusicId);
                    // If the context is gone, the page is dropped and paging stops.
                    if (mContext == null || mContext.getApplicationContext() == null) {
                        return;
                    }
                    // Appending before the search keeps the index correct across pages: a track
                    // that is the 5th on page 2, after 20 tracks from page 1, is found at index
                    // 24.
                    mTrackList.addAll(trackList.getTracks());
                    int index = FmAlbumDetailListFragment.getTrackIdIndex(mTrackList, mMusicId);
                    Log.i("PlayKeyTag", "onSuccess() index = " + index + "   total = " + trackList.getTotalPage() + "   pageIndex = " + pageIndex);
                    if (index == -1) {
                        // 当前页没有找到该歌曲，继续加载下一页
                        if (pageIndex + 1 <= trackList.getTotalPage()) {
                            onLoadingData(pageIndex + 1, startPlay);
                        }
                    } else {
                        PlayerManager sPlayerMgr = PlayerManager.getInstance(mContext);
                        Log.i("PlayKeyTag", "onSuccess()  MusicList is null = " + (sPlayerMgr.getXimalayaMusicList() != null));
                        // The whole gathered list is handed over, earlier pages included, with the
                        // album id and the resume flag.
                        sPlayerMgr.setMusicList(mTrackList, index, startPlay, mAlbumId);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // An error does not retry the page; it only sets up the Ximalaya manager
                    // again, so this restore ends here.
                    CommonManager.initXimalayaManager(mContext);
                }
            });
        }
    }

}
