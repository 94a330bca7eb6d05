/*
 * Wraps the video reply: content holds data, which gives the video's name and path. Only Data
 * implements Serializable, so it can be serialized on its own while the outer wrappers cannot.
 */
package com.elvilio.musiclibrary.bean.newbanner;

import java.io.Serializable;

/**
 * Reply of api/getvideo: the banner video.
 */
public class VideoResponse {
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

    public static class Data implements Serializable {
        private String name;
        private String videoPath;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVideoPath() {
            return videoPath;
        }
    }
}
