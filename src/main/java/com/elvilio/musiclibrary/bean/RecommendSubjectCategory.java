/*
 * Holds the recommended subject categories as a list of id and name pairs in the nested Result
 * class. The list is null until it is set.
 */
package com.elvilio.musiclibrary.bean;

import java.util.List;

/**
 * Reply of api/getRecommend: the recommended subject categories.
 */
public class RecommendSubjectCategory {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * Each entry holds only an id and a name, both as text.
     */
    public static class Result {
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
