/*
 * Shows the albums of one category in a two-column grid, fetches the next page of ten when the
 * user scrolls to the end, and opens one of two player fragments on tap depending on the
 * audio-style argument. The scroll listener and requestSceneItemData share state. pageIndex is the
 * last page received, mPage is the last page response and carries the total page count,
 * isNetLoaded is false while a load-more request is pending, and mPageList holds every item
 * received so far. The adapter is built around mPageList, so initBase must create that list before
 * initView runs.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.manager.CommonManager;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.cloud.CategoryAlbumListNew;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.fragment.ClassicalMusicFragment;
import com.elvilio.musiclibrary.fragment.LingxinMusicFragment;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.elvilio.musiclibrary.view.MusicTitleView;
import com.elvilio.musiclibrary.view.new_music.ClassicItemView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ClassicItemFragment extends BaseFragment {
    private String mAlbumId;
    public static final String ACTION_ALBUM_ID = "ActionAlbumId";
    public static final String ACTION_ALBUM_Title = "ActionAlbumTitle";
    public static final String EXTRA_AUDIO_STYLE = "ExtraAudioStyle";
    private CategoryAlbumListNew.Page mPage;
    /**
     * pageIndex starts at 1 and only moves forward after a successful response.
     */
    private int pageIndex = 1; //当前页，用于上拉加载更多功能
    /**
     * This flag is cleared just before a load-more request and set again in cancelProgressDialog,
     * which blocks a second request while one is outstanding.
     */
    private boolean isNetLoaded = true; //用于更多加载
    public static final String TAG = ClassicItemFragment.class.getSimpleName();
    public static final String PAGE_SIZE = "10";
    private RecyclerView recyclerView;
    private List<CategoryAlbumListNew.CategoryAlbumNew> mPageList;
    private SimpleRecyclerAdapter simpleRecyclerAdapter;

    public static ClassicItemFragment newInstance(String id,String title,String audioStyle) {
        Bundle bundle = new Bundle();
        bundle.putString(ACTION_ALBUM_ID,id);
        bundle.putString(ACTION_ALBUM_Title,title);
        bundle.putString(EXTRA_AUDIO_STYLE,audioStyle);
        ClassicItemFragment fragment = new ClassicItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBase() {
        mAlbumId = getArguments().getString(ACTION_ALBUM_ID);
        mPageList = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classic_item_musiclib;
    }

    @Override
    protected void initView() {
        addToPageStackManager();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(),2);
        recyclerView.setLayoutManager(layoutManager);
        // Each grid cell gets only a 6dp top offset, with no horizontal spacing.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.top = PixelUtil.dp2px(6f, getContext());
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The end-of-list check runs only once scrolling has settled, not on every scroll
                // movement.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Load the next page only when the last item is visible, no request is in
                    // flight, and more pages remain. mPage is set by the first response, so a
                    // scroll that settles before that response arrives loads nothing.
                    if(lastVisibleItem >= (layoutManager.getItemCount() -1) && isNetLoaded && mPage != null && pageIndex < mPage.getTotalPage()){
                        // Clearing the flag first means further idle events that arrive before the
                        // reply cannot send the same page twice.
                        isNetLoaded = false;
                        Log.i(TAG,"onScrollStateChanged() loading more..."+(pageIndex+1)+"   totalPage = "+mPage.getTotalPage());
                        requestSceneItemData(mAlbumId);
                    }
                }
            }
        });

        simpleRecyclerAdapter = new SimpleRecyclerAdapter(new SimpleRecyclerAdapter.ViewHolderCallback() {
            @Override
            public View getRecyclerItemView() {
                return new ClassicItemView(getContext());
            }

            @Override
            public void onRecyclerBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Each cell is set to half the screen width so that two cells fill one grid row.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CommonManager.getScreenWidthPx()/2,LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.itemView.setLayoutParams(lp);
            }
        },mPageList);
        recyclerView.setAdapter(simpleRecyclerAdapter);

        simpleRecyclerAdapter.setOnItemClickListener(new SimpleRecyclerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(int position, View view, Object data) {
                // The position indexes straight into mPageList. This works because the adapter was
                // built on the same list and notifyDataChanged is given that same list.
                CategoryAlbumListNew.CategoryAlbumNew albumNew = mPageList.get(position);
                String audioStyle = getArguments().getString(EXTRA_AUDIO_STYLE);
                // Only "2" opens ClassicalMusicFragment. Any other value, including a missing
                // argument, opens LingxinMusicFragment.
                if("2".equals(audioStyle)){
                    ClassicalMusicFragment fragment = ClassicalMusicFragment.getInstance(albumNew.getId());
                    startFragment(fragment);
                }else{
                    LingxinMusicFragment fragment = LingxinMusicFragment.newInstance(albumNew.getId());
                    startFragment(fragment);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The first page is requested only while no page has been received, so running initData
        // again after a page has arrived does not start another first-page load.
        if(mPage == null){
            requestSceneItemData(mAlbumId);
        }

        MusicTitleView titleView = (MusicTitleView) findViewById(R.id.titleView);
        titleView.setTitleText(getArguments().getString(ACTION_ALBUM_Title));
    }


    private void requestSceneItemData(final String albumId){
        // The first request asks for pageIndex, which is 1. Every later request asks for the next
        // page: with page 1 loaded it requests "2". pageIndex becomes 2 only when that reply
        // succeeds, so a failed request leaves pageIndex unchanged and the next scroll asks for
        // the same page again.
        final int requestPage = mPage == null ? pageIndex : pageIndex + 1;
        new ContentTask(getContext()){
            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle cloudMusicHandle) {
                return cloudMusicHandle.getCategoryAlbumListNew(albumId,PAGE_SIZE, String.valueOf(requestPage));
            }

            @Override
            protected void onRequestSuccess(String responseStr) {
                CategoryAlbumListNew categoryAlbumListNew = GsonHelper.fromJson(responseStr,CategoryAlbumListNew.class);
                mPage = categoryAlbumListNew.getContent().getPage();
                pageIndex = requestPage;
                // New items are added to the end of the list, so pages build up in the order they
                // are received.
                mPageList.addAll(mPage.getList());
                simpleRecyclerAdapter.notifyDataChanged(mPageList);
            }

            @Override
            protected void cancelProgressDialog() {
                // isNetLoaded is reset in the dialog-dismiss hook rather than in onRequestSuccess,
                // so it is restored whenever the task dismisses its dialog.
                isNetLoaded = true;
                super.cancelProgressDialog();
            }
        }.exec();
    }



}
