/*
 * Lets an adapter accept a list in a different item type.
 */
package com.elvilio.musiclibrary.adapter;

import java.util.List;

public interface OtherDataBaseAdapter<T> {

    void setOtherDatas(List<T> wrapdatas);

}
