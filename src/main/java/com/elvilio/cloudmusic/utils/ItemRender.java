/*
 * Fills a view from a data item and builds its click model.
 */
package com.elvilio.cloudmusic.utils;

import com.elvilio.cloudmusic.bean.ItemClickModel;

public interface ItemRender<T> {
    void renderItem(int pos, T data);
    ItemClickModel getItemClickModel(T data);
}
