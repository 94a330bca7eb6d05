/*
 * Shows the downloaded FM albums stored on the device, lets the user open one or delete it, and
 * reloads the list whenever broadcast code 5 arrives. initBase gets the album helper and registers
 * for the broadcast. initView finds the list and initData builds the adapter before the first
 * refreshAlbum, which needs both the helper and the adapter to be set. Each refresh reads all
 * album rows, shows copies of them at once, then counts each album's finished tracks on a
 * background thread and shows the same list again on the UI thread. A delete first fetches the
 * album's finished tracks and is refused while one of them is the current track of local playback.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.utils.ItemClick;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.adapter.BaseRecyclerAdapter;
import com.elvilio.musiclibrary.adapter.CommonFooterRecyclerAdapter;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.db.realm.helper.DownloadedFMAlbumHelper;
import com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable;
import com.elvilio.musiclibrary.download.BackgroundRunnable;
import com.elvilio.musiclibrary.download.MusicDownloadManager;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.fragment.new_music.fm.DownloadFmAlbumFragment;
import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.elvilio.musiclibrary.view.common.AlbumExpandItemView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FMDownloadedAlbumFragment extends BaseFragment implements BaseRecyclerAdapter.OnItemClickListener, ItemClick.ItemClickListener, CustomBroadcast.CustomBroadcastReceiver {

    private static final String TAG = FMDownloadedAlbumFragment.class.getSimpleName();

    /**
     * The layout id travels in the arguments bundle under the key replaceLayoutId.
     */
    public static FMDownloadedAlbumFragment newInstance(int replaceLayoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt("replaceLayoutId", replaceLayoutId);
        FMDownloadedAlbumFragment fragment = new FMDownloadedAlbumFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private DownloadedFMAlbumHelper fmAlbumHelper;

    @Override
    protected void initBase() {
        fmAlbumHelper = DownloadedFMAlbumHelper.getInstance(getContext());
        // Code 5 is the same code that onCBCReceiver handles and onDestroy unregisters, so the
        // registration lasts from setup until onDestroy.
        registerCustomBroadcast(5, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_fm_download_album_musiclib;
    }

    protected RecyclerView mRecyclerView;

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        addToPageStackManager();
    }

    private CommonFooterRecyclerAdapter recyclerAdapter;

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts with an empty list and AlbumExpandItemView rows. Both click
        // interfaces come back to this fragment: the view-based onItemClick handles the expand
        // control, and the position/data onItemClick handles a row tap.
        recyclerAdapter = new CommonFooterRecyclerAdapter<>(
                new SimpleRecyclerAdapter.ViewHolderCallback() {
                    @Override
                    public View getRecyclerItemView() {
                        return new AlbumExpandItemView(getContext());
                    }
                }, new ArrayList<>())
                .setOnItemClickListener(this).setItemClickListener(this);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every item gets a top gap of 1dp converted to pixels for the screen density, and
                // this includes the first item.
                outRect.top = PixelUtil.dp2px(1, getContext());
            }
        });
        mRecyclerView.setAdapter(recyclerAdapter);
        // The adapter is given tv_subs_empty to use as the view when the list is empty.
        recyclerAdapter.setEmptyContentView(findViewById(R.id.tv_subs_empty));
        refreshAlbum();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This undoes the code 5 registration made in initBase.
        unregisterCustomBroadcast(5, this);
    }

    private void refreshAlbum() {
        List<DownloadedFMAlbumTable> downloadedFMAlbumTables = fmAlbumHelper.findAll();

        Log.i("FMDownloadTAG", "FMDOWN refreshAlbum() downloadedFMAlbumTables = " + downloadedFMAlbumTables);

        // The list passed on is built from each row's getCopyInstance, so the counts set in
        // updateAudioCount are written to these objects.
        downloadedFMAlbumTables = getCopyTableList(downloadedFMAlbumTables);

        // UI更新列表数据
        recyclerAdapter.notifyDataChanged(downloadedFMAlbumTables);
        // 异步获取音频数量
        updateAudioCount(downloadedFMAlbumTables);
    }

    /**
     * 获取一个拷贝的对象集合
     */
    private List<DownloadedFMAlbumTable> getCopyTableList(List<DownloadedFMAlbumTable> downloadedFMAlbumTables) {
        // The new list is sized to the input and keeps its order; an empty input gives an empty
        // list.
        List<DownloadedFMAlbumTable> resultList = new ArrayList<>(downloadedFMAlbumTables.size());
        for (DownloadedFMAlbumTable itemTable : downloadedFMAlbumTables) {
            resultList.add(itemTable.getCopyInstance());
        }
        return resultList;
    }

    /**
     * 异步更新专辑音频数量
     */
    private void updateAudioCount(final List<DownloadedFMAlbumTable> downloadedFMAlbumTables) {
        final Activity activity = getActivity();
        // 异步加载音频数量
        new Thread(new BackgroundRunnable() {
            @Override
            public void run() {
                super.run();
                for (DownloadedFMAlbumTable itemAlbum : downloadedFMAlbumTables) {
                    // Type 2 is the same value that deleteAlbum and the delete check use for these
                    // albums. Each album costs one blocking lookup on this thread, and its count
                    // is the number of finished downloads returned.
                    List<Music> musicList = MusicDownloadManager.getInstance(activity).getAllFinishedDownloadMusics(2, itemAlbum.getAlbumID());
                    itemAlbum.setChildAudioCount(musicList.size());
                }
                Log.i("FMDownloadTAG", "FMDOWN BackgroundRunnable() downloadedFMAlbumTables = " + downloadedFMAlbumTables);
                // The activity is captured before the thread starts, so the fragment being
                // detached before the loop ends does not leave this path without a host.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This is the same list object refreshAlbum already showed, now with
                        // counts filled in, so the rows are redrawn with their counts.
                        recyclerAdapter.notifyDataChanged(downloadedFMAlbumTables);
                    }
                });
            }
        }).start();
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only a click on layout_expand_control leads to deletion; clicks on other views in the
        // row do nothing here.
        if (view.getId() == R.id.layout_expand_control) {
            // position indexes the adapter's current data, which is the copied list from the last
            // refresh.
            final DownloadedFMAlbumTable albumTable = (DownloadedFMAlbumTable) recyclerAdapter.getData().get(position);
            // The delete decision runs only in this callback, once the album's finished tracks
            // have been delivered.
            MusicDownloadManager.getInstance(getActivity()).getAllFinishedDownloadMusics(2, albumTable.getAlbumID(), new MusicDownloadManager.Callback() {
                @Override
                public void onCallback(List<Music> musics) {
                    boolean isDelete = true;
                    // 播放器是否正在播放该音频，如果有，那么不允许删除
                    PlayerManager playerManager = PlayerManager.getInstance(getContext());
                    Music currentMusic = playerManager.getCurrentMusic();
                    // With no current track nothing blocks the delete. Otherwise a matching id
                    // blocks it: if the album holds tracks a and b and the player is on b,
                    // isDelete becomes false.
                    if (currentMusic != null) {
                        for (Music music : musics) {
                            if (music.getId().equals(currentMusic.getId())) {
                                isDelete = false;
                                break;
                            }
                        }
                    }
                    Log.i("PlayerTAG", "onItemClick() isDelete = " + isDelete + "   playerManager = " + playerManager.getIPlayer() + "   isTa = " + playerManager.isTargetType(PlayerManager.PlayType.Local));
                    // A matching track blocks deletion only when the player is also in Local play
                    // type; in that case the music_delete_tip toast is shown instead.
                    if (isDelete || !playerManager.isTargetType(PlayerManager.PlayType.Local)) {
                        deleteAlbum(albumTable);
                        // The item at index 0 is collapsed before the list is reloaded from the
                        // helper.
                        recyclerAdapter.cancelItemExpand(0);
                        refreshAlbum();
                    } else {
                        showToast(R.string.music_delete_tip);
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(int position, Object data) {
        DownloadedFMAlbumTable albumTable = (DownloadedFMAlbumTable) data;
        // A further copy of the row's album goes to the detail fragment, along with its name as
        // the title and this fragment's replace layout id.
        albumTable = albumTable.getCopyInstance();
        DownloadFmAlbumFragment downloadFmAlbumFragment = DownloadFmAlbumFragment.newInstance(getReplaceLayoutId(), albumTable, albumTable.getAlbumName());
        startFragment(downloadFmAlbumFragment);
    }

    /**
     * 删除本地专辑数据
     */
    private void deleteAlbum(DownloadedFMAlbumTable downloadedFMAlbumTable) {
        // The album's finished track records are removed through the download manager first, and
        // the album row is removed from the helper afterwards.
        MusicDownloadManager.getInstance(getContext()).deleteDownloadMusicsByAlbumId(2, downloadedFMAlbumTable.getAlbumID());
        fmAlbumHelper.delete(downloadedFMAlbumTable);
    }

    @Override
    public void onCBCReceiver(int code, Map<String, Object> data) {
        super.onCBCReceiver(code, data);
        // Broadcasts that arrive while the fragment is not added are dropped, because refreshAlbum
        // uses the host activity for its background update.
        if (!isAdded()) {
            return;
        }
        switch (code) {
            case 5:
                refreshAlbum();
                break;
        }
    }
}
