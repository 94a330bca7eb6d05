/*
 * Maps a reply nested as content.lists.list, a list of tracks of the newbanner Music type. Each
 * level is its own class, and any of them is null until it is set.
 */
package com.elvilio.musiclibrary.bean.cloud;

import com.elvilio.musiclibrary.bean.newbanner.Music;
import java.util.List;

/**
 * Reply of api/getMusicBySpecial: the tracks of a children's album.
 */
public class ChildrenAlbumDetailList {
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
        /**
         * The tracks are com.elvilio.musiclibrary.bean.newbanner.Music, not bean.Music.
         */
        private List<Music> list;

        public List<Music> getList() {
            return list;
        }

        public void setList(List<Music> list) {
            this.list = list;
        }
    }
}
