/*
 * Lists the downloaded tracks of one FM album taken from the serialized album record in its
 * arguments. Tracks are loaded through the download manager, and the track the player is on is
 * marked whenever the player's list tag matches this album's tag. Tapping an item plays this list.
 * The expand control removes a track from the player list, deletes its download and refreshes the
 * list. When no track is left it deletes the album and leaves the page; otherwise it broadcasts
 * code 5. The fragment is a play listener from initBase until onDestroy, and reloads on code 5
 * broadcasts whose data is null.
 */
package com.elvilio.musiclibrary.fragment.new_music.fm;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.utils.DivideItemDecoration;
import com.elvilio.cloudmusic.utils.ItemClick;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.BaseRecyclerAdapter;
import com.elvilio.musiclibrary.adapter.CommonFooterRecyclerAdapter;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.db.realm.helper.DownloadedFMAlbumHelper;
import com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable;
import com.elvilio.musiclibrary.download.MusicDownloadManager;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.manager.RecentPlayManager;
import com.elvilio.musiclibrary.manager.cloud.ICloudMusicActivity;
import com.elvilio.musiclibrary.media.PlayListener;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.elvilio.musiclibrary.view.new_music.FmAlbumDownloadedItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * # 已下载电台专辑详情活动的歌曲列表
 */

public class DownloadFMAlbumListFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener,
        ItemClick.ItemClickListener, PlayListener, CustomBroadcast.CustomBroadcastReceiver {
    /**
     * Set only in initMusicData; getListenPlayListTag and refreshData read it, so they depend on
     * that having run.
     */
    private DownloadedFMAlbumTable albumTable;

    /**
     * #DownloadedFMAlbumTable数据
     */
    public static final String EXTRA_DATA = "extra_data";

    protected RecyclerView mRecyclerView;
    private CommonFooterRecyclerAdapter recyclerAdapter;

    /**
     * Prefix of this page's play list tag; album id 42 gives "DownloadedFmMusic_42".
     */
    public static final String TAG_DOWNLOADED_FM_MUSIC = "DownloadedFmMusic_";

    public static DownloadFMAlbumListFragment newInstance(int replaceLayoutId, DownloadedFMAlbumTable albumTable) {
        Bundle bundle = new Bundle();
        bundle.putInt("replaceLayoutId", replaceLayoutId);
        bundle.putSerializable(EXTRA_DATA, albumTable);

        DownloadFMAlbumListFragment f = new DownloadFMAlbumListFragment();
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void initBase() {
        // Registration here is paired with removePlayListener in onDestroy.
        playerManager = PlayerManager.getInstance(getActivity());
        playerManager.addPlayListener(this);

        registerCustomBroadcast(5, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fm_album_list_download_musiclib;
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty and is filled asynchronously by refreshData.
        recyclerAdapter = new CommonFooterRecyclerAdapter<>(new SimpleRecyclerAdapter.ViewHolderCallback() {
            @Override
            public View getRecyclerItemView() {
                return new FmAlbumDownloadedItemView(getContext());
            }
        }, new ArrayList<>()).setOnItemClickListener(this).setItemClickListener(this);
        //# 添加分割线
        mRecyclerView.addItemDecoration(new DivideItemDecoration(PixelUtil.dp2px(1.0F, getContext())));
        mRecyclerView.setAdapter(recyclerAdapter);
        // Runs after the adapter is set because the load callback writes into it.
        initMusicData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        playerManager.removePlayListener(this);

        unregisterCustomBroadcast(5, this);
    }

    @Override
    public void onItemClick(View view, int pos) {
        if (view.getId() == R.id.layout_expand_control) {
            final Music currentPlayItem = (Music) recyclerAdapter.getData().get(pos);
            PlayerManager playerManager = PlayerManager.getInstance(getContext());
            // The download is deleted only if the player accepted the removal; otherwise a toast
            // is shown and the list stays as it is.
            boolean isOk = playerManager.remove(recyclerAdapter.getData(), getListenPlayListTag(), currentPlayItem.getId(), pos);
            if (isOk) {
                MusicDownloadManager.getInstance(getContext()).delete(currentPlayItem, true);
                recyclerAdapter.cancelItemExpand(0);
                recyclerAdapter.notifyDataChanged(recyclerAdapter.getData());
                // Re-syncs the playing mark with the changed list.
                onMusicChange("");
                Log.i("DownloadTAG", "onItemClick() layout_expand_control data " + recyclerAdapter.getData());
                // Removing the last track deletes the whole album and leaves the page. Broadcasts
                // sent here carry an empty map rather than null, so this fragment's own receiver
                // does not reload on them.
                if (recyclerAdapter.getData().size() == 0) {
                    deleteAlbum();
                } else {
                    //# 通知其他页面刷新下载数据
                    notifyCustomBroadcast(5, new HashMap<String, Object>());
                }
            } else {
                showToast(R.string.music_delete_tip);
            }
        }
    }

    @Override
    public void onItemClick(int pos, Object item) {
        // Records this album as the recent album before the player starts.
        RecentPlayManager.setCurrentRecentAlbum(new RecentPlayManager.RecentAlbumClickAble(albumTable));
        // Starts local playback under this album's tag, which onMusicChange later compares
        // against.
        startMusicPlayerActivity(getActivity(), recyclerAdapter.getData(), pos, PlayerManager.PlayType.Local, getListenPlayListTag());
    }

    @Override
    public String getListenPlayListTag() {
        return TAG_DOWNLOADED_FM_MUSIC + albumTable.getAlbumID();
    }

    @Override
    public void onMusicStart(String musicSymbol) {

    }

    @Override
    public void onMusicPause(String musicSymbol) {

    }

    @Override
    public void onMusicProgress(String musicSymbol, long totalDuration, long playDuration, int progress) {

    }

    @Override
    public void onMusicChange(String musicSymbol) {
        Log.i("LocalDownloadAlbumTAG", "onMusicChange() recyclerAdapter = " + recyclerAdapter + "   type = " + PlayerManager.getPlayType()
                + "   playerManager.getPlayListTag() = " + playerManager.getPlayListTag()
                + "   getListenPlayListTag() = " + getListenPlayListTag()
                + "   curPos = " + playerManager.getCurrentPosition());
        // recyclerAdapter is null until initData runs, so player callbacks before that are
        // ignored.
        if (recyclerAdapter != null) {
            String curListName = playerManager.getPlayListTag();
            if (curListName != null && curListName.equals(getListenPlayListTag())) {
                int position = playerManager.getCurrentPosition();
                // Example: with matching tags, position 2 and five items, item 2 is marked. A
                // different or null tag, or a position past the item count, clears the mark.
                if (position < recyclerAdapter.getItemCount()) {
                    recyclerAdapter.setSingleSelected(position);
                    return;
                }
            }
            recyclerAdapter.notifyCancelSelected();
        }
    }

    @Override
    public void onMusicBuffering(String musicSymbol, int bufferingProgress) {

    }

    @Override
    public void onMusicError(String musicSymbol, int type, int stateCode) {

    }

    @Override
    public void onLoopModeChanged(int loopMode) {

    }

    @Override
    public void onPlayTypeChange(PlayerManager.PlayType preType, PlayerManager.PlayType currentType) {

    }

    @Override
    public void onPlayListChange(String preListName, String currentListName) {

    }

    @Override
    public void onCBCReceiver(int bcCode, Map<String, Object> data) {
        super.onCBCReceiver(bcCode, data);
        if (isAdded()) {
            if (bcCode == 5 && data == null) {
                refreshData();
            }
        }
    }

    private void initMusicData() {
        // Reads the album record stored by newInstance under EXTRA_DATA.
        albumTable = (DownloadedFMAlbumTable) getArguments().getSerializable(EXTRA_DATA);
        refreshData();
    }

    private void refreshData() {
        MusicDownloadManager.getInstance(getActivity()).getAllFinishedDownloadMusics(2, albumTable.getAlbumID()
                , new MusicDownloadManager.Callback() {
                    @Override
                    public void onCallback(List<Music> musics) {
                        // Each non-null track gets the album name as its classname before the
                        // adapter is refreshed.
                        for (Music music : musics) {
                            if (music != null) {
                                music.setClassname(albumTable.getAlbumName());
                            }
                        }
                        recyclerAdapter.notifyDataChanged(musics);
                        onMusicChange("");
                    }
                });
    }

    private void deleteAlbum() {
        //#删掉当前专辑并且返回到 上层页面
        DownloadedFMAlbumHelper.getInstance(getContext()).delete(albumTable);
        // Tells other pages that a downloaded album was removed, then leaves.
        notifyCustomBroadcast(5, new HashMap<String, Object>());//# 删除一个 下载专辑

        Log.i("DownloadTAG", "refreshData() getActivity() = " + getActivity() + "   is = " + (getActivity() instanceof ICloudMusicActivity));
        // An activity implementing ICloudMusicActivity handles the back step through its helper.
        // Otherwise the fragment back stack is only popped when the page stack itself popped a
        // page.
        if (getActivity() instanceof ICloudMusicActivity) {
            ((ICloudMusicActivity) getActivity()).getMusicLibraryHelper().onBackPressed();
        } else {
            if (cloudMusicActivity.getPageStackManager().popupPage()) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }
    }
}
