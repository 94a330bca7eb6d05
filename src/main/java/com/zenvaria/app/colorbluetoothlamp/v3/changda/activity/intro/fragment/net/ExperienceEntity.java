/*
 * Response model for the experience playlist request. The nested Content, Result, Data and Music
 * classes mirror the reply's nesting. There are no setters, so values come only from whatever
 * builds the object. A field the reply lacks stays null, so callers check getContent(),
 * getResult() and getData() before reading the status or the list.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.net;

import java.util.List;

/**
 * 体验歌单(getsubject)的返回数据: content.result.status 为 "0" 时成功, content.data.list 为歌曲列表.
 */
public class ExperienceEntity {

    private Content content;

    public Content getContent() {
        return content;
    }

    /**
     * Static nested classes, so they can be created without an outer ExperienceEntity.
     */
    public static class Content {
        private Result result;
        private Data data;

        public Result getResult() {
            return result;
        }

        public Data getData() {
            return data;
        }
    }

    public static class Result {
        private String status;

        public String getStatus() {
            return status;
        }
    }

    public static class Data {
        private List<Music> list;

        public List<Music> getList() {
            return list;
        }
    }

    /**
     * 体验歌曲; description 为 JSON 文本: abstract(简介) 和 musicList(各时间点的音效说明)
     */
    public static class Music {
        private String name;
        private String artist;
        private String audioUrl;
        private String description;
        private String imgUrl;

        public String getName() {
            return name;
        }

        public String getArtist() {
            return artist;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public String getDescription() {
            return description;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
