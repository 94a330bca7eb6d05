package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

/**
 * Stand-in for the Ximalaya open SDK's track search page (not served): one page of the tracks
 * that match a search, and how many pages match.
 */
public class SearchTrackList {

    private final List<Track> tracks;
    private final int totalPage;

    public SearchTrackList(List<Track> tracks, int totalPage) {
        this.tracks = tracks;
        this.totalPage = totalPage;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
