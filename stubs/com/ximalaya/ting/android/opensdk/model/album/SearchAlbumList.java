package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

/**
 * Stand-in for the Ximalaya open SDK's album search page (not served): one page of the albums
 * that match a search, and how many pages match.
 */
public class SearchAlbumList extends AlbumList {

    public SearchAlbumList(List<Album> albums, int totalPage) {
        super(albums, totalPage);
    }
}
