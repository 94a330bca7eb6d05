/*
 * Shows a paged list of album cards in one of two modes, picked from the arguments. With an album
 * id the list starts empty and pages of PAGE_SIZE are fetched from the network, the first in
 * initData and later ones when the user scrolls to the end. Without an id the list comes from the
 * arguments and no request is ever made. isNetLoaded acts as a gate that is true only while no
 * request is running: it is cleared when a request starts and set again when ContentTask dismisses
 * its progress dialog, and in the preset mode it stays false. Tapping a card opens AlbumFragment
 * for that album, and a title argument shows the title bar.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.utils.AlbumCardItemDecoration;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.cloud.CategoryAlbumListNew;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.fragment.banner.AlbumFragment;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.musiclibrary.view.MusicTitleView;
import com.elvilio.musiclibrary.view.new_music.AlbumItemView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AlbumItemFragment extends BaseFragment {

    public static final String TAG = AlbumItemFragment.class.getSimpleName();
    public static final String ACTION_ALBUM_ID = "ActionAlbumId";
    public static final String ACTION_ALBUM_DATA = "ActionAlbumData";
    public static final String ACTION_ALBUM_TITLE = "ActionAlbumTitle";
    /**
     * Kept as a string because the request method takes all its paging arguments as strings.
     */
    public static final String PAGE_SIZE = "10";
    /**
     * Metadata of the last received page; it stays null until the first response and decides which
     * page number is requested next.
     */
    private CategoryAlbumListNew.Page mPage;
    /**
     * This list is shared with the adapter, and each response is appended to it.
     */
    private List<CategoryAlbumListNew.CategoryAlbumNew> mPageList;
    private SimpleRecyclerAdapter simpleRecyclerAdapter;
    private RecyclerView recyclerView;
    /**
     * Pages are counted from 1 and increased when a further page has arrived.
     */
    private int pageIndex = 1;
    private String mAlbumId;
    /**
     * True means a network request may start; it is false while one is running and always false in
     * the preset-list mode.
     */
    private boolean isNetLoaded = true;

    /**
     * Album-id mode: the list is loaded page by page from the network.
     */
    public static AlbumItemFragment newInstance(String albumId, int replaceId) {
        Bundle bundle = new Bundle();
        bundle.putString(ACTION_ALBUM_ID, albumId);
        bundle.putInt("replaceLayoutId", replaceId);
        AlbumItemFragment fragment = new AlbumItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Preset mode: the list is passed as a Serializable ArrayList, and the title makes the title
     * bar visible.
     */
    public static AlbumItemFragment newInstance(ArrayList<CategoryAlbumListNew.CategoryAlbumNew> pageList, String title, int replaceId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ACTION_ALBUM_DATA, pageList);
        bundle.putInt("replaceLayoutId", replaceId);
        bundle.putString(ACTION_ALBUM_TITLE, title);
        AlbumItemFragment fragment = new AlbumItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void initBase() {
        mAlbumId = getArguments().getString(ACTION_ALBUM_ID);
        // The presence of an album id selects the mode; without one the gate is closed so initData
        // and scrolling never fetch anything.
        if (mAlbumId != null){
            mPageList = new ArrayList<>();
        }else {
            isNetLoaded = false;
            mPageList = (List<CategoryAlbumListNew.CategoryAlbumNew>) getArguments().getSerializable(ACTION_ALBUM_DATA);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_album_item_musiclib;
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new AlbumCardItemDecoration(getContext(), 10, 10, 1));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The end-of-list check runs only once scrolling has stopped, not on every scroll
                // step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // Loads the next page only when the last row is visible, no request is running
                    // and pages remain; mPage is set by the first response, so nothing is loaded
                    // here until it has arrived.
                    if (lastVisiblePosition >= layoutManager.getItemCount() - 1 && isNetLoaded && mPage != null && pageIndex < mPage.getTotalPage()) {
                        // Closed before the request starts, so further idle events cannot start a
                        // second request for the same page. Example: with totalPage 3 and
                        // pageIndex 1, page 2 is requested; once pageIndex reaches 3, no more
                        // requests are made.
                        isNetLoaded = false;
                        Log.i(TAG, "onScrollStateChanged() loading more..." + (pageIndex + 1) + "   totalPage = " + mPage.getTotalPage());
                        requestSceneItemData(mAlbumId);
                    }
                }
            }
        });
        simpleRecyclerAdapter = new SimpleRecyclerAdapter(new SimpleRecyclerAdapter.ViewHolderCallback() {
            @Override
            public View getRecyclerItemView() {
                return new AlbumItemView(getContext());
            }
        }, mPageList);
        recyclerView.setAdapter(simpleRecyclerAdapter);
        simpleRecyclerAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(int position, View view, Object o) {
                // The adapter position indexes mPageList directly, because the adapter was built
                // on this list.
                CategoryAlbumListNew.CategoryAlbumNew album = mPageList.get(position);
                AlbumFragment fragment = AlbumFragment.getInstance(album.getId(), album.getDescription());
                startFragment(fragment);
            }
        });
        String title = getArguments().getString(ACTION_ALBUM_TITLE);
        // Only the preset-list factory passes a title, so the title bar appears only in that mode.
        if (title != null){
            MusicTitleView titleView = (MusicTitleView) findViewById(R.id.titleView);
            titleView.setTitleText(title);
            titleView.setVisibility(View.VISIBLE);
            addToPageStackManager();
        }
    }

    @Override
    protected void initData() {
        // Prevents a second first-page request once a page has arrived, and blocks all loading in
        // the preset mode.
        if (mPage == null && isNetLoaded){
            requestSceneItemData(mAlbumId);
        }
    }

    private void requestSceneItemData(final String albumId) {
        // The first request uses pageIndex as it is (1), and later ones use the next number.
        // Example: after page 2 has arrived, pageIndex is 2, so page 3 is requested.
        final int requestPage = mPage == null ? pageIndex : pageIndex + 1;
        new ContentTask(getContext()){
            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle cloudMusicHandle) {
                return cloudMusicHandle.getCategoryAlbumListNew(albumId, PAGE_SIZE, String.valueOf(requestPage));
            }

            @Override
            protected void onRequestSuccess(String s) {
                CategoryAlbumListNew itemData = GsonHelper.fromJson(s, CategoryAlbumListNew.class);
                mPage = itemData.getContent().getPage();
                // pageIndex moves only on success, so a failed request is retried with the same
                // page number.
                pageIndex = requestPage;
                Log.i("SleepTAG", "requestSceneItemData() " + String.valueOf(mPage));
                mPageList.addAll(mPage.getList());
                // The whole list is handed back, so the adapter shows old and new pages together.
                simpleRecyclerAdapter.notifyDataChanged(mPageList);
            }

            @Override
            protected void cancelProgressDialog() {
                // The gate is reopened from ContentTask's dialog dismissal rather than from
                // onRequestSuccess, so scroll loading stays blocked until this hook runs.
                isNetLoaded = true;
                super.cancelProgressDialog();
            }
        }.exec();
    }


}
