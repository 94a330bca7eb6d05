/*
 * Shows the detail page of one album. A header is built from the album passed in the arguments,
 * and a ChildrenAlbumDetailListFragment below it lists the content. getSubFragment reads the album
 * from the arguments and initData only uses it, so the base class must call getSubFragment before
 * initData.
 */
package com.elvilio.musiclibrary.fragment.new_music;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.cloud.ChildrenAlbumListInfo;
import com.elvilio.musiclibrary.fragment.banner.BaseHeaderFragment;
import com.elvilio.musiclibrary.view.header.SimpleAlbumHeaderInfo;

public class ChildrenAlbumDetailFragment extends BaseHeaderFragment {
    public static final String EXTRA_ALILO_RESOURCE = "extraAliloResourcce";

    private ChildrenAlbumListInfo.ChildrenAlbum myAlbum;
    private SimpleAlbumHeaderInfo albumHeaderInfo;

    public static ChildrenAlbumDetailFragment newInstance(boolean isAliloResourcce, ChildrenAlbumListInfo.ChildrenAlbum
            data, String description) {

        Bundle args = new Bundle();
        // The boolean is stored under EXTRA_ALILO_RESOURCE and passed on unchanged to the list
        // fragment.
        args.putBoolean(EXTRA_ALILO_RESOURCE, isAliloResourcce);
        args.putSerializable("extra_data", data);
        args.putString("descriptionText", description);

        ChildrenAlbumDetailFragment fragment = new ChildrenAlbumDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {
        albumHeaderInfo = new SimpleAlbumHeaderInfo();
        albumHeaderInfo.setAlbumTitle(myAlbum.getName());
        albumHeaderInfo.setAlbumImageUrl(myAlbum.getCoverpath());
        // The album's music count fills the episode-count resource string, which becomes the
        // header's third attribute line.
        String formatString = String.format(getResources().getString(R.string.text_number_n_episode), Integer.valueOf(myAlbum
                .getMusiccount()));
        albumHeaderInfo.setAttr3(formatString);
        albumHeaderInfo.setDescription(getArguments().getString("descriptionText"));
        renderTitle(albumHeaderInfo, myAlbum.getMusiccount());
    }

    @Override
    protected Fragment getSubFragment() {
        // This is the only place myAlbum is assigned.
        myAlbum = (ChildrenAlbumListInfo.ChildrenAlbum) getArguments().getSerializable("extra_data");
        boolean isAliloResourcce = getArguments().getBoolean(EXTRA_ALILO_RESOURCE);
        ChildrenAlbumDetailListFragment fragment = ChildrenAlbumDetailListFragment.newInstance(isAliloResourcce,
                myAlbum);
        return fragment;
    }
}
