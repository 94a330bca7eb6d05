/*
 * Carries the details of one item click (an id, a link type and value, the clicked View, a title,
 * extra data of any type and a supplier code) and exposes event data through EventCollectable.
 * Each overridden getter returns a field: the event id is id, the parent id is parentEventId, and
 * channelId and clickEventType come back as stored. Some setters return this so calls can be
 * chained, but setId, setLinkType, setValue, setClickView, setChannelId and setParentEventId
 * return void, so a chain has to end before any of them.
 */
package com.elvilio.cloudmusic.bean;

import android.view.View;

import com.elvilio.cloudmusic.utils.EventCollectable;

public class ItemClickModel implements EventCollectable {

    private String id;
    private String linkType;
    private String value;
    private View clickView;
    private String titleText;
    private Object extraData;
    private String supplierCode;
    private int clickEventType;
    private String channelId;
    private String parentEventId;


    /**
     * Compared as text, not as a number. Nothing in this class assigns it, so a model only carries
     * it when a caller sets linkType to it.
     */
    public static final String NONE_LINK_TYPE = "-1";

    public ItemClickModel() {
    }

    public ItemClickModel(String id) {
        this.id = id;
    }

    /**
     * Passing a String selects the String constructor, not this one, because overload resolution
     * prefers the more specific type; cast the argument to Object to store a string as extraData.
     */
    public ItemClickModel(Object extraData) {
        this.extraData = extraData;
    }

    /**
     * Sets the four core fields only: titleText, extraData, supplierCode, channelId and
     * parentEventId stay null, and clickEventType stays 0, until set.
     */
    public ItemClickModel(String id, String linkType, String value, View clickView) {
        this.id = id;
        this.linkType = linkType;
        this.value = value;
        this.clickView = clickView;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public View getClickView() {
        return clickView;
    }

    public void setClickView(View clickView) {
        this.clickView = clickView;
    }

    public String getTitleText() {
        return titleText;
    }

    public ItemClickModel setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public Object getExtraData() {
        return extraData;
    }

    public ItemClickModel setExtraData(Object extraData) {
        this.extraData = extraData;
        return this;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    public ItemClickModel setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
        return this;
    }

    @Override
    public int getClickEventType() {
        return clickEventType;
    }

    @Override
    public String getChannelId() {
        return channelId;
    }


    @Override
    public String getClickEventParentId() {
        return parentEventId;
    }

    /**
     * The event id is the item id itself, so setId also changes what this reports.
     */
    @Override
    public String getClickEventId() {
        return id;
    }

    public ItemClickModel setClickEventType(int clickEventType) {
        this.clickEventType = clickEventType;
        return this;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setParentEventId(String parentEventId) {
        this.parentEventId = parentEventId;
    }

    // The click event id always comes from id, so the argument is ignored
    public ItemClickModel setClickEventId(String clickEventId) {
        // Returning this keeps the call usable inside a chain such as
        // setTitleText(...).setClickEventId(...).
        return this;
    }

    @Override
    public String toString() {
        // clickView and extraData are printed through their own toString, so this output depends
        // on those objects. String fields are quoted and print 'null' when unset.
        return "ItemClickModel{" +
                "id='" + id + '\'' +
                ", linkType='" + linkType + '\'' +
                ", value='" + value + '\'' +
                ", clickView=" + clickView +
                ", titleText='" + titleText + '\'' +
                ", extraData=" + extraData +
                ", supplierCode='" + supplierCode + '\'' +
                ", clickEventType=" + clickEventType +
                ", channelId='" + channelId + '\'' +
                ", parentEventId='" + parentEventId + '\'' +
                '}';
    }
}
