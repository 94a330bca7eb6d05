/*
 * Holds an album header's image URL, title, description and three attribute strings as plain
 * fields, set through setters and read back through the IAlbumHeaderInfo getters. Each field stays
 * null until its setter is called, and each getter returns exactly what was last stored.
 */
package com.elvilio.musiclibrary.view.header;

import android.content.Context;

/**
 * Des:专辑中间页面头部, 使用Simple后缀简单显示属性
 */

public class SimpleAlbumHeaderInfo implements IAlbumHeaderInfo {

    private String albumImageUrl;
    private String albumTitle;
    private String description;

    private String attr1;
    private String attr2;
    private String attr3;

    @Override
    public String getHeaderAlbumTitle() {
        return albumTitle;
    }

    @Override
    public String getHeaderImageUrl() {
        return albumImageUrl;
    }

    /**
     * The Context argument is ignored here and in the other attribute and description getters, so
     * stored text comes back as is, with no resource lookup.
     */
    @Override
    public String getHeaderAttr1(Context context) {
        return attr1;
    }

    @Override
    public String getHeaderAttr2(Context context) {
        return attr2;
    }

    @Override
    public String getHeaderAttr3(Context context) {
        return attr3;
    }

    @Override
    public String getHeaderDescription(Context context) {
        return description;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setAlbumImageUrl(String albumImageUrl) {
        this.albumImageUrl = albumImageUrl;
    }

    public void setAttr1(String attr1) {
        this.attr1 = attr1;
    }

    public void setAttr2(String attr2) {
        this.attr2 = attr2;
    }

    public void setAttr3(String attr3) {
        this.attr3 = attr3;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
