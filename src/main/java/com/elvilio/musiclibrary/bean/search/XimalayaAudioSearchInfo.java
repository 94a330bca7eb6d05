/*
 * Mirrors one track search page: content holds the tracks with the page number and page count. Its
 * paging fields have the same names as the album search page's content, so both replies page the
 * same way. The track type adds nothing to Music.
 */
package com.elvilio.musiclibrary.bean.search;

import com.elvilio.musiclibrary.bean.newbanner.Music;
import java.util.List;

/**
 * Search reply for Ximalaya tracks from the cloud music server: one page.
 */
public class XimalayaAudioSearchInfo {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<XimalayaAudio> list;
        private int page;
        private int countPage;

        public List<XimalayaAudio> getList() {
            return list;
        }

        public void setList(List<XimalayaAudio> list) {
            this.list = list;
        }

        public int getPage() {
            return page;
        }

        public int getCountPage() {
            return countPage;
        }
    }

    public static class XimalayaAudio extends Music {
    }
}
