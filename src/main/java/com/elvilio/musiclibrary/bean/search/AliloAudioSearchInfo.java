/*
 * Mirrors one search reply page: content holds lists, which holds the tracks with the page number
 * and page count. The track type is an empty subclass of Music, so its items play and render
 * exactly as Music does.
 */
package com.elvilio.musiclibrary.bean.search;

import com.elvilio.musiclibrary.bean.newbanner.Music;
import java.util.List;

/**
 * Search reply of the children's audio server: one page of tracks.
 */
public class AliloAudioSearchInfo {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private Lists lists;

        public Lists getLists() {
            return lists;
        }
    }

    public static class Lists {
        private List<AliloAudio> list;
        private int page;
        private int pageCount;

        public List<AliloAudio> getList() {
            return list;
        }

        public void setList(List<AliloAudio> list) {
            this.list = list;
        }

        public int getPage() {
            return page;
        }

        public int getPageCount() {
            return pageCount;
        }
    }

    /**
     * Adds nothing to Music; it exists only as a distinct type for this reply's list.
     */
    public static class AliloAudio extends Music {
    }
}
