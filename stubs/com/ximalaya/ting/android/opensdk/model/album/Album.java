package com.ximalaya.ting.android.opensdk.model.album;

import org.json.JSONObject;

/**
 * Stand-in for the Ximalaya open SDK's album (not served): one album of the stand-in's catalogue,
 * in one category, with the count of its tracks. It is also what Track.getAlbum() gives. The
 * catalogue has one cover address for all three sizes.
 */
public class Album {

    private final long id;
    private final long categoryId;
    private final String albumTitle;
    private final String albumTags;
    private final String albumIntro;
    private final long playCount;
    private final long includeTrackCount;
    private final String coverUrl;

    public Album(JSONObject json, long includeTrackCount) {
        id = json.optLong("id");
        categoryId = json.optLong("category_id");
        albumTitle = json.optString("title");
        albumTags = json.optString("tags");
        albumIntro = json.optString("intro");
        playCount = json.optLong("play_count");
        coverUrl = json.optString("cover", null);
        this.includeTrackCount = includeTrackCount;
    }

    public long getId() {
        return id;
    }

    public long getAlbumId() {
        return id;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumTags() {
        return albumTags;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getIncludeTrackCount() {
        return includeTrackCount;
    }

    public String getCoverUrlLarge() {
        return coverUrl;
    }

    public String getCoverUrlMiddle() {
        return coverUrl;
    }

    public String getCoverUrlSmall() {
        return coverUrl;
    }
}
