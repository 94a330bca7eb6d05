/*
 * Builds a header page for one album: the album id taken from its arguments is handed to a
 * LingxinMusicListFragment, which becomes the sub fragment and fills in the header.
 */
package com.elvilio.musiclibrary.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.fragment.banner.BaseHeaderFragment;

/**
 * 灵心音乐
 */
public class LingxinMusicFragment extends BaseHeaderFragment{
    private LingxinMusicListFragment lingxinMusicListFragment;

    public static LingxinMusicFragment newInstance(String albumId) {
        LingxinMusicFragment fragment = new LingxinMusicFragment();
        Bundle bundle = new Bundle(1);
        // Stored as a Serializable, but the value is a String, so getSubFragment reads it back
        // with getString.
        bundle.putSerializable("albumId", albumId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classical_music_fragment_musiclib;
    }

    @Override
    protected void initView() {
        super.initView();
        //向播放基类存放对象
        addToPageStackManager();
    }

    @Override
    protected Fragment getSubFragment() {
        String albumId = getArguments().getString("albumId");
        lingxinMusicListFragment = LingxinMusicListFragment.newInstance(albumId);
        return lingxinMusicListFragment;
    }
}
