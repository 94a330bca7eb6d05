/*
 * Mirrors one search reply page where the page sits at the top level, without a content wrapper.
 * The page holds the tracks, page number and page count, and the track type is an empty Music
 * subclass.
 */
package com.elvilio.musiclibrary.bean.search;

import com.elvilio.musiclibrary.bean.newbanner.Music;
import java.util.List;

/**
 * Search reply of the cloud music server: one page of tracks.
 */
public class CloudMusicAudioSearchInfo {
    private Page page;

    public Page getPage() {
        return page;
    }

    public static class Page {
        private List<CloudAudio> list;
        private int pageNo;
        private int totalPage;

        public List<CloudAudio> getList() {
            return list;
        }

        public int getPageNo() {
            return pageNo;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }

    public static class CloudAudio extends Music {
    }
}
