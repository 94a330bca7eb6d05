/*
 * Builds an album page on BaseHeaderFragment. getInstance stores the album id and an optional
 * description in the arguments. getSubFragment turns the id into an AlbumListFragment, which fills
 * the list and the header. initData puts the description into the header, or the filler text when
 * none was given.
 */
package com.elvilio.musiclibrary.fragment.banner;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 需要传入albumId获取专辑列表
 */
public class AlbumFragment extends BaseHeaderFragment {

    /**
     * Filler used as the header description when getInstance was called without one, or with null.
     */
    public static final String DEFAULT_FILL_TEXT = "HelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHelloHello";

    public static AlbumFragment getInstance(String albumId, String descriptionText) {
        AlbumFragment fragment = new AlbumFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("albumId", albumId);
        bundle.putString("descriptionText", descriptionText);
        fragment.setArguments(bundle);
        return fragment;

    }

    public static AlbumFragment getInstance(String albumId) {
        return getInstance(albumId, null);
    }

    @Override
    protected Fragment getSubFragment() {
        // Reads the id stored by getInstance under "albumId"; BaseHeaderFragment.initBase calls
        // this to create its only child page.
        return AlbumListFragment.newInstance(getArguments().getString("albumId"));
    }

    @Override
    protected void initData() {
        super.initData();
        String descriptionText = getArguments().getString("descriptionText");
        // A null description, including the one-argument getInstance case, falls back to
        // DEFAULT_FILL_TEXT.
        if (descriptionText != null) {
            setDescriptionText(descriptionText);
        } else {
            setDescriptionText(DEFAULT_FILL_TEXT);
        }
    }
}
