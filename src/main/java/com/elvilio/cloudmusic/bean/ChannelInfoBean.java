/*
 * Maps the channel information reply into nested objects. Content gathers the channel, the app
 * settings, the banner, navigation, card, information and search-source lists, and the status
 * block. The outer bean and Content are not Serializable, so only their parts can be put into
 * fragment arguments. Any list the reply leaves out stays null, so callers check before iterating.
 */
package com.elvilio.cloudmusic.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of api/getchannelinformation: the channel and its banners, navigation, cards,
 * information blocks and search sources. The nested items travel in fragment arguments, so they
 * are Serializable.
 */
public class ChannelInfoBean {

    /**
     * Null when the reply has no content object; all other data is reached through it.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public static class Content {
        /**
         * Reuses ChannelListBean.Channel, so the channel list reply and this reply are read
         * through the same field mapping.
         */
        private ChannelListBean.Channel channel;
        private App app;
        private List<BannerList> bannerList;
        private List<NavigationList> navigationList;
        private List<CardBean> cardList;
        private List<InformationList> informationList;
        private List<SearchSourceList> searchSourceList;
        /**
         * This is the same block that CommonManager.getStateResult pulls out of the raw reply
         * text.
         */
        private Result result;

        public ChannelListBean.Channel getChannel() {
            return channel;
        }

        public App getApp() {
            return app;
        }

        public List<BannerList> getBannerList() {
            return bannerList;
        }

        public List<NavigationList> getNavigationList() {
            return navigationList;
        }

        public List<CardBean> getCardList() {
            return cardList;
        }

        public List<InformationList> getInformationList() {
            return informationList;
        }

        public List<SearchSourceList> getSearchSourceList() {
            return searchSourceList;
        }

        public Result getResult() {
            return result;
        }
    }

    public static class App implements Serializable {
        private String secondaryNavigationPath;

        public String getSecondaryNavigationPath() {
            return secondaryNavigationPath;
        }
    }

    /**
     * linkType and value keep the tap target as raw strings. A reply without isAd leaves that
     * field at 0.
     */
    public static class BannerList implements Serializable {
        private String id;
        private int isAd;
        private String imgPath;
        private String linkType;
        private String value;
        private String supplierCode;

        public String getId() {
            return id;
        }

        public int getIsAd() {
            return isAd;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getLinkType() {
            return linkType;
        }

        public String getValue() {
            return value;
        }

        public String getSupplierCode() {
            return supplierCode;
        }
    }

    /**
     * Carries the same link fields as BannerList, plus a display name, but has no ad flag.
     */
    public static class NavigationList implements Serializable {
        private String id;
        private String name;
        private String imgPath;
        private String linkType;
        private String value;
        private String supplierCode;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getLinkType() {
            return linkType;
        }

        public String getValue() {
            return value;
        }

        public String getSupplierCode() {
            return supplierCode;
        }
    }

    /**
     * A titled block: a title row, an optional more link given by moreTitle, moreJumpType and
     * moreJumpValue, and its entries in dataList.
     */
    public static class InformationList implements Serializable {
        private String id;
        private String styleId;
        private String title;
        private String titleIconPath;
        private String moreTitle;
        private String moreIconPath;
        private String moreJumpType;
        private String moreJumpValue;
        private String supplierCode;
        /** An ArrayList, as PageNInfoFragment casts it; Gson makes one for a List field. */
        private List<DataList> dataList;

        public String getId() {
            return id;
        }

        public String getStyleId() {
            return styleId;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleIconPath() {
            return titleIconPath;
        }

        public String getMoreTitle() {
            return moreTitle;
        }

        public String getMoreIconPath() {
            return moreIconPath;
        }

        public String getMoreJumpType() {
            return moreJumpType;
        }

        public String getMoreJumpValue() {
            return moreJumpValue;
        }

        public String getSupplierCode() {
            return supplierCode;
        }

        public List<DataList> getDataList() {
            return dataList;
        }

        /**
         * Prints only id, styleId and title and leaves out dataList, so log lines stay short.
         */
        @Override
        public String toString() {
            return "InformationList{id='" + id + "', styleId='" + styleId + "', title='" + title + "'}";
        }
    }

    /**
     * One entry of an information block; jumpType and jumpValue keep its tap target as raw
     * strings.
     */
    public static class DataList implements Serializable {
        private String id;
        private String title;
        private String iconPath;
        private String jumpType;
        private String jumpValue;
        private String supplierCode;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getIconPath() {
            return iconPath;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getJumpValue() {
            return jumpValue;
        }

        public String getSupplierCode() {
            return supplierCode;
        }
    }

    /**
     * A titled group of search sources; searchSources is null when the reply leaves it out.
     */
    public static class SearchSourceList implements Serializable {
        private String title;
        private List<SearchSources> searchSources;

        public String getTitle() {
            return title;
        }

        public List<SearchSources> getSearchSources() {
            return searchSources;
        }
    }

    /**
     * A source without sign in the reply reads as 0, which matches neither of the two kinds.
     */
    public static class SearchSources implements Serializable {
        /** 1: audio, 2: album. */
        private int sign;
        private String code;
        private String title;
        private String url;

        public int getSign() {
            return sign;
        }

        public String getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
