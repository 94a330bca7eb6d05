/*
 * Plain mutable record of one audio track's id, name, artist, URL and image path, filled through
 * setters and read both as playable audio and as a music list row.
 */
package com.elvilio.musiclibrary.view.common.datainterface;

/**
 * 音乐播放实体
 *
 */

public class BaseAudioPlayable implements IAudioPlayable, IMusicItemViewRender {
    /**
     * This type implements neither Parcelable nor Serializable, unlike BaseAlbumClickable.
     */
    private String audioId;
    private String audioName;
    private String audioArtist;
    private String audioUrl;
    private String audioImagePath;


    public BaseAudioPlayable() {

    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setAudioArtist(String audioArtist) {
        this.audioArtist = audioArtist;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setAudioImagePath(String audioImagePath) {
        this.audioImagePath = audioImagePath;
    }

    @Override
    public String getAudioId() {
        return audioId;
    }

    @Override
    public String getAudioName() {
        return audioName;
    }

    @Override
    public String getAudioArtist() {
        return audioArtist;
    }

    @Override
    public String getAudioUrl() {
        return audioUrl;
    }

    @Override
    public String getAudioImagePath() {
        return audioImagePath;
    }

    /**
     * Row mapping: the title is the track name, the description is the artist, the image is the
     * cover path and the download id is audioId; audioUrl has no row getter.
     */
    @Override
    public String getItemTitle() {
        return this.audioName;
    }

    @Override
    public String getItemDescription() {
        return this.audioArtist;
    }

    @Override
    public String getItemImagePath() {
        return this.audioImagePath;
    }

    @Override
    public String getItemDownloadMusicId() {
        return this.audioId;
    }

}
