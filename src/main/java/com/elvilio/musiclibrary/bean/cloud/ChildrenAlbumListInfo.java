/*
 * Maps a reply nested as content.lists, where lists holds one page of ChildrenAlbum entries and
 * countPage. None of the levels is initialised here, so a reader should null-check getContent(),
 * getLists() and getList() in turn. Only ChildrenAlbum implements Serializable. It matches
 * PigBankAlbumListInfo.Album field for field, but the two are separate types and cannot be
 * assigned to each other.
 */
package com.elvilio.musiclibrary.bean.cloud;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of api/getAlbums: one page of children's albums.
 */
public class ChildrenAlbumListInfo {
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
        private List<ChildrenAlbum> list;
        /**
         * countPage stays 0 when the reply lacks it.
         */
        private int countPage;

        public List<ChildrenAlbum> getList() {
            return list;
        }

        public void setList(List<ChildrenAlbum> list) {
            this.list = list;
        }

        public int getCountPage() {
            return countPage;
        }
    }

    public static class ChildrenAlbum implements Serializable {
        private String id;
        /**
         * classid and classid2 are two separate text fields, and this class does not relate them.
         */
        private String classid;
        private String classid2;
        private String name;
        private String name_en;
        private String coverpath;
        private String description;
        /**
         * download is text here, not a boolean like the download field of MyAlbum.
         */
        private String download;
        /**
         * musiccount is an int here, so it needs no digit check like MyAlbum.musicCount does, and
         * it defaults to 0.
         */
        private int musiccount;
        /**
         * timelength is text, and this class fixes neither its unit nor its format.
         */
        private String timelength;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getClassid() {
            return classid;
        }

        public void setClassid(String classid) {
            this.classid = classid;
        }

        public String getClassid2() {
            return classid2;
        }

        public void setClassid2(String classid2) {
            this.classid2 = classid2;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getName_en() {
            return name_en;
        }

        public void setName_en(String name_en) {
            this.name_en = name_en;
        }

        public String getCoverpath() {
            return coverpath;
        }

        public void setCoverpath(String coverpath) {
            this.coverpath = coverpath;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDownload() {
            return download;
        }

        public void setDownload(String download) {
            this.download = download;
        }

        public int getMusiccount() {
            return musiccount;
        }

        public void setMusiccount(int musiccount) {
            this.musiccount = musiccount;
        }

        public String getTimelength() {
            return timelength;
        }

        public void setTimelength(String timelength) {
            this.timelength = timelength;
        }
    }
}
