/*
 * Maps a reply whose content holds a list of categories, each an id and a name. This nested
 * SupplierCategory is a different type from SupplierCategoryInfo.SupplierCategory, which carries
 * code, originId and the style strings, so code that uses both must qualify the name.
 */
package com.elvilio.musiclibrary.bean.cloud;

import java.util.List;

/**
 * Reply of api/getsuppliercategory: the categories of a supplier.
 */
public class SupplierCategoryList {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private List<SupplierCategory> list;

        public List<SupplierCategory> getList() {
            return list;
        }

        public void setList(List<SupplierCategory> list) {
            this.list = list;
        }
    }

    public static class SupplierCategory {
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
}
