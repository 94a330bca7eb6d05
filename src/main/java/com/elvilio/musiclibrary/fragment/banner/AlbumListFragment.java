/*
 * Loads one album's tracks page by page through BaseAudioNetFragment and feeds album details up to
 * the hosting header. getCall asks for ten items of the stored album id per page. onRequestSuccess
 * parses the JSON and hands the page list, page number and total page count to onLoadSuccess. It
 * then builds header info from the album and passes it to the parent BaseHeaderFragment. The album
 * id also serves as the audio list tag.
 */
package com.elvilio.musiclibrary.fragment.banner;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvilio.cloudmusic.utils.AlbumCardItemDecoration;
import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.newbanner.MusicListResponse;
import com.elvilio.musiclibrary.fragment.BaseFragment;
import com.elvilio.musiclibrary.fragment.common.BaseAudioNetFragment;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.view.header.SimpleAlbumHeaderInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class AlbumListFragment extends BaseAudioNetFragment {

    /**
     * Argument key written by newInstance and read back in initBase.
     */
    private static final String EXTRA_ALBUM_ID = "ExtraAlbumID";
    private String mAlbumId;
    private AlbumCardItemDecoration itemDecoration;

    public static AlbumListFragment newInstance(String albumId) {

        Bundle args = new Bundle();
        args.putString(EXTRA_ALBUM_ID, albumId);
        AlbumListFragment fragment = new AlbumListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initBase() {
        super.initBase();
        mAlbumId = getArguments().getString(EXTRA_ALBUM_ID);
        // Built once here and reused by setItemDividerLine for every item, so initBase must run
        // before items are laid out.
        itemDecoration = new AlbumCardItemDecoration(getContext(),
                0, 10, 1);
    }

    @Override
    protected void initView() {
        super.initView();
        //添加到PageStackManager中
        addToPageStackManager();
    }

    @Override
    public Call<ResponseBody> getCall(CloudMusicHandle handle, int pageIndex) {
        // Page size is fixed at 10; pageIndex comes from the base class's paging.
        return handle.getAlbumAudioList(mAlbumId, pageIndex, 10);
    }

    @Override
    protected void onRequestSuccess(int pageIndex, String content) {
        MusicListResponse response = (MusicListResponse) BaseFragment.parse(content, MusicListResponse.class);
        // If parse gives null, the page is dropped: neither the list nor the header changes.
        if (response != null) {
            MusicListResponse.Page page = response.getContent().getPage();
            // The list goes to the base class first; the header is refreshed afterwards on every
            // successful page, not just the first.
            onLoadSuccess(page.getList(), page.getPageNo(), page.getTotalPage());
            MusicListResponse.Album album = response.getContent().getAlbum();
            // page.getCount is the total count shown in the header, not this page's size; for
            // example 25 is formatted into text_number_n_episode as the episode text.
            renderAlbum(album, page.getCount());
        }
    }

    @Override
    protected String getAudioListTag() {
        return mAlbumId;
    }

    @Override
    protected void setItemDividerLine(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        itemDecoration.getItemOffsets(outRect, view, parent, state);
    }

    private void renderAlbum(MusicListResponse.Album album, int totalCount) {
        // Header info is only rendered when this list is nested in a BaseHeaderFragment such as
        // AlbumFragment; hosted anywhere else the album details are ignored.
        if (getParentFragment() instanceof BaseHeaderFragment) {
            final SimpleAlbumHeaderInfo albumHeaderInfo = new SimpleAlbumHeaderInfo();
            albumHeaderInfo.setAlbumTitle(album.getName());
            albumHeaderInfo.setAlbumImageUrl(album.getImgUrl());
            albumHeaderInfo.setDescription(album.getDescription());
            String episodeText = String.format(getResources().getString(R.string.text_number_n_episode), totalCount);
            albumHeaderInfo.setAttr3(episodeText);
            ((BaseHeaderFragment) getParentFragment())
                    .renderTitle(albumHeaderInfo, totalCount);
        }
    }

}
