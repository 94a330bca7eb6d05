/*
 * Maps a reply whose page holds a list of subjects and totalPage. Each PageList subject carries
 * both albumList and audioList, and which one a reader should use depends on the type string. The
 * other list may be null, because nothing here initialises either one. page, type, imgPath,
 * albumList and audioList have no setters in this class.
 */
package com.elvilio.musiclibrary.bean.cloud;

import com.elvilio.musiclibrary.bean.newbanner.Music;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of api/getSubjectManagementsInformation: one page of subjects; a subject of type "1"
 * lists albums, of type "0" tracks.
 */
public class SubjectManageInfo {
    private Page page;

    public Page getPage() {
        return page;
    }

    public static class Page {
        private List<PageList> list;
        /**
         * totalPage stays 0 when it is never set.
         */
        private int totalPage;

        public List<PageList> getList() {
            return list;
        }

        public int getTotalPage() {
            return totalPage;
        }
    }

    /**
     * PageList implements Serializable, so serializing it also serializes the lists it holds.
     */
    public static class PageList implements Serializable {
        private String id;
        /**
         * type is a String, so it must be compared with equals("1") or equals("0") rather than ==.
         */
        private String type;
        private String name;
        private String description;
        private String imgPath;
        private List<AlbumList> albumList;
        private List<AudioList> audioList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImgPath() {
            return imgPath;
        }

        public List<AlbumList> getAlbumList() {
            return albumList;
        }

        public List<AudioList> getAudioList() {
            return audioList;
        }
    }

    public static class AlbumList implements Serializable {
        private String id;
        private String name;
        private String description;
        private String imgUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    /**
     * AudioList adds no members to the newbanner Music it extends, so every field of a track comes
     * from Music.
     */
    public static class AudioList extends Music {
    }
}
