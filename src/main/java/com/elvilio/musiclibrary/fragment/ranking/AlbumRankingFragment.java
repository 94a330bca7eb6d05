/*
 * Shows an album ranking page. The album response passed in the arguments is handed to a
 * SubjectAlbumFragment, which fills the pager of the collapsible header base. The same response
 * supplies the header's name, description and image.
 */
package com.elvilio.musiclibrary.fragment.ranking;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elvilio.musiclibrary.bean.newbanner.SubjectAlbumResponse;
import com.elvilio.musiclibrary.fragment.banner.SubjectAlbumFragment;
import com.elvilio.musiclibrary.view.header.IRankingHeaderInfo;

public class AlbumRankingFragment extends BaseRankingHeaderFragment {
    private SubjectAlbumResponse subjectAlbumResponse;

    /**
     * Puts the replace layout id and the album response into the arguments bundle so they survive
     * fragment recreation. getSubFragment reads the response back from there.
     */
    public static AlbumRankingFragment newInstance(int replaceId, SubjectAlbumResponse subjectAlbumResponse) {
        Bundle bundle = new Bundle();
        bundle.putInt("replaceLayoutId", replaceId);
        bundle.putSerializable("subjectAlbumResponse", subjectAlbumResponse);
        AlbumRankingFragment fragment = new AlbumRankingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Fragment getSubFragment() {
        // The header callbacks created in initData dereference this field, so it has to be
        // assigned here before initData runs. A missing argument would leave it null and make
        // those callbacks throw.
        subjectAlbumResponse = (SubjectAlbumResponse) getArguments().getSerializable("subjectAlbumResponse");
        SubjectAlbumFragment fragmentAlbum = SubjectAlbumFragment.getInstance(getReplaceLayoutId(), subjectAlbumResponse, false);
        return fragmentAlbum;
    }

    @Override
    protected void initData() {
        super.initData();
        // Each getter reads the response's content data on demand rather than copying the values
        // once.
        renderTitle(new IRankingHeaderInfo() {
            @Override
            public String getName() {
                return subjectAlbumResponse.getContent().getData().getName();
            }

            @Override
            public String getDescription() {
                return subjectAlbumResponse.getContent().getData().getDescription();
            }

            @Override
            public String getImagePath() {
                return subjectAlbumResponse.getContent().getData().getImgPath();
            }
        });
    }
}
