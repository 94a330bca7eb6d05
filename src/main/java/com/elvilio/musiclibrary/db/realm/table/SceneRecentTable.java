/*
 * Realm table that records a scene by ID with its data held as a JSON string, plus the time it was
 * last clicked. The two-argument constructor sets the click time to now.
 */
package com.elvilio.musiclibrary.db.realm.table;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SceneRecentTable extends RealmObject {

    @PrimaryKey
    private String id;
    /**
     * Stays 0 when built with the no-argument constructor, until setLastClickTime is called.
     */
    private long lastClickTime;
    private String jsonData;

    public SceneRecentTable() {
    }

    /**
     * Stamps lastClickTime with the current epoch milliseconds, so building a new row counts as a
     * fresh click.
     */
    public SceneRecentTable(String id, String jsonData) {
        this.id = id;
        this.jsonData = jsonData;
        this.lastClickTime = System.currentTimeMillis();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
