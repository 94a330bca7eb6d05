/*
 * Holds one track's text fields and serves them through two interfaces, one for playback and one
 * for list rows, so the same object can be played and shown. Each interface getter returns a field
 * as is, with no formatting.
 */
package com.elvilio.musiclibrary.bean.newbanner;

import com.elvilio.musiclibrary.view.common.datainterface.IAudioPlayable;
import com.elvilio.musiclibrary.view.common.datainterface.IMusicItemViewRender;
import java.io.Serializable;

/**
 * A track of the cloud music server, as banners, subjects, rankings and searches list it.
 */
public class Music implements Serializable, IAudioPlayable, IMusicItemViewRender {
    private String id;
    private String name;
    /**
     * Artist has no setter in this class. It feeds both getAudioArtist and getItemDescription, so
     * a row's second line and the player's artist always match.
     */
    private String artist;
    private String audioUrl;
    private String imgUrl;
    private String description;
    /**
     * Kept as text; nothing here parses it as a date.
     */
    private String publishtime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtist() {
        return artist;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPublishtime() {
        return publishtime;
    }

    public void setPublishtime(String publishtime) {
        this.publishtime = publishtime;
    }

    /**
     * The playback id and getItemDownloadMusicId both return id, so setId changes both at once.
     */
    @Override
    public String getAudioId() {
        return id;
    }

    @Override
    public String getAudioName() {
        return name;
    }

    @Override
    public String getAudioArtist() {
        return artist;
    }

    @Override
    public String getAudioImagePath() {
        return imgUrl;
    }

    @Override
    public String getItemTitle() {
        return name;
    }

    @Override
    public String getItemDescription() {
        return artist;
    }

    /**
     * Reads the same field as getAudioImagePath, so a null imgUrl gives null in both.
     */
    @Override
    public String getItemImagePath() {
        return imgUrl;
    }

    @Override
    public String getItemDownloadMusicId() {
        return id;
    }
}
