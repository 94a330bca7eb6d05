/*
 * Realm table for a recently played track, keyed by music ID. Each row can link to one
 * RecentPlayAlbumTable row, which holds the album's details instead of repeating them here. It
 * stores the track's name, description, path, image URL, a source type and a play time stamped at
 * construction.
 */
package com.elvilio.musiclibrary.db.realm.table;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class RecentPlayMusicTable extends RealmObject implements Serializable {
    /**
     * Primary key, so one row per track ID.
     */
    @PrimaryKey
    private String musicId;
    /**
     * Defaults to 1 unless set, matching the album table's default source type.
     */
    private int musicSourceType = 1;
    /**
     * A Realm object field stores a link to the album row rather than a copy of its values; it is
     * null until setAlbumTable is called.
     */
    private RecentPlayAlbumTable albumTable;
    private String musicName;
    private String musicDescription;
    private String musicPath;
    private String musicImageUrl;
    /**
     * Set from the clock when the object is built; setPlayTime must be called to record a later
     * play.
     */
    private long playTime = System.currentTimeMillis();

    public RecentPlayMusicTable() {
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public int getMusicSourceType() {
        return musicSourceType;
    }

    public void setMusicSourceType(int musicSourceType) {
        this.musicSourceType = musicSourceType;
    }

    public RecentPlayAlbumTable getAlbumTable() {
        return albumTable;
    }

    public void setAlbumTable(RecentPlayAlbumTable albumTable) {
        this.albumTable = albumTable;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicDescription() {
        return musicDescription;
    }

    public void setMusicDescription(String musicDescription) {
        this.musicDescription = musicDescription;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public String getMusicImageUrl() {
        return musicImageUrl;
    }

    public void setMusicImageUrl(String musicImageUrl) {
        this.musicImageUrl = musicImageUrl;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }


    //***************************************************************************
    //********************************特殊方法********************************
    //***************************************************************************
    @Override
    public String toString() {
        // Embeds albumTable's own toString, so the output nests every album field, or prints null
        // when no album is linked.
        return "RecentPlayMusicTable{" +
                "musicId='" + musicId + '\'' +
                ", musicSourceType=" + musicSourceType +
                ", albumTable=" + albumTable +
                ", musicName='" + musicName + '\'' +
                ", musicDescription='" + musicDescription + '\'' +
                ", musicPath='" + musicPath + '\'' +
                ", musicImageUrl='" + musicImageUrl + '\'' +
                ", playTime=" + playTime +
                '}';
    }
}
