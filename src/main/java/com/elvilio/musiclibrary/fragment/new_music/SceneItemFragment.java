/*
 * Shows one scene category as a paged list of scenes, loading the next page when the list is
 * scrolled to its end. Tapping a scene sets the lamp effect and records the scene as recent. It
 * also hands the scene's songs to the player, tagged with SceneFragment.TAG, unless that scene is
 * already the selected one. The selected scene id is a static field shared by all instances, and
 * the parent SceneFragment relays it. Each sibling page then re-checks which of its rows is
 * selected.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.utils.AlbumCardItemDecoration;
import com.elvilio.cloudmusic.utils.ItemClick;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.bean.scene.SceneCategoryBean;
import com.elvilio.musiclibrary.db.realm.helper.SceneRecentHelper;
import com.elvilio.musiclibrary.db.realm.table.SceneRecentTable;
import com.elvilio.musiclibrary.extra.DeviceCallbackImpl;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.manager.CommonManager;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryManager;
import com.elvilio.musiclibrary.media.ModeReadyManager;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.musiclibrary.view.new_music.SceneItemView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SceneItemFragment extends BaseFragment implements SceneFragment.OnSceneSelectListener {
    public static final String TAG = SceneItemFragment.class.getSimpleName();

    public final static String ACTION_CATEGORY_ID = "ActionCategoryId";

    /**
     * Shared by every SceneItemFragment and read by SceneFragment. It is set only in
     * playPositionMusic and cleared by SceneFragment.initBase when another list is playing.
     */
    public static String sSelectedSceneId = null;

    /**
     * Last page loaded, starting at 1; requestSceneItemData moves it only after a successful
     * response.
     */
    private int pageIndex = 1;
    /**
     * False while a load-more request is in flight, which stops the scroll listener from sending
     * another one.
     */
    private boolean isNetLoaded = true;

    private String mCategroyId;
    private RecyclerView recyclerView;
    private SimpleRecyclerAdapter simpleRecyclerAdapter;

    private List<SceneCategoryBean.PageList> mPageList;
    private SceneCategoryBean.Page mPage;

    public static final String PAGE_SIZE = "5";

    public static SceneItemFragment newInstance(String categoryId) {
        Bundle bundle = new Bundle();
        bundle.putString(ACTION_CATEGORY_ID, categoryId);
        SceneItemFragment sceneItemFragment = new SceneItemFragment();
        sceneItemFragment.setArguments(bundle);
        return sceneItemFragment;
    }

    @Override
    protected void initBase() {
        mCategroyId = getArguments().getString(ACTION_CATEGORY_ID);
        mPageList = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scene_item_musiclib;
    }

    @Override
    protected void initView() {
        if (getParentFragment() instanceof SceneFragment) {
            ((SceneFragment)getParentFragment()).addOnSceneSelectListener(this);
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new AlbumCardItemDecoration(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    // Loads more only when the last row is visible, no request is pending, one
                    // page has already arrived, and pages remain. Example: totalPage 3 after page
                    // 1 loads gives a request for page 2. After page 3 loads, pageIndex 3 < 3
                    // fails and scrolling stops loading.
                    if (lastItemPosition >= layoutManager.getItemCount() - 1
                            && isNetLoaded
                            && mPage != null
                            && pageIndex < mPage.getTotalPage()) {
                        isNetLoaded = false;
                        Log.i(TAG, "onScrollStateChanged() loading more..." + (pageIndex + 1) + "   totalPage = " + mPage.getTotalPage());
                        requestSceneItemData(mCategroyId);
                    }
                }
            }
        });

        simpleRecyclerAdapter = new SimpleRecyclerAdapter(new SimpleRecyclerAdapter.ViewHolderCallback() {
            @Override
            public View getRecyclerItemView() {
                return new SceneItemView(getContext());
            }
        }, mPageList) {
            @Override
            protected boolean isSelected(int position, Object data) {
                boolean isSelected = sSelectedSceneId != null ?
                        TextUtils.equals(sSelectedSceneId, ((SceneCategoryBean.PageList)data).getId()) :
                        false;
                if (isSelected) {
                    mSelectedSet.clear();
                    mSelectedSet.add(position);
                }
                return isSelected;
            }
        }.setItemClickListener(new ItemClick.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (view.getId() == R.id.iv_play_state) {
                    // playPositionMusic returns false when this scene is already selected, so
                    // tapping the play icon again pauses or resumes it.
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
                // The state view is passed so the tag set in playPositionMusic lands on the play
                // icon, as in the icon click path.
                playPositionMusic(((SceneItemView)view).getStateView(), position);

                MusicLibraryManager.startMusicActivity(getActivity());
            }
        });
    }

    /**
     * The lamp effect and recent record are applied on every tap. A new play list is set up only
     * when the scene id is non-null and differs from the shared selection. It returns true only in
     * that case.
     */
    private boolean playPositionMusic(View view, int position) {
        SceneCategoryBean.PageList pageList = mPageList.get(position);
        setLampEffect(pageList.getLamp());
        addRecentPlayScene(pageList);

        String selectId = pageList.getId();
        if (selectId != null && !selectId.equals(sSelectedSceneId)) {
            sSelectedSceneId = selectId;
            view.setTag(true);
            if (getParentFragment() instanceof SceneFragment) {
                ((SceneFragment) getParentFragment()).notifyOnSceneSelectListener(pageList.getId());
            }

            List<Music> musicList = parseMusicList(pageList.getMusics());
            // Playback starts from song 0, and SceneFragment.TAG lets SceneFragment.initBase tell
            // later whether the player still holds scene music.
            ModeReadyManager.setMusicList(getActivity(), musicList, 0, PlayerManager.PlayType.Net, true, SceneFragment.TAG);
            return true;
        }
        return false;
    }

    private void addRecentPlayScene(SceneCategoryBean.PageList pageList) {
        // Stores the whole scene as JSON keyed by its id, so the Recent list can be rebuilt
        // without the network.
        SceneRecentTable sceneRecentTable = new SceneRecentTable(pageList.getId(), GsonHelper.toJson(pageList));
        SceneRecentHelper.getInstance(getContext()).insertOrUpdateByID(sceneRecentTable);

        if (getParentFragment() instanceof SceneFragment) {
            ((SceneFragment) getParentFragment()).showRecentFragment();
        }
    }

    /**
     * Parses the lamp value and maps it to the effect sent to the device: 1 gives 3, 2 gives 5, 3
     * gives 7. A null or non-numeric value, 0, or any other number sends 0.
     */
    public static void setLampEffect(String lamp) {
        int color = 0;
        try {
            color = Integer.valueOf(lamp);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int sendEffect = 0;
        switch (color) {
            case 0:
                sendEffect = 0;
                break;
            case 1:
                sendEffect = 3;
                break;
            case 2:
                sendEffect = 5;
                break;
            case 3:
                sendEffect = 7;
                break;
        }
        DeviceCallbackImpl.getInstance().setEffect(sendEffect);
    }

    /**
     * Converts the server's song entries into player Music objects in the same order.
     */
    private List<Music> parseMusicList(List<SceneCategoryBean.Musics> musicsList) {
        List<Music> musicList = new ArrayList<>(musicsList.size());
        Music music;
        for (SceneCategoryBean.Musics musics : musicsList) {
            music = new Music();
            music.setId(musics.getId());
            music.setPath(musics.getUrl());
            music.setName(musics.getName());
            music.setClassname(musics.getAuthor());
            music.setPicpath_l(musics.getImgUrl());
            // A song of the server, so it is listed with the downloaded music.
            music.setSourceType(1);
            musicList.add(music);
        }
        return musicList;
    }

    @Override
    protected void initData() {
        // The fragment instance outlives its view inside the pager, so the first page is fetched
        // only once and a recreated view reuses mPageList.
        if (mPage == null) {
            requestSceneItemData(mCategroyId);
        }
    }

    @Override
    public void onDestroyView() {
        if (getParentFragment() instanceof SceneFragment) {
            ((SceneFragment)getParentFragment()).removeOnSceneSelectListener(this);
        }
        super.onDestroyView();
    }

    private void requestSceneItemData(final String categoryId) {
        // Page 1 before anything has loaded, then one past the last loaded page. The value is
        // captured so that the success callback records the page that was actually requested.
        final int requestPage = mPage == null ? pageIndex : pageIndex + 1;
        new ContentTask(getContext()) {
            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle cloudMusicHandle) {
                return cloudMusicHandle.getSightCategory(
                        categoryId,
                        CommonManager.isZhLanguage(getContext()) ? "0" : "1",
                        PAGE_SIZE,
                        String.valueOf(requestPage)
                );
            }

            @Override
            protected void onRequestSuccess(String content) {
                SceneCategoryBean sceneCategoryBean = GsonHelper.fromJson(content, SceneCategoryBean.class);
                mPage = sceneCategoryBean.getContent().getPage();
                // Pages are appended, so mPageList grows in server order across loads.
                mPageList.addAll(mPage.getList());
                pageIndex = requestPage;
                simpleRecyclerAdapter.notifyDataChanged(mPageList);
            }

            @Override
            protected void cancelProgressDialog() {
                // Runs when the task closes its dialog, so isNetLoaded is set back to true and a
                // later scroll can request more.
                isNetLoaded = true;
                super.cancelProgressDialog();
            }
        }.exec();
    }

    @Override
    public void onSceneChange(String selectedId) {
        // Clears every highlighted row first, so a null id just leaves nothing selected.
        simpleRecyclerAdapter.notifyCancelSelected();

        if (selectedId != null) {
            int sceneCount = mPageList.size();
            for (int i = 0; i < sceneCount; i++) {
                SceneCategoryBean.PageList pageList = mPageList.get(i);
                if (selectedId.equals(pageList.getId())) {
                    // Rebinding the matching row makes isSelected compare it with sSelectedSceneId
                    // again. Only the first row with that id is refreshed.
                    simpleRecyclerAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }
}
