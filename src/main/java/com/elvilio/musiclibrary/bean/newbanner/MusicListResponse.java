/*
 * Mirrors one album-track reply as nested holders: content holds a page and the album, and the
 * page holds the tracks with its page number, page count and count. Reading the tracks means going
 * through content, then page, then list, and any level may be null when the reply lacks it.
 */
package com.elvilio.musiclibrary.bean.newbanner;

import java.util.List;

/**
 * Reply of api/getalbumaudiolist: one page of an album's tracks, with the album.
 */
public class MusicListResponse {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private Page page;
        private Album album;

        public Page getPage() {
            return page;
        }

        public Album getAlbum() {
            return album;
        }
    }

    public static class Page {
        private List<Music> list;
        private int pageNo;
        private int totalPage;
        private int count;

        public List<Music> getList() {
            return list;
        }

        /**
         * The track list has a setter, unlike the other page fields, so it can be replaced after
         * parsing.
         */
        public void setList(List<Music> list) {
            this.list = list;
        }

        public int getPageNo() {
            return pageNo;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getCount() {
            return count;
        }
    }

    /**
     * The album the tracks belong to.
     */
    public static class Album extends com.elvilio.musiclibrary.bean.newbanner.Album {
    }
}
