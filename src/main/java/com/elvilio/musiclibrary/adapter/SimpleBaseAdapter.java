/*
 * Adapts a list of items to an AdapterView. Each new row is inflated from getItemResource() and
 * gets a ViewHolder stored in its tag. A recycled row reuses that holder, and getItemView binds
 * the data. The holder caches child lookups by id, so each child is searched for once per row
 * view.
 */
package com.elvilio.musiclibrary.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are inflated from getItemResource() and bound in getItemView(); the
 * ViewHolder keeps each row's child views so a recycled row finds them without a new lookup.
 */
public abstract class SimpleBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * Starts as an empty list, so getCount returns 0 before setData is called.
     */
    protected List<? extends T> data = new ArrayList<T>();

    public SimpleBaseAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<? extends T> data) {
        // The list is kept as passed, and notifyDataSetChanged is not called here.
        this.data = data;
    }

    public List<? extends T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so a row is inflated and its holder
        // is made. A non-null one was made by this method, so its tag holds a ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getItemResource(), parent, false);
            holder = new ViewHolder(convertView);
            // Storing the holder in the tag is what lets the else branch find it when the row is
            // recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return getItemView(position, convertView, holder);
    }

    public abstract int getItemResource();

    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    public class ViewHolder {
        private final SparseArray<View> views = new SparseArray<View>();
        private final View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
        }

        public View getView(int id) {
            // A miss runs findViewById once and caches the result, including null, so later calls
            // for the same id skip the lookup.
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return view;
        }
    }
}
