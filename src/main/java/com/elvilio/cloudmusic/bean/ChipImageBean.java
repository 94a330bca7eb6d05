/*
 * Holds one item of a module card: an image, three corner overlays (left-top, right-top,
 * left-bottom) that each have an icon path and text, a play icon, a title, two description texts,
 * a "more" label with an icon, and two attribute slots that each have an icon path and a title. It
 * also holds a jump type and value, a sort key, a supplier code and a nested list of
 * MusicTitleBean entries. The accessors only store and return fields, with no checks, so any
 * string or the list may be null and sort defaults to 0.
 */
package com.elvilio.cloudmusic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an item also serializes dataList, so the list object and each MusicTitleBean in it
 * must be serializable too; otherwise writing it fails with NotSerializableException.
 */
public class ChipImageBean implements Serializable {

    //模块项id
    private String id;

    //图片地址
    private String iconPath;

    //标题左上图图标路径
    private String leftTopIconPath;

    //标题左上文字
    private String leftTopTitle;

    //右上图标路径
    private String rightTopIconPath;

    //右上文字
    private String rightTopTitle;

    //左下图标
    private String leftBottomIconPath;

    //左下文字
    private String leftBottomTitle;

    //点播放图标
    private String playIconPath;

    //标题
    private String title;

    //描述
    private String description;

    //相关描述
    private String relatedDescribe;

    //更多标题
    private String moreTitle;

    //更多图标路径
    private String moreIconPath;

    //属性1图标路径
    private String attributeOneIconPath;

    //属性1标题
    private String attributeOneTitle;

    //属性2图标路径
    private String attributeTwoIconPath;

    //属性2标题
    private String attributeTwoTitle;

    //跳转类型
    private String jumpType;

    //跳转值
    private String jumpValue;

    //数据列表
    private List<MusicTitleBean> dataList;

    //排序
    private int sort;

    //供应商码
    private String supplierCode;


    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getIconPath() {
        return iconPath;
    }

    /**
     * Each corner slot is a pair of independent fields. Setting the icon path leaves the matching
     * title untouched, so a slot may carry an icon, text, both or neither.
     */
    public void setLeftTopIconPath(String leftTopIconPath) {
        this.leftTopIconPath = leftTopIconPath;
    }

    public String getLeftTopIconPath() {
        return leftTopIconPath;
    }

    public void setLeftTopTitle(String leftTopTitle) {
        this.leftTopTitle = leftTopTitle;
    }

    public String getLeftTopTitle() {
        return leftTopTitle;
    }

    public void setRightTopIconPath(String rightTopIconPath) {
        this.rightTopIconPath = rightTopIconPath;
    }

    public String getRightTopIconPath() {
        return rightTopIconPath;
    }

    public void setRightTopTitle(String rightTopTitle) {
        this.rightTopTitle = rightTopTitle;
    }

    public String getRightTopTitle() {
        return rightTopTitle;
    }

    public void setLeftBottomIconPath(String leftBottomIconPath) {
        this.leftBottomIconPath = leftBottomIconPath;
    }

    public String getLeftBottomIconPath() {
        return leftBottomIconPath;
    }

    public void setLeftBottomTitle(String leftBottomTitle) {
        this.leftBottomTitle = leftBottomTitle;
    }

    public String getLeftBottomTitle() {
        return leftBottomTitle;
    }

    /**
     * The play icon path is a separate field from iconPath, so an item can have an image with no
     * play icon, or the reverse.
     */
    public void setPlayIconPath(String playIconPath) {
        this.playIconPath = playIconPath;
    }

    public String getPlayIconPath() {
        return playIconPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setRelatedDescribe(String relatedDescribe) {
        this.relatedDescribe = relatedDescribe;
    }

    public String getRelatedDescribe() {
        return relatedDescribe;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public void setMoreIconPath(String moreIconPath) {
        this.moreIconPath = moreIconPath;
    }

    public String getMoreIconPath() {
        return moreIconPath;
    }

    /**
     * The attribute slots follow the same pattern: attributeOne and attributeTwo each keep an icon
     * path and a title that are set separately, with no link between the two slots.
     */
    public void setAttributeOneIconPath(String attributeOneIconPath) {
        this.attributeOneIconPath = attributeOneIconPath;
    }

    public String getAttributeOneIconPath() {
        return attributeOneIconPath;
    }

    public void setAttributeOneTitle(String attributeOneTitle) {
        this.attributeOneTitle = attributeOneTitle;
    }

    public String getAttributeOneTitle() {
        return attributeOneTitle;
    }

    public void setAttributeTwoIconPath(String attributeTwoIconPath) {
        this.attributeTwoIconPath = attributeTwoIconPath;
    }

    public String getAttributeTwoIconPath() {
        return attributeTwoIconPath;
    }

    public void setAttributeTwoTitle(String attributeTwoTitle) {
        this.attributeTwoTitle = attributeTwoTitle;
    }

    public String getAttributeTwoTitle() {
        return attributeTwoTitle;
    }

    /**
     * jumpType and jumpValue are stored independently; nothing here checks that a value is present
     * for a given type, or the reverse.
     */
    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public String getJumpType() {
        return jumpType;
    }

    public void setJumpValue(String jumpValue) {
        this.jumpValue = jumpValue;
    }

    public String getJumpValue() {
        return jumpValue;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list are
     * visible through getDataList and in toString.
     */
    public void setDataList(List<MusicTitleBean> dataList) {
        this.dataList = dataList;
    }

    public List<MusicTitleBean> getDataList() {
        return dataList;
    }

    /**
     * sort is a primitive int, so an unset sort reads as 0, the same as an explicit 0.
     */
    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSupplierCode() {
        return supplierCode;
    }

    /**
     * Stored as given; nothing here ties it to the supplierCode of the CardBean that holds this
     * item.
     */
    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, except that dataList moves to the end. String
        // fields are quoted, so an unset one shows as 'null'. dataList is rendered by the list's
        // own toString, which for standard lists gives [] when empty, and it prints null when the
        // list is unset.
        return "ChipImageBean{" +
                "id='" + id + '\'' +
                ", iconPath='" + iconPath + '\'' +
                ", leftTopIconPath='" + leftTopIconPath + '\'' +
                ", leftTopTitle='" + leftTopTitle + '\'' +
                ", rightTopIconPath='" + rightTopIconPath + '\'' +
                ", rightTopTitle='" + rightTopTitle + '\'' +
                ", leftBottomIconPath='" + leftBottomIconPath + '\'' +
                ", leftBottomTitle='" + leftBottomTitle + '\'' +
                ", playIconPath='" + playIconPath + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", relatedDescribe='" + relatedDescribe + '\'' +
                ", moreTitle='" + moreTitle + '\'' +
                ", moreIconPath='" + moreIconPath + '\'' +
                ", attributeOneIconPath='" + attributeOneIconPath + '\'' +
                ", attributeOneTitle='" + attributeOneTitle + '\'' +
                ", attributeTwoIconPath='" + attributeTwoIconPath + '\'' +
                ", attributeTwoTitle='" + attributeTwoTitle + '\'' +
                ", jumpType='" + jumpType + '\'' +
                ", jumpValue='" + jumpValue + '\'' +
                ", sort=" + sort +
                ", supplierCode='" + supplierCode + '\'' +
                ", dataList=" + dataList +
                '}';
    }
}
