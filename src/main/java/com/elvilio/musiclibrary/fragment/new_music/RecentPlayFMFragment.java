/*
 * Lists the latest track of each recently played album and starts playback when a row is tapped.
 * initBase registers for custom broadcast code 4, and onDestroy unregisters with the same code and
 * listener. Each code-4 broadcast rebuilds the rows from the database. initView finds the
 * RecyclerView, and initData then gives it a linear layout, 1dp gaps between rows and the adapter.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.db.realm.helper.RecentPlayAlbumHelper;
import com.elvilio.musiclibrary.db.realm.helper.RecentPlayMusicHelper;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayAlbumTable;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayMusicTable;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.fragment.new_music.mymusic.FmRecentPlayerItemFragment;
import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.manager.RecentPlayManager;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.elvilio.musiclibrary.view.new_music.RecentPlayFmListItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecentPlayFMFragment extends BaseFragment
        implements SimpleRecyclerAdapter.OnRecyclerViewItemClickListener,
        CustomBroadcast.CustomBroadcastReceiver {

    /**
     * Holds one RecentPlayMusicTable per album, in the order built by getRecentFm.
     */
    private SimpleRecyclerAdapter<RecentPlayMusicTable> recyclerAdapter;

    private RecyclerView recyclerView;

    public static RecentPlayFMFragment newInstance(int layoutID){
        Bundle args = new Bundle();
        args.putInt("replaceLayoutId",layoutID);
        RecentPlayFMFragment fragment = new RecentPlayFMFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {
        registerCustomBroadcast(4, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recent_play_fm_musiclib;
    }

    @Override
    protected void initView() {
        recyclerView =(RecyclerView) findViewById(R.id.recyclerView_fm_recent);
        addToPageStackManager();
    }

    @Override
    protected void initData() {
        // Depends on recyclerView having been found in initView.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerAdapter = new SimpleRecyclerAdapter<>(new SimpleRecyclerAdapter
                .ViewHolderCallback() {
            @Override
            public View getRecyclerItemView() {
                return new RecentPlayFmListItemView(getContext());
            }
        },getRecentFm()).setOnItemClickListener(this);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // getChildAdapterPosition returns NO_POSITION (-1) for a view that is being
                // removed, so such a view also fails the check below and gets no offset.
                int pos = parent.getChildAdapterPosition(view);
                // 除第一项外，每项上方留 1dp 分隔
                if (pos > 0) {
                    outRect.top = PixelUtil.dp2px(1.0F, getContext());
                }
            }
        });

        recyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    public void onRecyclerViewItemClick(int position, View view, Object data) {
        // The row is read from the adapter by position; the data argument is not used.
        RecentPlayMusicTable musicTable = recyclerAdapter.getItem(position);
        RecentPlayAlbumTable albumTable = musicTable.getAlbumTable();
        // The album is stored in RecentPlayManager before startMusic is called.
        RecentPlayManager.setPrepareRecentAlbum(albumTable);
        FmRecentPlayerItemFragment.startMusic(getActivity(),musicTable);
    }

    @Override
    public void onDestroy() {
        unregisterCustomBroadcast(4,this);
        super.onDestroy();
    }

    /**
     * For each album from findAll, adds the result of findLastByAlbumId without a check, so the
     * list has exactly one entry per album and keeps the order of findAll.
     */
    private List getRecentFm(){
        List<RecentPlayAlbumTable> albumTables = RecentPlayAlbumHelper
                .getInstance(getContext()).findAll();

        List<RecentPlayMusicTable> musicTables = new ArrayList<>();
        for(RecentPlayAlbumTable albumTable : albumTables){
            musicTables.add(
                    RecentPlayMusicHelper.getInstance(getContext()).
                    findLastByAlbumId(albumTable.getAlbumId()));
        }
        return musicTables;
    }

    @Override
    public void onCBCReceiver(int bcCode, Map<String, Object> data) {
        super.onCBCReceiver(bcCode, data);
        // A broadcast can arrive while the fragment is not attached, and getContext then returns
        // null, so the rebuild is skipped.
        if(!isAdded()){
            return;
        }
        if (bcCode == 4) {
            // The adapter is null until initData has run.
            if(recyclerAdapter != null){
                recyclerAdapter.notifyDataChanged(getRecentFm());
            }
        }
    }

}
