/*
 * Mirrors a subject reply whose items are albums: content holds data, which carries the subject's
 * style, name, description, image path and album list. The holders implement Serializable, and the
 * list's Album type is the one in this package. Callers reach the list through content and data,
 * and either may be null.
 */
package com.elvilio.musiclibrary.bean.newbanner;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of api/getsubject for an album subject; style 3 shows it as a ranking.
 */
public class SubjectAlbumResponse implements Serializable {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content implements Serializable {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data implements Serializable {
        /**
         * The style is a plain number; this class gives none of its values a meaning.
         */
        private int style;
        private String name;
        private String description;
        private String imgPath;
        private List<Album> list;

        public int getStyle() {
            return style;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public List<Album> getList() {
            return list;
        }

        /**
         * The album list can be replaced after parsing, and so can the name and image path.
         */
        public void setList(List<Album> list) {
            this.list = list;
        }
    }
}
