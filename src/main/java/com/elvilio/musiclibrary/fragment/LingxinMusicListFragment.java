/*
 * Loads one album's tracks page by page from the cloud service and passes each page, with its page
 * number and total page count, to the base class for listing. Each parsed reply also fills the
 * parent's header with the album's name, image, description and track count.
 */
package com.elvilio.musiclibrary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.newbanner.MusicListResponse;
import com.elvilio.musiclibrary.fragment.banner.BaseHeaderFragment;
import com.elvilio.musiclibrary.fragment.common.BaseAudioNetFragment;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.view.header.SimpleAlbumHeaderInfo;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * 灵心音乐专辑的音乐列表
 */
public class LingxinMusicListFragment extends BaseAudioNetFragment{
    public static final String EXTRA_DATA = "extra_data";
    private String mAlbumId;

    public static LingxinMusicListFragment newInstance(String albumId) {
        Bundle args = new Bundle();
        args.putString(EXTRA_DATA, albumId);
        LingxinMusicListFragment fragment = new LingxinMusicListFragment();
        fragment.setArguments(args);
        return fragment ;
    }

    @Override
    protected void initBase() {
        super.initBase();
        // Written with putString in newInstance; a String read back through getSerializable is
        // unchanged.
        mAlbumId = (String) getArguments().getSerializable(EXTRA_DATA);
    }

    @Override
    public Call<ResponseBody> getCall(CloudMusicHandle cloudMusicHandle, int pageNum) {
        // Requests page pageNum, with 10 tracks a page.
        return cloudMusicHandle.getAlbumAudioList(mAlbumId, pageNum, 10);
    }

    @Override
    protected void onRequestSuccess(int pageNum, String js) {
        // A reply that does not parse is dropped, with no list update and no header change.
        MusicListResponse bean = (MusicListResponse) parse(js, MusicListResponse.class);
        if (bean != null) {
            MusicListResponse.Page page = bean.getContent().getPage();
            onLoadSuccess(page.getList(), page.getPageNo(), page.getTotalPage());
            MusicListResponse.Album album = bean.getContent().getAlbum();
            renderAlbum(album, page.getCount());
        }
    }

    @Override
    protected String getAudioListTag() {
        // Gives one tag per album, e.g. album 42 gives LingxinMusic_42.
        return "LingxinMusic_" + mAlbumId;
    }

    /**
     * 刷新头部的数据
     * @param album 专辑
     * @param count 数目
     */
    private void renderAlbum(MusicListResponse.Album album, int count) {
        Fragment parent = getParentFragment();
        // Only a BaseHeaderFragment parent has a header to fill; with any other parent nothing
        // happens.
        if (parent instanceof BaseHeaderFragment) {
            BaseHeaderFragment frag = (BaseHeaderFragment) parent;
            SimpleAlbumHeaderInfo headerInfo = new SimpleAlbumHeaderInfo();
            headerInfo.setAlbumTitle(album.getName());
            headerInfo.setAlbumImageUrl(album.getImgUrl());
            headerInfo.setDescription(album.getDescription());
            // The episode label uses the total track count, e.g. 12 is formatted into
            // text_number_n_episode.
            String nEpisode = String.format(getResources().getString(R.string.text_number_n_episode), count);
            headerInfo.setAttr3(nEpisode);
            frag.renderTitle(headerInfo, count);
        }
    }
}
