/*
 * Holds one album's id, name, description and image path, and returns the same four fields through
 * several interfaces, so one object can act as a clickable album, an album list row and a
 * recent-play record. Fields are filled through the setters after the no-argument constructor, or
 * restored from a Parcel through CREATOR. The class is both Serializable and Parcelable, and the
 * Parcel form writes and reads the four strings in one fixed order.
 */
package com.elvilio.musiclibrary.view.common.datainterface;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.elvilio.musiclibrary.manager.RecentPlayManager;

import java.io.Serializable;

/**
 * 专辑数据实体
 *
 */

public class BaseAlbumClickable implements IAlbumClickable, IAlbumItemViewRender, RecentPlayManager.RecentAlbum, Serializable,Parcelable {
    /**
     * getAlbumId, getRecentAlbumId and getAlbumItemAlbumId all read this field, so the three ids
     * always agree.
     */
    private String albumId;
    private String albumName;
    private String albumDescription;
    private String albumImagePath;


    public BaseAlbumClickable() {

    }


    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setAlbumDescription(String albumDescription) {
        this.albumDescription = albumDescription;
    }

    public void setAlbumImagePath(String albumImagePath) {
        this.albumImagePath = albumImagePath;
    }

    @Override
    public String getAlbumId() {
        return albumId;
    }

    @Override
    public String getAlbumName() {
        return albumName;
    }

    @Override
    public String getAlbumDescription() {
        return albumDescription;
    }

    @Override
    public String getAlbumImagePath() {
        return albumImagePath;
    }

    /**
     * The RecentAlbum getters return the same fields as the album getters, so a recent-play record
     * made from this object matches what the list shows.
     */
    @Override
    public String getRecentAlbumId() {
        return albumId;
    }

    @Override
    public String getRecentAlbumName() {
        return albumName;
    }

    @Override
    public String getRecentAlbumImagePath() {
        return albumImagePath;
    }

    @Override
    public String getRecentAlbumDescription() {
        return albumDescription;
    }

    @Override
    public String getAlbumItemTitle() {
        return this.albumName;
    }

    /**
     * Both description slots return albumDescription, and the Context argument is not used here.
     */
    @Override
    public String getAlbumItemDescription1(Context context) {
        return this.albumDescription;
    }

    @Override
    public String getAlbumItemDescription2(Context context) {
        return this.albumDescription;
    }

    @Override
    public String getAlbumItemImagePath() {
        return this.albumImagePath;
    }

    @Override
    public String getAlbumItemAlbumId() {
        return this.albumId;
    }


    @Override
    public String toString() {
        return "BaseAlbumClickable{" +
                "albumId='" + albumId + '\'' +
                ", albumName='" + albumName + '\'' +
                ", albumDescription='" + albumDescription + '\'' +
                ", albumImagePath='" + albumImagePath + '\'' +
                '}';
    }

    /**
     * Zero means no file descriptors or other special objects are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the protected Parcel constructor; swapping two
     * writes would, for example, put the name into albumId when the object is read back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.albumId);
        dest.writeString(this.albumName);
        dest.writeString(this.albumDescription);
        dest.writeString(this.albumImagePath);
    }

    protected BaseAlbumClickable(Parcel in) {
        this.albumId = in.readString();
        this.albumName = in.readString();
        this.albumDescription = in.readString();
        this.albumImagePath = in.readString();
    }

    /**
     * The Parcelable contract needs this; createFromParcel calls the Parcel constructor, and
     * newArray returns an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<BaseAlbumClickable> CREATOR = new Parcelable.Creator<BaseAlbumClickable>() {
        @Override
        public BaseAlbumClickable createFromParcel(Parcel source) {
            return new BaseAlbumClickable(source);
        }

        @Override
        public BaseAlbumClickable[] newArray(int size) {
            return new BaseAlbumClickable[size];
        }
    };
}
