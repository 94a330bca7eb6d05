/*
 * Holds one module card: a title with its icon, a "more" link given as a jump type and value, a
 * style sign, a sort key, a supplier code and the list of ChipImageBean items shown inside the
 * card. The accessors only store and return fields, with no checks, so any field may be null and
 * sort defaults to 0. The class is Serializable, so writing a card also writes cardBlockList, and
 * that list and each item in it must serialize as well.
 */
package com.elvilio.cloudmusic.bean;

import java.io.Serializable;
import java.util.List;

public class CardBean implements Serializable {

    //模块卡片id
    private String id;

    //模块卡片标题
    private String title;

    //标题图标路径
    private String titleIconPath;

    //更多标题
    private String moreTitle;

    //更多标题图标路径
    private String moreTitleIconPath;

    //更多跳转类型
    private String moreJumpType;

    //更多跳转值
    private String moreJumpValue;

    //卡片风格标识
    private String styleSign;

    //模块卡片项数据
    private List<ChipImageBean> cardBlockList;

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

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitleIconPath(String titleIconPath) {
        this.titleIconPath = titleIconPath;
    }

    public String getTitleIconPath() {
        return titleIconPath;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public void setMoreTitleIconPath(String moreTitleIconPath) {
        this.moreTitleIconPath = moreTitleIconPath;
    }

    public String getMoreTitleIconPath() {
        return moreTitleIconPath;
    }

    public void setMoreJumpType(String moreJumpType) {
        this.moreJumpType = moreJumpType;
    }

    public String getMoreJumpType() {
        return moreJumpType;
    }

    public void setMoreJumpValue(String moreJumpValue) {
        this.moreJumpValue = moreJumpValue;
    }

    public String getMoreJumpValue() {
        return moreJumpValue;
    }

    public void setStyleSign(String styleSign) {
        this.styleSign = styleSign;
    }

    public String getStyleSign() {
        return styleSign;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list are seen
     * through getCardBlockList and in toString.
     */
    public void setCardBlockList(List<ChipImageBean> cardBlockList) {
        this.cardBlockList = cardBlockList;
    }

    public List<ChipImageBean> getCardBlockList() {
        return cardBlockList;
    }

    /**
     * sort is a primitive int, so a card that never had a sort set reads as 0, the same as an
     * explicit 0.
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

    public void setSupplierCode(String supplierCode) {
        this.supplierCode = supplierCode;
    }

    @Override
    public String toString() {
        // Prints the fields in declaration order, except that cardBlockList moves to the end;
        // string fields are quoted, so an unset one prints as 'null'. Each ChipImageBean is
        // printed through its own toString, which prints its dataList too, so the text can get
        // long.
        return "CardBean{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", titleIconPath='" + titleIconPath + '\'' +
                ", moreTitle='" + moreTitle + '\'' +
                ", moreTitleIconPath='" + moreTitleIconPath + '\'' +
                ", moreJumpType='" + moreJumpType + '\'' +
                ", moreJumpValue='" + moreJumpValue + '\'' +
                ", styleSign='" + styleSign + '\'' +
                ", sort=" + sort +
                ", supplierCode='" + supplierCode + '\'' +
                ", cardBlockList=" + cardBlockList +
                '}';
    }
}
