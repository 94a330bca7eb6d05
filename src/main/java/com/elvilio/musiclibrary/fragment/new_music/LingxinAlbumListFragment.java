/*
 * Pages through one category's albums from the cloud music service and opens the chosen album in
 * one of two music fragments. newInstance packs the category id, title and audio style into the
 * arguments. initBase reads the id, initView sets the title, and initData loads the first page.
 * The base class calls onLoadingData for each page index, and the JSON reply is parsed into a list
 * that goes back through onLoadSuccess with the total page count; failures go to onLoadFailure.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.os.Bundle;
import android.view.View;

import com.elvilio.cloudmusic.bean.Result;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.cloud.CategoryAlbumListNew;
import com.elvilio.musiclibrary.fragment.ClassicalMusicFragment;
import com.elvilio.musiclibrary.fragment.LingxinMusicFragment;
import com.elvilio.musiclibrary.fragment.common.BaseNetFragment;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.elvilio.musiclibrary.view.MusicTitleView;
import com.elvilio.musiclibrary.view.new_music.LingxinOneAlbumsItemView;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class LingxinAlbumListFragment extends BaseNetFragment {

    public static final String TAG = LingxinAlbumListFragment.class.getSimpleName();
    public static final String ACTION_ALBUM_ID = "ActionAlbumId";
    public static final String ACTION_ALBUM_TITLE = "ActionAlbumTitle";
    public static final String EXTRA_AUDIO_STYLE = "ExtraAudioStyle";
    /**
     * The page size is kept as the string "10" because the request takes its paging values as
     * strings.
     */
    public static final String PAGE_SIZE = 10 + "";

    private String mAlbumId;

    public static LingxinAlbumListFragment newInstance(String albumId, String albumText, String audioStyle) {

        Bundle bundle = new Bundle();
        bundle.putString(ACTION_ALBUM_ID, albumId);
        bundle.putString(ACTION_ALBUM_TITLE, albumText);
        bundle.putString(EXTRA_AUDIO_STYLE, audioStyle);
        LingxinAlbumListFragment fragment = new LingxinAlbumListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initBase() {
        super.initBase();
        // The id is read here so that it is set before loadFirstPage in initData starts the
        // request that sends it.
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
        titleView.setTitleText(getArguments().getString(ACTION_ALBUM_TITLE));
    }

    @Override
    public void onItemClick(int position, Object data) {
        super.onItemClick(position, data);
        // After the base handling, taps whose data is not a CategoryAlbumNew are ignored.
        if (!(data instanceof CategoryAlbumListNew.CategoryAlbumNew)) {
            return;
        }
        CategoryAlbumListNew.CategoryAlbumNew albumNew = (CategoryAlbumListNew.CategoryAlbumNew) data;
        String audioStyle = getArguments().getString(EXTRA_AUDIO_STYLE);
        // The audio style is compared as a string. "2" opens ClassicalMusicFragment, and any other
        // value, including null, opens LingxinMusicFragment.
        if ("2".equals(audioStyle)) { // audioStyle 2 古典
            ClassicalMusicFragment fragment = ClassicalMusicFragment.getInstance(albumNew.getId());
            startFragment(fragment);
        } else {
            LingxinMusicFragment fragment = LingxinMusicFragment.newInstance(albumNew.getId());
            startFragment(fragment);
        }
    }

    @Override
    public void onLoadingData(final int pageIndex) {
        new ContentTask(getContext()) {
            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle cloudMusicHandle) {
                // pageIndex is sent as a string, so page 3 requests a page size of "10" and a page
                // index of "3".
                return cloudMusicHandle.getCategoryAlbumListNew(mAlbumId, PAGE_SIZE, pageIndex + "");
            }

            @Override
            protected void onRequestSuccess(String body) {
                CategoryAlbumListNew albumList = GsonHelper.fromJson(body, CategoryAlbumListNew.class);
                // If the body does not parse or has no content or page, neither onLoadSuccess nor
                // onLoadFailure is called.
                if (albumList != null && albumList.getContent() != null) {
                    CategoryAlbumListNew.Page page = albumList.getContent().getPage();
                    if (page != null) {
                        onLoadSuccess(page.getList(), pageIndex, page.getTotalPage());
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                super.onFailure(call, t);
                onLoadFailure();
            }

            @Override
            protected void onRequestFailure(Result result) {
                super.onRequestFailure(result);
                onLoadFailure();
            }
        }.exec();
    }

    @Override
    public View getRecyclerItemView() {
        return new LingxinOneAlbumsItemView(getContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lingxin_album_list_musiclib;
    }
}
