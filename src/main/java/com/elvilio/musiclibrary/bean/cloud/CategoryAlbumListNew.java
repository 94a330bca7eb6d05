/*
 * Maps a reply nested as content.page, where page carries totalPage and one page of albums. A
 * reader walks getContent().getPage().getList(), and none of these levels is initialised here, so
 * each can be null when the reply lacks it. Only CategoryAlbumNew implements Serializable; the
 * wrapper classes do not.
 */
package com.elvilio.musiclibrary.bean.cloud;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of api/getcategoryalbumlistNew: one page of the albums of a category.
 */
public class CategoryAlbumListNew {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Content and Page have no setters for page and totalPage.
     */
    public static class Content {
        private Page page;

        public Page getPage() {
            return page;
        }
    }

    public static class Page {
        /**
         * totalPage stays 0 when it is never set.
         */
        private int totalPage;
        private List<CategoryAlbumNew> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<CategoryAlbumNew> getList() {
            return list;
        }

        public void setList(List<CategoryAlbumNew> list) {
            this.list = list;
        }
    }

    /**
     * This album type carries id, name, imgUrl and description, all as text.
     */
    public static class CategoryAlbumNew implements Serializable {
        private String id;
        private String name;
        private String imgUrl;
        private String description;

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

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
