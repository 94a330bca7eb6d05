package com.elvilio.cloudmusic.bean;

import java.io.Serializable;

/**
 * One numbered title line of a card item (ChipImageBean.dataList) and where a tap on it leads.
 */
public class MusicTitleBean implements Serializable {

    /**
     * Every field type must stay Serializable, since the class travels inside card items.
     */
    private String id;
    private String title;
    private String linkType;
    private String value;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        // Lists every field, so the whole item can be logged.
        return "MusicTitleBean{id='" + id + "', title='" + title + "', linkType='" + linkType
                + "', value='" + value + "'}";
    }
}
