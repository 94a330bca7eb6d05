/*
 * Serializable holder for one album whose id, name, imgUrl and description can be read and
 * written, while code has only a getter.
 */
package com.elvilio.musiclibrary.bean.newbanner;

import java.io.Serializable;

/**
 * An album of a banner subject; code names its supplier ("ximalaya" for Ximalaya albums).
 */
public class Album implements Serializable {
    private String id;
    /**
     * code has no setter, so it stays null unless the field itself is written. A test such as
     * "ximalaya".equals(album.getCode()) is false for a null code instead of throwing.
     */
    private String code;
    private String name;
    private String imgUrl;
    private String description;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
