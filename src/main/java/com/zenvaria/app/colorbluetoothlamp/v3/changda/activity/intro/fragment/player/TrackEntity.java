/*
 * Mutable bean holding a track's display text, audio URL, duration and progress. It implements
 * both Track and Playable, and getPlayable returns the same object, so updates to duration or
 * progress are seen through either interface.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.core.Playable;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.core.Track;

public class TrackEntity implements Track, Playable {

    private String trackName;
    private String trackArtist;
    private String trackAudioUrl;
    private String trackImage;
    private String trackDescription;
    private int duration;
    private int progress;

    public TrackEntity() {
    }

    /**
     * The identity is the audio URL, so entities with the same URL share an id. It stays null
     * until setTrackAudioUrl is called.
     */
    @Override public String getId() {
        return this.trackAudioUrl;
    }



    @Override public String getTrackName() {
        return trackName;
    }

    public void setTrackName(String trackName) {
        this.trackName = trackName;
    }

    @Override public String getTrackArtist() {
        return trackArtist;
    }

    public void setTrackArtist(String trackArtist) {
        this.trackArtist = trackArtist;
    }

    @Override public String getTrackAudioUrl() {
        return trackAudioUrl;
    }

    public void setTrackAudioUrl(String trackAudioUrl) {
        this.trackAudioUrl = trackAudioUrl;
    }

    @Override public String getTrackImage() {
        return trackImage;
    }

    public void setTrackImage(String trackImage) {
        this.trackImage = trackImage;
    }

    @Override public String getTrackDescription() {
        return trackDescription;
    }

    /**
     * Returns this object rather than a separate playable, so playback state set through
     * setDuration and setProgress lives on the track itself.
     */
    @Override public Playable getPlayable() {
        return this;
    }

    public void setTrackDescription(String trackDescription) {
        this.trackDescription = trackDescription;
    }

    @Override public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Prints only the name and URL; artist, image, description, duration and progress are left
     * out.
     */
    @Override public String toString() {
        return "TrackEntity{" +
                "trackName='" + trackName + '\'' +
                ", trackAudioUrl='" + trackAudioUrl + '\'' +
                '}';
    }
}
