package com.elvilio.musiclibrary.fragment.new_music.mymusic;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.bean.MyAlbum;
import com.elvilio.musiclibrary.db.realm.helper.RecentPlayAlbumHelper;
import com.elvilio.musiclibrary.db.realm.helper.RecentPlayMusicHelper;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayAlbumTable;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayMusicTable;
import com.elvilio.musiclibrary.fragment.BaseWrapFragment;
import com.elvilio.musiclibrary.fragment.new_music.RecentPlayFMFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.manager.ConverterManager;
import com.elvilio.musiclibrary.manager.CustomBroadcast;
import com.elvilio.musiclibrary.manager.RecentPlayManager;
import com.elvilio.musiclibrary.media.ModeReadyManager;
import com.elvilio.musiclibrary.view.new_music.ClickMoreItemView;
import com.elvilio.musiclibrary.view.new_music.RecentPlayFmItemView;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * FM page row with up to three recently played albums in one grid row; each tile shows the last
 * track played from that album. Data comes from `RecentPlayAlbumHelper` and
 * `RecentPlayMusicHelper`. The row refreshes on resume, when the parent `FMMyMusicFragment`
 * signals a page refresh, and on broadcast code 4. Its `ClickMoreBean` is the same object the
 * parent renders in its pinned header, so refreshing the count here also changes what the parent
 * shows. Tapping a tile plays that single track through `ModeReadyManager`; tapping the header
 * opens the full recent-play page.
 */
public class FmRecentPlayerItemFragment extends BaseWrapFragment implements FMMyMusicFragment.OnPageRefreshListener,
        CustomBroadcast.CustomBroadcastReceiver {

    /**
     * Drives the grid span count, the cap on shown albums and the column-based spacing.
     */
    private static final int COLUMN_COUNT = 3;

    private ClickMoreItemView clickMoreItemView;
    private RecyclerView recyclerView;

    private RecyclerView.ItemDecoration itemDecoration;
    private SimpleRecyclerAdapter<RecentPlayMusicTable> multiTypeAdapter;

    private View rootView;

    /**
     * Returned by `getClickMoreBean`; the parent renders this exact instance, so changes to its
     * fields show up in the pinned header on its next render.
     */
    private ClickMoreItemView.ClickMoreBean clickMoreBean = new ClickMoreItemView.ClickMoreBean();

    @Override
    protected void initBase() {
        // Paired with the unregister call in `onDestroy`.
        registerCustomBroadcast(4, this);
        // Must run before `initRecyclerView`, which adds this decoration.
        initItemDecoration();

        // Only registers for refreshes when hosted directly by `FMMyMusicFragment`; `onDestroy`
        // removes it under the same check.
        if (getParentFragment() instanceof FMMyMusicFragment) {
            ((FMMyMusicFragment) getParentFragment()).addOnPageRefreshListener(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_music_fm_recent_item_musiclib;
    }

    @Override
    protected void initView() {
        clickMoreItemView = (ClickMoreItemView) findViewById(R.id.click_more_item_view_recent_fm);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_recent_fm);
        rootView = findViewById(R.id.layout_fm_recent_item_root);
    }

    @Override
    protected void initData() {
        // The header is set up before the recycler view and adapter that `onRefreshPage` later
        // fills.
        initClickItem();
        initRecyclerView();
    }

    @Override
    protected void initListener() {
        clickMoreItemView.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshing here relies on `rootView`, `clickMoreItemView` and `multiTypeAdapter` already
        // being set by `initView` and `initData`.
        onRefreshPage();
    }

    @Override
    public void onDestroy() {
        unregisterCustomBroadcast(4, this);
        if (getParentFragment() instanceof FMMyMusicFragment) {
            ((FMMyMusicFragment) getParentFragment()).removeOnPageRefreshListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.click_more_item_view_recent_fm) {
            clickMoreItemViewRecentFM();
        }
    }

    /**
     * Public so the parent's pinned header can trigger the same action as this row's own header.
     */
    public void clickMoreItemViewRecentFM() {
        startFragment(RecentPlayFMFragment.newInstance(getReplaceLayoutId()));
    }

    @Override
    public void onRefreshPage() {
        // The count covers all recent albums, not only the three shown. Example: with 5 albums the
        // header reads "5" while the grid shows 3 tiles.
        int recentCount = RecentPlayAlbumHelper.getInstance(getContext()).findAll().size();
        if (recentCount == 0) {
            // With no recent albums the whole row is hidden; the bean's count keeps its previous
            // value.
            rootView.setVisibility(View.GONE);
        } else {
            if (rootView.getVisibility() != View.VISIBLE) {
                rootView.setVisibility(View.VISIBLE);
            }
            // Updates the shared bean as well as this row's own header, so the parent's pinned
            // header can show the same number.
            clickMoreBean.count = String.valueOf(recentCount);
            clickMoreItemView.setCountText(String.valueOf(recentCount));
            multiTypeAdapter.notifyDataChanged(getRecentFm());
        }
    }

    @Override
    public void onRecyclerViewItemClick(int position, View view, Object data) {
        // The item is read from the adapter by position rather than from the `data` argument.
        RecentPlayMusicTable musicTable = multiTypeAdapter.getItem(position);
        RecentPlayAlbumTable albumTable = musicTable.getAlbumTable();
        // The album is marked as prepared before `startMusic` calls `setCurrentRecentAlbum`.
        RecentPlayManager.setPrepareRecentAlbum(albumTable);
        startMusic(getActivity(), musicTable);
    }

    /**
     * Builds a one-track queue from the stored row and starts playback at index 0. A `MyAlbum`
     * carries the album id, name, description and cover, with the music id as its tag, under the
     * "extraMusicTable" key. The music id is also passed as a string.
     */
    public static void startMusic(Activity activity, RecentPlayMusicTable musicTable) {
        Music music = new ConverterManager.RecentPlayMusicToMusicConverter().convert(musicTable);
        List<Music> list = new ArrayList<>();
        list.add(music);
        List<Track> trackList = CommonManager.parseToList(new ConverterManager.MusicToTrackConverter(), list);
        RecentPlayManager.setCurrentRecentAlbum();
        RecentPlayAlbumTable albumTable = musicTable.getAlbumTable();
        MyAlbum myAlbum = new MyAlbum();
        myAlbum.setId(albumTable.getAlbumId());
        myAlbum.setName(albumTable.getAlbumName());
        myAlbum.setAlbumintroduce(albumTable.getAlbumDescription());
        myAlbum.setCoverpath_l(albumTable.getAlbumImageUrl());
        myAlbum.setTag(musicTable.getMusicId());
        Bundle bundle = new Bundle();
        bundle.putSerializable("extraMusicTable", myAlbum);
        ModeReadyManager.startTrackActivity(activity, bundle
                , trackList, 0, true, String.valueOf(musicTable.getMusicId()));
    }

    /**
     * Returns one `RecentPlayMusicTable` per album, in `findAll` order, limited to the first
     * `COLUMN_COUNT` albums; each entry is that album's last played track.
     */
    private List getRecentFm() {
        List<RecentPlayAlbumTable> albumTables = RecentPlayAlbumHelper.getInstance(getContext()).findAll();
        if (albumTables.size() > COLUMN_COUNT) {
            // 最近播放只显示一行
            albumTables = albumTables.subList(0, COLUMN_COUNT);
        }
        List<RecentPlayMusicTable> musicTables = new ArrayList<>();
        for (RecentPlayAlbumTable albumTable : albumTables) {
            musicTables.add(RecentPlayMusicHelper.getInstance(getContext()).findLastByAlbumId(albumTable.getAlbumId()));
        }
        return musicTables;
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), COLUMN_COUNT));
        multiTypeAdapter = new SimpleRecyclerAdapter<>(new SimpleRecyclerAdapter.ViewHolderCallback() {
            @Override
            public View getRecyclerItemView() {
                return new RecentPlayFmItemView(FmRecentPlayerItemFragment.this.getContext());
            }
        }, new ArrayList<>()).setOnItemClickListener(this);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(multiTypeAdapter);
    }

    private void initClickItem() {
        clickMoreBean.iconId = R.mipmap.ic_music_mymusic_recent_play;
        clickMoreBean.content = getResources().getString(R.string.text_recent_play_music);
        clickMoreBean.count = "0";
        clickMoreBean.lineVisible = false;

        clickMoreItemView.renderItem(clickMoreBean);

    }

    public ClickMoreItemView.ClickMoreBean getClickMoreBean() {
        return clickMoreBean;
    }

    private void initItemDecoration() {
        // Spacing by column: column 0 gets right 14, column 1 gets 7 on each side, column 2 gets
        // left 14. Every row after the first gets top 20. Example: position 4 is column 1, row 1,
        // so left 7, right 7, top 20.
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                switch (position % COLUMN_COUNT) {
                    case 0:
                        outRect.right = 14;
                        break;
                    case 1:
                        outRect.left = 7;
                        outRect.right = 7;
                        break;
                    case 2:
                        outRect.left = 14;
                        break;
                }
                if (position / COLUMN_COUNT > 0) {
                    outRect.top = 20;
                }
            }
        };
    }

    @Override
    public void onCBCReceiver(int bcCode, Map<String, Object> data) {
        super.onCBCReceiver(bcCode, data);
        // `isAdded` keeps a broadcast that arrives while the fragment is detached from touching
        // its views.
        if (isAdded() && bcCode == 4) {
            onRefreshPage();
        }
    }
}
