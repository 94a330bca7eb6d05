/*
 * Receives the list of results from an asynchronous database query.
 */
package com.elvilio.musiclibrary.db;

import java.util.List;

public interface DBCallback<T> {

    /**
     * 回调
     *
     * @param data
     */
    void onCallback(List<T> data);
}
