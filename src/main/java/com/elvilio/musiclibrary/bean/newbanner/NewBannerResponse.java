/*
 * Plain data holder for a banner response: a Content wraps a Result and a list of Banner items,
 * each with an image path, an int link type and a string value. Only Banner is Serializable, so a
 * single banner can travel on its own in a Bundle or Intent. BannerType holds seven distinct int
 * codes, 1 to 7.
 */
package com.elvilio.musiclibrary.bean.newbanner;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("unused")
public class NewBannerResponse {
    public void setContent(Content content) {
        this.content = content;
    }

    public Content getContent() {
        return content;
    }

    private Content content;

    /**
     * Static nested, so it can be created without an enclosing NewBannerResponse. result and list
     * stay null until they are set.
     */
    public static class Content {
        public void setResult(Result result) {
            this.result = result;
        }

        public Result getResult() {
            return result;
        }

        public void setList(List<Banner> list) {
            this.list = list;
        }

        public List<Banner> getList() {
            return list;
        }

        private Result result;
        private List<Banner> list;
    }

    public static class Banner implements Serializable {
        /**
         * A fixed serialVersionUID keeps serialized Banner objects readable as long as the field
         * layout stays compatible.
         */
        private static final long serialVersionUID = 8309936398452567357L;

        @Override
        public String toString() {
            return "Banner{" +
                    "imgPath='" + imgPath + '\'' +
                    ", linkType=" + linkType +
                    ", value='" + value + '\'' +
                    '}';
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setLinkType(int linkType) {
            this.linkType = linkType;
        }

        public int getLinkType() {
            return linkType;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        private String imgPath;
        private int linkType;
        private String value;
    }

    /**
     * Interface fields are implicitly public static final, so the modifiers written here add
     * nothing.
     */
    public interface BannerType {
        public static final int MUSIC = 1;
        public static final int ALBUM = 2;
        public static final int VIDEO = 3;
        public static final int SUBJECT = 4;
        public static final int IMAGE_TEXT = 5;
        public static final int CLASSIFY = 6;
        public static final int URL = 7;
    }
}
