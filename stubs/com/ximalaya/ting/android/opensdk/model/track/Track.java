package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import org.json.JSONObject;

/**
 * Stand-in for the Ximalaya open SDK's track (not served): one playable track, from the stand-in's
 * catalogue (with its album, whose cover it shows) or made by the app from its own music.
 */
public class Track extends PlayableModel {

    private String trackTitle;
    private String trackTags;
    private String trackIntro;
    private String playUrl32;
    private String coverUrlLarge;
    private String coverUrlMiddle;
    private String coverUrlSmall;
    private Album album;

    public Track() {
    }

    public Track(JSONObject json, Album album, String playUrl) {
        setDataId(json.optLong("id"));
        trackTitle = json.optString("title");
        trackTags = json.optString("tags");
        trackIntro = json.optString("intro");
        playUrl32 = playUrl;
        coverUrlLarge = coverUrlMiddle = coverUrlSmall = album.getCoverUrlLarge();
        this.album = album;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public String getTrackTags() {
        return trackTags;
    }

    public void setTrackTags(String trackTags) {
        this.trackTags = trackTags;
    }

    public String getTrackIntro() {
        return trackIntro;
    }

    public String getPlayUrl32() {
        return playUrl32;
    }

    public void setPlayUrl32(String playUrl32) {
        this.playUrl32 = playUrl32;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public void setCoverUrlLarge(String coverUrlLarge) {
        this.coverUrlLarge = coverUrlLarge;
    }

    public String getCoverUrlMiddle() {
        return coverUrlMiddle;
    }

    public void setCoverUrlMiddle(String coverUrlMiddle) {
        this.coverUrlMiddle = coverUrlMiddle;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public void setCoverUrlSmall(String coverUrlSmall) {
        this.coverUrlSmall = coverUrlSmall;
    }

    public Album getAlbum() {
        return album;
    }
}
