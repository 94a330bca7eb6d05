/*
 * Lists the albums under one children's category id and opens an album's detail page when a row is
 * tapped. newInstance stores the id, a title and a layout id in the arguments. initBase reads the
 * id, initView puts the title in the title bar, and initData calls loadFirstPage and registers the
 * page with the stack manager. onLoadingData sends a ContentTask request for the page index it is
 * given, parses the reply and hands that page's albums, with the server's page count, to
 * onLoadSuccess. Transport errors and rejected results both end in onLoadFailure.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.os.Bundle;
import android.view.View;

import com.elvilio.cloudmusic.bean.Result;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.cloud.ChildrenAlbumListInfo;
import com.elvilio.musiclibrary.fragment.common.BaseNetFragment;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.musiclibrary.view.MusicTitleView;
import com.elvilio.musiclibrary.view.new_music.ChildrenAlbumsItemView;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ChildrenAlbumListFragment extends BaseNetFragment{
    private String mAlbumId;
    public static final String ACTION_ALBUM_ID = "ActionAlbumId";
    public static final String ACTION_ALBUM_Title = "ActionAlbumTitle";
    public static final String TAG = ChildrenAlbumListFragment.class.getSimpleName();
    public static final String PAGE_SIZE = "10";


    public static ChildrenAlbumListFragment newInstance(String id,String title,int replaceLayoutId){
        Bundle bundle = new Bundle();
        bundle.putString(ACTION_ALBUM_ID,id);
        bundle.putString(ACTION_ALBUM_Title,title);
        // The layout id is stored under a literal key that this class never reads back.
        bundle.putInt("replaceLayoutId",replaceLayoutId);
        ChildrenAlbumListFragment fragment = new ChildrenAlbumListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBase() {
        super.initBase();
        // mAlbumId is read here, before initData starts the first load, because onLoadingData
        // builds its request from it.
        mAlbumId = getArguments().getString(ACTION_ALBUM_ID);
    }

    @Override
    protected void initData() {
        super.initData();
        loadFirstPage();
        addToPageStackManager();
    }

    @Override
    protected void initView() {
        super.initView();
        MusicTitleView titleView = (MusicTitleView) findViewById(R.id.titleView);
        titleView.setTitleText(getArguments().getString(ACTION_ALBUM_Title));
    }

    @Override
    public void onItemClick(int position, Object o) {
        super.onItemClick(position,o);
        if(o instanceof ChildrenAlbumListInfo.ChildrenAlbum){
            ChildrenAlbumListInfo.ChildrenAlbum pageList = (ChildrenAlbumListInfo.ChildrenAlbum) o;
            // The flag is always passed as true, and the album's description is passed as the
            // third argument.
            ChildrenAlbumDetailFragment listFragment = ChildrenAlbumDetailFragment.newInstance(true,pageList,pageList.getDescription());
            startFragment(listFragment);
        }
    }

    @Override
    public void onLoadingData(final int pageIndex) {
        new ContentTask(getContext()){
            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle cloudMusicHandle) {
                // The page size and the page index are both sent as strings.
                return cloudMusicHandle.getChildrenAlbumsInfo(mAlbumId,PAGE_SIZE, String.valueOf(pageIndex));
            }

            @Override
            protected void onRequestSuccess(String responseStr) {
                ChildrenAlbumListInfo info = GsonHelper.fromJson(responseStr, ChildrenAlbumListInfo.class);
                // A reply that cannot be parsed, or that has no content or no lists, returns
                // without calling either onLoadSuccess or onLoadFailure, so the loader gets
                // neither signal for that page.
                if(info == null) return;
                if(info.getContent() == null) return;
                ChildrenAlbumListInfo.Lists page = info.getContent().getLists();
                if(page != null) {
                    onLoadSuccess(page.getList(), pageIndex,page.getCountPage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // This is the Retrofit callback for a call that failed without any response, such
                // as a network error. After the base handling it reports the failure to the list.
                super.onFailure(call, t);
                onLoadFailure();
            }

            @Override
            protected void onRequestFailure(Result result) {
                super.onRequestFailure(result);
                onLoadFailure();
            }
        }.setValidResultState(false).exec();
    }

    @Override
    public View getRecyclerItemView() {
        // Each row gets a new ChildrenAlbumsItemView, which the base class binds to an album item.
        return new ChildrenAlbumsItemView(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_children_album_list_musiclib;
    }
}
