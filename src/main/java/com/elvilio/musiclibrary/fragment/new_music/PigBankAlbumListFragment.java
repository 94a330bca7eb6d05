/*
 * Shows a paged list of albums under one album id, fetched over the network, and opens a detail
 * page when an album is tapped. newInstance stores the id, the title and a replace layout id in
 * the arguments, and initBase reads the id back for later requests. Each call to onLoadingData
 * requests one page of PAGE_SIZE albums, parses it as PigBankAlbumListInfo and reports the list
 * and the total page count through onLoadSuccess, or reports onLoadFailure when the request fails.
 * A tapped album is copied into the ChildrenAlbum shape so that ChildrenAlbumDetailFragment can
 * show it.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.os.Bundle;
import android.view.View;

import com.elvilio.cloudmusic.bean.Result;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.cloud.ChildrenAlbumListInfo;
import com.elvilio.musiclibrary.bean.cloud.PigBankAlbumListInfo;
import com.elvilio.musiclibrary.manager.cloud.impl.BaseMusicConfiguration;
import com.elvilio.musiclibrary.fragment.common.BaseNetFragment;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.musiclibrary.view.MusicTitleView;
import com.elvilio.musiclibrary.view.new_music.PigBankAlbumsItemView;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class PigBankAlbumListFragment extends BaseNetFragment {
    public static final String ACTION_ALBUM_ID = "ActionAlbumId";
    public static final String ACTION_ALBUM_Title = "ActionAlbumTitle";

    public static final String TAG = PigBankAlbumListFragment.class.getSimpleName();

    /**
     * Kept as a string because it goes straight into the request parameters; each page asks for 10
     * albums.
     */
    public static final String PAGE_SIZE = "10";

    private String mAlbumId;

    public static PigBankAlbumListFragment newInstance(String albumId,String albumText, int replaceLayoutId) {
        Bundle args = new Bundle();

        args.putString(ACTION_ALBUM_ID,albumId);
        args.putString(ACTION_ALBUM_Title,albumText);
        // The same literal key is used by RecentPlayFMFragment.newInstance.
        args.putInt("replaceLayoutId", replaceLayoutId);

        PigBankAlbumListFragment fragment = new PigBankAlbumListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {
        super.initBase();
        // getArguments is only non-null when the fragment was built through newInstance, so
        // creating it any other way throws here.
        mAlbumId = getArguments().getString(ACTION_ALBUM_ID);
    }

    @Override
    protected void initData() {
        super.initData();
        // The page request reads mAlbumId, so initBase must have set it before this load starts.
        loadFirstPage();
        addToPageStackManager();
    }

    @Override
    protected void initView() {
        super.initView();
        MusicTitleView titleView = (MusicTitleView)findViewById(R.id.titleView);
        titleView.setTitleText(getArguments().getString(ACTION_ALBUM_Title));
    }

    @Override
    public void onItemClick(int position, Object data) {
        super.onItemClick(position, data);

        // Only Album items open a detail page; other data objects are left to the base class
        // handling above.
        if (data instanceof PigBankAlbumListInfo.Album) {
            PigBankAlbumListInfo.Album album = (PigBankAlbumListInfo.Album) data;

            ChildrenAlbumListInfo.ChildrenAlbum pageList = parseDataToChildrenAlbumList(album);
            ChildrenAlbumDetailFragment listFragment = ChildrenAlbumDetailFragment
                    .newInstance(false, pageList,pageList.getDescription());
            startFragment(listFragment);
        }
    }

    /**
     * Copies ten fields one by one from the list item into a new ChildrenAlbum; any field not set
     * here stays at its default in the detail page.
     */
    private ChildrenAlbumListInfo.ChildrenAlbum parseDataToChildrenAlbumList(PigBankAlbumListInfo.Album album){
        ChildrenAlbumListInfo.ChildrenAlbum childrenAlbum = new ChildrenAlbumListInfo.ChildrenAlbum();
        childrenAlbum.setId(album.getId());
        childrenAlbum.setClassid(album.getClassid());
        childrenAlbum.setClassid2(album.getClassid2());
        childrenAlbum.setCoverpath(album.getCoverpath());
        childrenAlbum.setDescription(album.getDescription());
        childrenAlbum.setDownload(album.getDownload());
        childrenAlbum.setMusiccount(album.getMusiccount());
        childrenAlbum.setName(album.getName());
        childrenAlbum.setName_en(album.getName_en());
        childrenAlbum.setTimelength(album.getTimelength());
        return childrenAlbum;
    }

    @Override
    public void onLoadingData(final int pageIndex) {
        new ContentTask(getContext()) {

            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle handle) {
                // The page index is sent as text, so the third page (pageIndex 3) is requested as
                // "3" with size "10".
                return handle.getChildrenAlbumsInfo(BaseMusicConfiguration.PIGBANK_BASE_URL,
                        mAlbumId, PAGE_SIZE, String.valueOf(pageIndex));
            }

            @Override
            protected void onRequestSuccess(String content) {
                PigBankAlbumListInfo childrenAlbumListInfo = GsonHelper.fromJson(content, PigBankAlbumListInfo.class);
                // When the body parses to null, or has no content or no lists, neither
                // onLoadSuccess nor onLoadFailure is called for this page.
                if(childrenAlbumListInfo != null && childrenAlbumListInfo.getContent() != null) {
                    PigBankAlbumListInfo.Lists albumLists = childrenAlbumListInfo.getContent().getLists();
                    if (albumLists != null) {
                        onLoadSuccess(albumLists.getList(),pageIndex, albumLists.getCountPage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport errors run the base handling first and then tell the list that loading
                // failed.
                super.onFailure(call, t);
                onLoadFailure();
            }

            @Override
            protected void onRequestFailure(Result status) {
                // Error results from the server take the same path as transport errors.
                super.onRequestFailure(status);
                onLoadFailure();
            }
        }.setValidResultState(false).exec();
    }

    @Override
    public View getRecyclerItemView() {
        // Every row in the list is a new PigBankAlbumsItemView.
        return new PigBankAlbumsItemView(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_children_album_list_musiclib;
    }
}
