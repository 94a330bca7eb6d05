/*
 * Models a channel list response: the outer object wraps one Content, which pairs a list of
 * Channel entries with a Result. Channel holds a code, id, display flag, name, navigation style,
 * search message and path, and an informationCardSort that starts at CARD_SORT_CARD. Channel is a
 * static Serializable class, while Content is an inner class bound to its enclosing
 * ChannelListBean.
 */
package com.elvilio.cloudmusic.bean;

import java.io.Serializable;
import java.util.List;

public class ChannelListBean {

    private Content content;

    public void setContent(Content content) {
        this.content = content;
    }
    public Content getContent() {
        return content;
    }

    /**
     * Being non-static, a Content can only be created from an existing ChannelListBean, as in
     * outer.new Content(), and it holds a hidden reference to that instance.
     */
    public class Content {

        private List<Channel> list;
        private Result result;

        public void setList(List<Channel> list) {
            this.list = list;
        }
        public List<Channel> getList() {
            return list;
        }

        public void setResult(Result result) {
            this.result = result;
        }
        public Result getResult() {
            return result;
        }

    }

    /**
     * Static and Serializable, so a Channel can be created, stored or passed on apart from any
     * ChannelListBean.
     */
    public static class Channel implements Serializable {
        private String code;
        private String id;
        /**
         * An int, not a boolean; nothing here checks its value, and an unset one reads as 0.
         */
        private int isDisplay;
        private String name;
        private String navigationStyle;
        private String searchMessage;
        private String searchPath;
        /**
         * The initializer runs on every construction, so a new Channel starts at CARD_SORT_CARD
         * (1). CARD_SORT_CARD is declared further down, but as a compile-time constant it can be
         * used here.
         */
        private int informationCardSort = CARD_SORT_CARD;


        public void setCode(String code) {
            this.code = code;
        }
        public String getCode() {
            return code;
        }

        public void setId(String id) {
            this.id = id;
        }
        public String getId() {
            return id;
        }

        public void setIsDisplay(int isDisplay) {
            this.isDisplay = isDisplay;
        }
        public int getIsDisplay() {
            return isDisplay;
        }

        public void setName(String name) {
            this.name = name;
        }
        public String getName() {
            return name;
        }

        public void setNavigationStyle(String navigationStyle) {
            this.navigationStyle = navigationStyle;
        }
        public String getNavigationStyle() {
            return navigationStyle;
        }

        public String getSearchMessage() {
            return searchMessage;
        }

        public void setSearchMessage(String searchMessage) {
            this.searchMessage = searchMessage;
        }

        public String getSearchPath() {
            return searchPath;
        }

        public void setSearchPath(String searchPath) {
            this.searchPath = searchPath;
        }

        public int getInformationCardSort() {
            return informationCardSort;
        }

        /**
         * Accepts any int; nothing limits it to CARD_SORT_CARD or CARD_SORT_INFO.
         */
        public void setInformationCardSort(int informationCardSort) {
            this.informationCardSort = informationCardSort;
        }

        @Override
        public String toString() {
            return "Channel{" +
                    "code='" + code + '\'' +
                    ", id='" + id + '\'' +
                    ", isDisplay=" + isDisplay +
                    ", name='" + name + '\'' +
                    ", navigationStyle='" + navigationStyle + '\'' +
                    ", searchMessage='" + searchMessage + '\'' +
                    ", searchPath='" + searchPath + '\'' +
                    ", informationCardSort=" + informationCardSort +
                    '}';
        }
    }

    /**
     * The two values for informationCardSort: CARD_SORT_CARD is 1 and CARD_SORT_INFO is derived
     * from it as 1 + 1 = 2, so the two always differ by one.
     */
    public static final int CARD_SORT_CARD = 1;
    public static final int CARD_SORT_INFO = CARD_SORT_CARD + 1;
}
