package com.ximalaya.ting.android.opensdk.model.track;

import java.util.List;

/**
 * Stand-in for the Ximalaya open SDK's track page of an album (not served): the tracks of one
 * page, the album's track and page counts, and its title and cover.
 */
public class TrackList {

    private final List<Track> tracks;
    private final int totalCount;
    private final int totalPage;
    private final String albumTitle;
    private final String coverUrlLarge;

    public TrackList(List<Track> tracks, int totalCount, int totalPage, String albumTitle, String coverUrlLarge) {
        this.tracks = tracks;
        this.totalCount = totalCount;
        this.totalPage = totalPage;
        this.albumTitle = albumTitle;
        this.coverUrlLarge = coverUrlLarge;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }
}
