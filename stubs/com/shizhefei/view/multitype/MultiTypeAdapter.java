// Stand-in for the MultiTypeView library (not served): the list of FragmentData items that a
// MultiTypeView shows, each in its own cell through the ItemBinderFactory.
package com.shizhefei.view.multitype;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shizhefei.view.multitype.provider.FragmentData;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ItemBinderFactory factory;
    private final List<T> items = new ArrayList<>();

    public MultiTypeAdapter(ItemBinderFactory factory) {
        this.factory = factory;
    }

    /**
     * With isRefresh the list becomes the given items, and the fragments of items no longer in it
     * are removed; without it the items are added at the end.
     */
    public void notifyDataChanged(List<? extends T> list, boolean isRefresh) {
        if (isRefresh) {
            for (T old : items) {
                if (list == null || !list.contains(old)) {
                    factory.remove((FragmentData) old);
                }
            }
            items.clear();
        }
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(factory.createCell(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        factory.bind((FrameLayout) holder.itemView, (FragmentData) items.get(position));
    }
}
