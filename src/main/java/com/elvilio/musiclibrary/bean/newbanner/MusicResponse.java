/*
 * Wraps the single track of a reply: content holds data, a Music, and either may be null if the
 * reply omits it, so callers check both.
 */
package com.elvilio.musiclibrary.bean.newbanner;

/**
 * Reply of api/getaudio: one track.
 */
public class MusicResponse {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private Music data;

        public Music getData() {
            return data;
        }
    }
}
