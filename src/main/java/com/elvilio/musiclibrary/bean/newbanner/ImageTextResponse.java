/*
 * Maps a reply nested as content.data, where data carries contentType, a name and a content string
 * whose meaning depends on contentType.
 */
package com.elvilio.musiclibrary.bean.newbanner;

/**
 * Reply of api/getimagetext: contentType 0 is a web address in content, 1 a text.
 */
public class ImageTextResponse {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        /**
         * contentType is an int with no setter, so it reads 0 whenever the field was never
         * written. That is the web-address case, and it cannot be told apart from a missing value.
         */
        private int contentType;
        private String name;
        private String content;

        public int getContentType() {
            return contentType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
