/*
 * Maps a reply nested as content.supplierCategory, which holds a single category: code, name,
 * originId and two style strings, one for albums and one for audio. originId, albumStyle and
 * audioStyle have only getters, and nothing here initialises any level.
 */
package com.elvilio.musiclibrary.bean.cloud;

/**
 * Reply of api/getsuppliercategoryinfo: the supplier category behind a navigation entry and how its lists are shown.
 */
public class SupplierCategoryInfo {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private SupplierCategory supplierCategory;

        public SupplierCategory getSupplierCategory() {
            return supplierCategory;
        }
    }

    public static class SupplierCategory {
        private String code;
        private String name;
        /**
         * originId is kept apart from code and name.
         */
        private String originId;
        /**
         * albumStyle and audioStyle are plain strings, and this class does not check their values.
         */
        private String albumStyle;
        private String audioStyle;

        public String getCode() {
            return code;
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

        public String getOriginId() {
            return originId;
        }

        public String getAlbumStyle() {
            return albumStyle;
        }

        public String getAudioStyle() {
            return audioStyle;
        }
    }
}
