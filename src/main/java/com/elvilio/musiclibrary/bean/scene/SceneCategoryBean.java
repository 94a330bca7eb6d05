/*
 * Mirrors the scene category reply in one tree: content lists the categories by id and name beside
 * a page of scenes. Each scene carries its text, an image id, a lamp value and its tracks. Lists
 * may be null when the reply leaves them out, so readers check content, page and each list before
 * walking them. Scene tracks are a separate type from Music, with author in place of artist and
 * url in place of audioUrl.
 */
package com.elvilio.musiclibrary.bean.scene;

import java.util.List;

/**
 * Reply of api/getsightcategory: the scene categories and one page of scenes; a scene sets a lamp
 * effect ("0" to "3") and plays its tracks.
 */
public class SceneCategoryBean {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<CategoryList> categoryList;
        private Page page;

        public List<CategoryList> getCategoryList() {
            return categoryList;
        }

        public Page getPage() {
            return page;
        }
    }

    public static class CategoryList {
        private String id;
        private String name;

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
    }

    /**
     * Only totalPage is kept for paging, with no current page number, so callers track which page
     * they asked for.
     */
    public static class Page {
        private int totalPage;
        private List<PageList> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<PageList> getList() {
            return list;
        }

        public void setList(List<PageList> list) {
            this.list = list;
        }
    }

    public static class PageList {
        private String id;
        private String name;
        private String description;
        /**
         * An id, not a URL; turning it into an image is left to the caller.
         */
        private String imgId;
        /**
         * Stored as text, not a number, so any check on it is a string comparison.
         */
        private String lamp;
        private List<Musics> musics;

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

        public String getImgId() {
            return imgId;
        }

        public String getLamp() {
            return lamp;
        }

        public List<Musics> getMusics() {
            return musics;
        }
    }

    /**
     * Unlike Music, Musics implements no interface, so code expecting a playable or row item
     * cannot take it directly.
     */
    public static class Musics {
        private String id;
        private String name;
        private String author;
        private String url;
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

        public String getAuthor() {
            return author;
        }

        public String getUrl() {
            return url;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
