/*
 * Holds a list of source items and converts each one to the target type through a Converter only
 * when it is first requested. Each result is cached by position in a SparseArray. setOtherDatas
 * replaces the list and clears the cache, so results from an earlier list are never returned.
 * getCount and getItem are built to let a host adapter fall back to its own data when this list is
 * empty.
 */
package com.elvilio.musiclibrary.adapter;

import android.util.SparseArray;

import com.elvilio.musiclibrary.bean.converter.Converter;

import java.util.ArrayList;
import java.util.List;

public class XimalayaConvertAdapter<T, E> implements OtherDataBaseAdapter<T> {
    private List<T> list;
    private Converter<T, E> mConverter;
    private SparseArray<E> array;

    public XimalayaConvertAdapter(Converter<T, E> converter) {
        this.mConverter = converter;
        this.list = new ArrayList<T>();
        this.array = new SparseArray<E>();
    }

    public int getCount(int supuerCount) {
        // Returns the list size when the list has items. Otherwise it returns the host's own
        // count: with 3 items set and supuerCount 10 it returns 3, and with an empty or null list
        // it returns 10.
        return list == null || list.isEmpty() ? supuerCount : list.size();
    }

    public E getItem(int position) {
        E result = null;
        // It returns null for an empty or null list, or for a position at or past the end, so the
        // caller can use its own item instead.
        if (list != null && !list.isEmpty() && position < list.size()) {
            // converted items are cached per position
            if (array.get(position) == null) {
                array.put(position, mConverter.convert(list.get(position)));
            }
            result = array.get(position);
        }
        return result;
    }

    @Override
    public void setOtherDatas(List<T> wrapdatas) {
        this.list = wrapdatas;
        // The cache is keyed by position, so it must be cleared whenever the list changes, or old
        // conversions would appear at the same positions.
        this.array.clear();
    }
}
