/*
 * Realm table for a recently played album, keyed by album ID, which exposes its stored fields
 * through the RecentPlayManager.RecentAlbum view. RecentPlayMusicTable rows link to rows of this
 * type. Setters fill a new instance, and playTime starts at construction time unless overwritten.
 * getCopyInstance copies every field into a new plain instance.
 */
package com.elvilio.musiclibrary.db.realm.table;

import com.elvilio.musiclibrary.db.realm.source.IEnableCopy;
import com.elvilio.musiclibrary.manager.RecentPlayManager;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class RecentPlayAlbumTable extends RealmObject implements Serializable, RecentPlayManager.RecentAlbum, IEnableCopy<RecentPlayAlbumTable> {
    /**
     * Primary key, so one row per album ID; getRecentAlbumId returns this same value.
     */
    @PrimaryKey
    private String albumId;                     // 专辑ID
    /**
     * Defaults to 1 unless set; the value is carried over by getCopyInstance and printed by
     * toString.
     */
    private int albumSourceType = 1;
    private String albumName;
    private String albumDescription;
    private String albumImageUrl;
    /**
     * Set from the clock at construction, so a reused or copied row keeps its old time until
     * setPlayTime is called.
     */
    private long playTime = System.currentTimeMillis();         // 播放时间

    public RecentPlayAlbumTable() {
    }

    public String getAlbumId() {
        return albumId;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public int getAlbumSourceType() {
        return albumSourceType;
    }

    public void setAlbumSourceType(int albumSourceType) {
        this.albumSourceType = albumSourceType;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumDescription() {
        return albumDescription;
    }

    public void setAlbumDescription(String albumDescription) {
        this.albumDescription = albumDescription;
    }

    public String getAlbumImageUrl() {
        return albumImageUrl;
    }

    public void setAlbumImageUrl(String albumImageUrl) {
        this.albumImageUrl = albumImageUrl;
    }

    public long getPlayTime() {
        return playTime;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

    //***************************************************************************
    //********************************RecentAlbum实现********************************
    //***************************************************************************
    @Override
    public String getRecentAlbumId() {
        // The RecentAlbum getters are direct aliases of the plain getters, so both paths always
        // agree.
        return albumId;
    }

    @Override
    public String getRecentAlbumName() {
        return albumName;
    }

    @Override
    public String getRecentAlbumImagePath() {
        // Returns the stored URL; there is no separate local path field.
        return albumImageUrl;
    }

    @Override
    public String getRecentAlbumDescription() {
        return albumDescription;
    }

    //***************************************************************************
    //********************************IEnableCopy实现********************************
    //***************************************************************************
    @Override
    public RecentPlayAlbumTable getCopyInstance() {
        // Each of the six fields, including playTime and albumSourceType, is assigned into a fresh
        // object, so the copy keeps the source's timestamp instead of its own construction time.
        RecentPlayAlbumTable result = new RecentPlayAlbumTable();
        result.albumId = albumId;
        result.albumSourceType = albumSourceType;
        result.albumName = albumName;
        result.albumDescription = albumDescription;
        result.albumImageUrl = albumImageUrl;
        result.playTime = playTime;
        return result;
    }

    //***************************************************************************
    //********************************特殊方法********************************
    //***************************************************************************
    @Override
    public String toString() {
        // Lists every field, in declaration order.
        return "RecentPlayAlbumTable{" +
                "albumId='" + albumId + '\'' +
                ", albumSourceType=" + albumSourceType +
                ", albumName='" + albumName + '\'' +
                ", albumDescription='" + albumDescription + '\'' +
                ", albumImageUrl='" + albumImageUrl + '\'' +
                ", playTime=" + playTime +
                '}';
    }
}
