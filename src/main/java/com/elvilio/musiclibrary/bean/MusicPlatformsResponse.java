package com.elvilio.musiclibrary.bean;

import java.io.Serializable;

/**
 * Web music platforms: the title of an entrance and the page it opens.
 */
public class MusicPlatformsResponse {

    public static class MusicPlatform implements Serializable {
        public String entrance_name;
        public String contenturl;

        public MusicPlatform() {
        }
    }
}
