/*
 * Serializable data holder for an album, with a getter and setter pair for each field. Through its
 * two interfaces it also feeds the recent-play list and the album item view, and both read id,
 * name, the large cover coverpath_l and albumintroduce, so those four fields drive both.
 * getAlbumItemDescription2 turns musicCount into a localised episode count. toString prints only
 * id, name, musicCount, store and download.
 */
package com.elvilio.musiclibrary.bean;

import android.content.Context;
import android.text.TextUtils;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.manager.RecentPlayManager;
import com.elvilio.musiclibrary.view.common.datainterface.IAlbumItemViewRender;

import java.io.Serializable;

/**
 * An album of the music library, as the collected-album table keeps it. tag holds the id of the
 * track to start from; store marks a collected (subscribed) album, download a downloaded one.
 */
public class MyAlbum implements Serializable, RecentPlayManager.RecentAlbum, IAlbumItemViewRender {
    /**
     * This value is returned both as the recent album id and as the album item id.
     */
    private String id;
    private String name;
    private String name_en;
    private String title;
    private String classid;
    private String agename;
    /**
     * The count is kept as text, and getAlbumItemDescription2 shows it only when every character
     * is a digit.
     */
    private String musicCount;
    private String type;
    private String plays_count;
    /**
     * This is the only cover size that either interface returns; coverpath_m and coverpath_s are
     * plain fields.
     */
    private String coverpath_l;
    private String coverpath_m;
    private String coverpath_s;
    /**
     * This text serves both as the recent album description and as the first item description
     * line.
     */
    private String albumintroduce;
    private String tag;
    private boolean store;
    private boolean download;

    public MyAlbum() {
    }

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

    public String getName_en() {
        return name_en;
    }

    public void setName_en(String name_en) {
        this.name_en = name_en;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClassid() {
        return classid;
    }

    public void setClassid(String classid) {
        this.classid = classid;
    }

    public String getAgename() {
        return agename;
    }

    public void setAgename(String agename) {
        this.agename = agename;
    }

    public String getMusicCount() {
        return musicCount;
    }

    public void setMusicCount(String musicCount) {
        this.musicCount = musicCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlays_count() {
        return plays_count;
    }

    public void setPlays_count(String plays_count) {
        this.plays_count = plays_count;
    }

    public String getCoverpath_l() {
        return coverpath_l;
    }

    public void setCoverpath_l(String coverpath_l) {
        this.coverpath_l = coverpath_l;
    }

    public String getCoverpath_m() {
        return coverpath_m;
    }

    public void setCoverpath_m(String coverpath_m) {
        this.coverpath_m = coverpath_m;
    }

    public String getCoverpath_s() {
        return coverpath_s;
    }

    public void setCoverpath_s(String coverpath_s) {
        this.coverpath_s = coverpath_s;
    }

    public String getAlbumintroduce() {
        return albumintroduce;
    }

    public void setAlbumintroduce(String albumintroduce) {
        this.albumintroduce = albumintroduce;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isStore() {
        return store;
    }

    public void setStore(boolean store) {
        this.store = store;
    }

    public boolean isDownload() {
        return download;
    }

    public void setDownload(boolean download) {
        this.download = download;
    }

    /**
     * Each getRecentAlbum* method returns the same field as the getAlbumItem* method of the same
     * role, so a change to one mapping should be mirrored in the other.
     */
    @Override
    public String getRecentAlbumId() {
        return id;
    }

    @Override
    public String getRecentAlbumName() {
        return name;
    }

    @Override
    public String getRecentAlbumImagePath() {
        return coverpath_l;
    }

    @Override
    public String getRecentAlbumDescription() {
        return albumintroduce;
    }

    @Override
    public String getAlbumItemTitle() {
        return name;
    }

    @Override
    public String getAlbumItemDescription1(Context context) {
        // The context is not used here, and the raw introduction is returned, which may be null.
        return albumintroduce;
    }

    /**
     * The number of episodes, when the count is known.
     */
    @Override
    public String getAlbumItemDescription2(Context context) {
        // Null or empty text, or any non-digit character as in "12 " or "-3", gives null, so
        // Integer.valueOf below never receives a sign or a space.
        if (TextUtils.isEmpty(musicCount) || !TextUtils.isDigitsOnly(musicCount)) {
            return null;
        }
        // For example, musicCount "12" passes the Integer 12 into the text_number_n_episode
        // pattern, and the final wording comes from that resource.
        return String.format(context.getResources().getString(R.string.text_number_n_episode), Integer.valueOf(musicCount));
    }

    @Override
    public String getAlbumItemImagePath() {
        return coverpath_l;
    }

    @Override
    public String getAlbumItemAlbumId() {
        return id;
    }

    @Override
    public String toString() {
        // The cover paths, introduction and tag are left out of this text.
        return "MyAlbum{id='" + id + "', name='" + name + "', musicCount='" + musicCount + "', store=" + store
                + ", download=" + download + '}';
    }
}
