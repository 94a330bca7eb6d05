package com.ximalaya.ting.android.opensdk.model.category;

import org.json.JSONObject;

/**
 * Stand-in for the Ximalaya open SDK's category (not served): one category of the stand-in's
 * catalogue, which the albums belong to.
 */
public class Category {

    private final long id;
    private final String categoryName;
    private final String coverUrlLarge;

    public Category(JSONObject json) {
        id = json.optLong("id");
        categoryName = json.optString("name");
        coverUrlLarge = json.optString("cover", null);
    }

    public long getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }
}
