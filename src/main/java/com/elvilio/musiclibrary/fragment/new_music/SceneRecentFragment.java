/*
 * Shows the scenes the user played recently, read back from a local table where each scene is
 * stored as JSON beside its id, and lets a tap start that scene's music. initView registers this
 * fragment with a SceneFragment parent as a scene-select listener and builds the list; initData
 * and each onSceneChange reload the table into mPageList and hand it to the adapter. Playing a row
 * goes through playPositionMusic, which writes the scene back into the recent table, records it as
 * the selected scene id kept on SceneItemFragment, notifies the parent and queues the scene's
 * songs as a network playlist. The listener is removed again in onDestroyView.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.utils.AlbumCardItemDecoration;
import com.elvilio.cloudmusic.utils.ItemClick;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.bean.scene.SceneCategoryBean;
import com.elvilio.musiclibrary.db.realm.helper.SceneRecentHelper;
import com.elvilio.musiclibrary.db.realm.table.SceneRecentTable;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryManager;
import com.elvilio.musiclibrary.media.ModeReadyManager;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.musiclibrary.view.new_music.SceneItemView;

import java.util.ArrayList;
import java.util.List;

public class SceneRecentFragment extends BaseFragment implements SceneFragment.OnSceneSelectListener {
    public static final String TAG = SceneRecentFragment.class.getSimpleName();

    private RecyclerView recyclerView;

    private SimpleRecyclerAdapter simpleRecyclerAdapter;

    /**
     * Rows in the order the recent table returns them; only loadRecentData fills it, so it stays
     * null until initData runs, and playPositionMusic indexes it by adapter position.
     */
    private List<SceneCategoryBean.PageList> mPageList;

    /**
     * The bundle is empty and only gives getArguments a non-null value.
     */
    public static SceneRecentFragment newInstance() {

        Bundle args = new Bundle();

        SceneRecentFragment fragment = new SceneRecentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scene_item_musiclib;
    }

    @Override
    protected void initView() {
        // Registering here and removing in onDestroyView keeps the parent from calling back while
        // this view is gone; under any other parent, scene changes do not reload this list.
        if (getParentFragment() instanceof SceneFragment) {
            ((SceneFragment) getParentFragment()).addOnSceneSelectListener(this);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new AlbumCardItemDecoration(getContext()));

        simpleRecyclerAdapter = new SimpleRecyclerAdapter(new SimpleRecyclerAdapter.ViewHolderCallback() {
            @Override
            public View getRecyclerItemView() {
                return new SceneItemView(getContext());
            }
        }, null) {
            // 当前播放的高光显示
            @Override
            protected boolean isSelected(int position, Object data) {
                // A row is highlighted when its id matches the selected scene id on
                // SceneItemFragment; on a match the adapter's selection set is reset to just this
                // position, so only one row stays marked.
                boolean mark = SceneItemFragment.sSelectedSceneId != null &&
                        TextUtils.equals(SceneItemFragment.sSelectedSceneId, ((SceneCategoryBean.PageList) data).getId());
                if (mark) {
                    mSelectedSet.clear();
                    mSelectedSet.add(position);
                }
                return mark;
            }
        }.setItemClickListener(new ItemClick.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the play-state icon reacts here; when playPositionMusic finds the scene
                // already selected it returns false, and the player is toggled instead, so tapping
                // the playing scene's icon again toggles its playback.
                if (view.getId() == R.id.iv_play_state) {
                    if (!playPositionMusic(view, position)) {
                        PlayerManager.getInstance(getContext()).toggle();
                    }
                }
            }
        });

        recyclerView.setAdapter(simpleRecyclerAdapter);
        simpleRecyclerAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(int position, View view, Object data) {
                // A tap anywhere else on the row starts the scene the same way and then always
                // opens the music activity, whether or not the scene changed.
                playPositionMusic(((SceneItemView) view).getStateView(), position);

                MusicLibraryManager.startMusicActivity(getActivity());
            }
        });
    }

    /**
     * Returns true only when the row has a non-null id that differs from the selected one and
     * playback was switched to it; a null id or the already selected scene leaves the playlist
     * alone and returns false.
     */
    private boolean playPositionMusic(View v, int position) {
        boolean mark = false;
        SceneCategoryBean.PageList pageList = mPageList.get(position);
        // The lamp effect is applied on every call, even when the scene is already selected.
        SceneItemFragment.setLampEffect(pageList.getLamp());
        String selectId = pageList.getId();
        // Rows other than the first are rewritten into the recent table on every tap; the row at
        // position 0 is written only when it becomes the new selection in the branch below.
        if (position != 0) {
            addRecentPlayScene(pageList);
        }

        if (selectId != null && !selectId.equals(SceneItemFragment.sSelectedSceneId)) {
            mark = true;
            addRecentPlayScene(pageList);
            SceneItemFragment.sSelectedSceneId = selectId;
            v.setTag(Boolean.valueOf(true));
            if (getParentFragment() instanceof SceneFragment)
                ((SceneFragment) getParentFragment()).notifyOnSceneSelectListener(pageList.getId());
            // Updates the highlight right away instead of waiting for isSelected to run on a
            // rebind.
            simpleRecyclerAdapter.setSingleSelected(position);

            List<Music> musics = parseMusicList(pageList.getMusics());
            // The whole scene becomes the playlist starting at its first song, index 0, tagged
            // with SceneFragment.TAG.
            ModeReadyManager.setMusicList(getActivity(), musics, 0,
                    PlayerManager.PlayType.Net,
                    true,
                    SceneFragment.TAG);
        }
        return mark;
    }

    private void addRecentPlayScene(SceneCategoryBean.PageList pageList) {
        // The scene id goes in as the row id together with the scene serialized to JSON, which is
        // what loadRecentData parses back into a scene.
        SceneRecentTable recentTable = new SceneRecentTable(pageList.getId(), GsonHelper.toJson(pageList));
        SceneRecentHelper.getInstance(getContext()).insertOrUpdateByID(recentTable);
    }

    /**
     * Maps each server song to a Music field by field, in the same order, so index 0 given to
     * setMusicList is the scene's first song; the author is stored as classname and the image URL
     * as picpath_l. The list passed in must not be null, since its size is read first.
     */
    private List<Music> parseMusicList(List<SceneCategoryBean.Musics> musics) {
        List<Music> musicList = new ArrayList<>(musics.size());

        for (SceneCategoryBean.Musics modelMusic : musics) {
            Music music = new Music();
            music.setId(modelMusic.getId());
            music.setPath(modelMusic.getUrl());
            music.setName(modelMusic.getName());
            music.setClassname(modelMusic.getAuthor());
            music.setPicpath_l(modelMusic.getImgUrl());
            // A song of the server, so it is listed with the downloaded music.
            music.setSourceType(1);
            musicList.add(music);
        }

        return musicList;
    }

    @Override
    protected void initData() {
        loadRecentData();
    }

    @Override
    public void onDestroyView() {
        if (getParentFragment() instanceof SceneFragment) {
            ((SceneFragment) getParentFragment()).removeOnSceneSelectListener(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onSceneChange(String selectId) {
        loadRecentData();
    }

    /**
     * Rebuilds mPageList from scratch on each call, parsing every stored JSON row back into a
     * scene in the order findAll returns, then pushes the new list to the adapter.
     */
    private void loadRecentData() {
        List<SceneRecentTable> recentTableList = SceneRecentHelper.getInstance(getContext()).findAll();
        mPageList = new ArrayList<>(recentTableList.size());
        for (SceneRecentTable tableBean : recentTableList) {
            SceneCategoryBean.PageList pageList = GsonHelper.fromJson(tableBean.getJsonData(), SceneCategoryBean.PageList.class);
            mPageList.add(pageList);
        }

        simpleRecyclerAdapter.notifyDataChanged(mPageList);
    }
}
