/*
 * Plain holder of a catalogue category: id and name can be read and written, while code and icon
 * have only setters here, so this class stores them but never reads them back.
 */
package com.elvilio.musiclibrary.bean;

/**
 * A category (column) of the catalogue, made from a Ximalaya category.
 */
public class Column {
    private String id;
    private String code;
    private String name;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
