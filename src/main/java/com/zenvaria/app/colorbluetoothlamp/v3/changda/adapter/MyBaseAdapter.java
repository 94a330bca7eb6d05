package com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list of T; subclasses only build the row view. The list may be null, which
 * shows no rows.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mData;

    public MyBaseAdapter(Context context, List<T> data) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        // No null check here. The list view asks only for positions below getCount, which is 0 for
        // a null list.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change when rows move.
        return position;
    }

    public List<T> getData() {
        return mData;
    }

    public void setDataAndNotify(List<T> data) {
        // The list is kept, not copied. Later changes to it need another notifyDataSetChanged.
        mData = data;
        notifyDataSetChanged();
    }
}
