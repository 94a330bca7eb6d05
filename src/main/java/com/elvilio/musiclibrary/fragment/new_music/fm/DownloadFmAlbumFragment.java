/*
 * Header page for a downloaded FM album. getSubFragment reads the album record from the arguments
 * and returns the track list page. initData fills the header title and image from that same
 * record, and myAlbum is set only in getSubFragment, so initData relies on it having run first.
 * The header's more button turns the record into a MyAlbum, sets it as the prepared recent album,
 * and replaces the header content with the album detail page.
 */
package com.elvilio.musiclibrary.fragment.new_music.fm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.bean.MyAlbum;
import com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable;
import com.elvilio.musiclibrary.fragment.banner.BaseHeaderFragment;
import com.elvilio.musiclibrary.manager.RecentPlayManager;
import com.elvilio.musiclibrary.view.header.SimpleAlbumHeaderInfo;

public class DownloadFmAlbumFragment extends BaseHeaderFragment {
    private SimpleAlbumHeaderInfo albumHeaderInfo;
    private DownloadedFMAlbumTable myAlbum;

    public static DownloadFmAlbumFragment newInstance(int replaceLaoutId, DownloadedFMAlbumTable album, String descriptoinStr) {
        DownloadFmAlbumFragment f = new DownloadFmAlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("replaceLayoutId", replaceLaoutId);
        // "extra_data" matches DownloadFMAlbumListFragment.EXTRA_DATA, the key getSubFragment
        // reads back.
        bundle.putSerializable("extra_data", album);
        bundle.putString("descriptionText", descriptoinStr);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void initData() {
        headerView.setMoreTextView(true);
        headerView.setMoreTextViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAlbum album = new MyAlbum();
                // The numeric album id is stored as a string on MyAlbum.
                album.setId(String.valueOf(myAlbum.getAlbumID()));
                album.setName(myAlbum.getAlbumName());
                album.setAlbumintroduce(myAlbum.getAlbumDescription());
                album.setCoverpath_l(myAlbum.getAlbumImageUrl());
                RecentPlayManager.setPrepareRecentAlbum( album);
                FmAlbumDetailFragment f =FmAlbumDetailFragment.newInstance(getReplaceLayoutId(), album, album.getAlbumintroduce(), false);
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.layout_base_header_content, f)
                        .commit();
            }
        });
        albumHeaderInfo = new SimpleAlbumHeaderInfo();
        albumHeaderInfo.setAlbumTitle(myAlbum.getAlbumName());
        albumHeaderInfo.setAlbumImageUrl(myAlbum.getAlbumImageUrl());
        renderTitle(albumHeaderInfo, 0);
    }

    @Override
    protected Fragment getSubFragment() {
        myAlbum = (DownloadedFMAlbumTable) getArguments().getSerializable("extra_data");
        return DownloadFMAlbumListFragment.newInstance(getReplaceLayoutId(), myAlbum);
    }
}
