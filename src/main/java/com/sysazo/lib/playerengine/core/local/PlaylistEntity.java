/*
 * Holds one song from the media store as a fixed record: the constructor stores all six values
 * once, every field is final, and each getter returns its field unchanged. No argument is checked,
 * so a null url, title or artist is kept and later returned as null.
 */
package com.sysazo.lib.playerengine.core.local;

/**
 * A song found in the phone's media store.
 */
public class PlaylistEntity {
    private final long id;
    private final String url;
    private final String title;
    private final String artist;
    private final int duration;
    private final long albumid;

    public PlaylistEntity(long id, String url, String title, String artist, int duration, long albumid) {
        this.id = id;
        this.url = url;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
        this.albumid = albumid;
    }

    public long getId() {
        return id;
    }

    /**
     * @return the file's path
     */
    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    /**
     * @return length in milliseconds
     */
    public int getDuration() {
        return duration;
    }

    public long getAlbumid() {
        return albumid;
    }
}
