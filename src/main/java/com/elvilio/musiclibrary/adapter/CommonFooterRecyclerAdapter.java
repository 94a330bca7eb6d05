/*
 * Feeds a recycler list from a data list through the parent adapter's view-holder callback. A data
 * observer switches an optional empty view on while the adapter has no items and off otherwise.
 * Each bind hands row views that support it this adapter as their expand controller, and tells
 * them whether they are the one expanded position. setItemExpanded and cancelItemExpand change
 * that position and rebind every row, so at most one row is shown expanded.
 */
package com.elvilio.musiclibrary.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.elvilio.cloudmusic.adapter.SimpleRecyclerAdapter;
import com.elvilio.cloudmusic.utils.ItemClick;
import com.elvilio.cloudmusic.utils.ItemExpand;
import com.elvilio.cloudmusic.utils.ItemExpandControl;
import com.elvilio.cloudmusic.utils.ItemSetExpandControl;

import java.util.List;

/**
 * 通用列表适配器: the channel pages' recycler adapter with an empty view shown while the list has
 * no rows, one expanded row at a time, and the row click handed on with the row's data.
 */
public class CommonFooterRecyclerAdapter<T> extends SimpleRecyclerAdapter<T> implements ItemExpandControl {
    private View emptyContentView;
    /**
     * NO_POSITION (-1) means no row is expanded.
     */
    private int expandedPosition = RecyclerView.NO_POSITION;

    public CommonFooterRecyclerAdapter(SimpleRecyclerAdapter.ViewHolderCallback callback, List<T> data) {
        super(callback, data);
        // onChanged fires on notifyDataSetChanged, so each full refresh, including the expand
        // changes below, re-checks whether the empty view should show.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                updateEmptyView();
            }
        });
    }

    public CommonFooterRecyclerAdapter<T> setOnItemClickListener(final BaseRecyclerAdapter.OnItemClickListener listener) {
        setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(int position, View itemView, Object itemData) {
                // The row's data is looked up again by position with getItem, and the itemData the
                // parent passes is not used.
                listener.onItemClick(position, getItem(position));
            }
        });
        return this;
    }

    @Override
    public CommonFooterRecyclerAdapter<T> setItemClickListener(ItemClick.ItemClickListener listener) {
        super.setItemClickListener(listener);
        return this;
    }

    public void setEmptyContentView(View emptyContentView) {
        this.emptyContentView = emptyContentView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyContentView != null) {
            // Zero items shows the empty view, and any item hides it. With no empty view set,
            // nothing happens.
            emptyContentView.setVisibility(getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        View itemView = holder.itemView;
        if (itemView instanceof ItemSetExpandControl) {
            ((ItemSetExpandControl) itemView).setSelectControl(this);
        }
        if (itemView instanceof ItemExpand) {
            // Every bind states the row's expand state both ways, so a recycled view that was
            // expanded is collapsed again.
            if (position == expandedPosition) {
                ((ItemExpand) itemView).onExpand(position);
            } else {
                ((ItemExpand) itemView).onUnexpand(position);
            }
        }
    }

    @Override
    public void setItemExpanded(int position) {
        // This replaces the old position. Expanding 5 while 2 is expanded leaves only 5 expanded
        // after the full rebind.
        expandedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void cancelItemExpand(int position) {
        // Only the expanded position is cleared. Cancelling some other position keeps the current
        // one but still rebinds every row.
        if (expandedPosition == position) {
            expandedPosition = RecyclerView.NO_POSITION;
        }
        notifyDataSetChanged();
    }

    @Override
    public boolean isItemExpanded(int position) {
        return expandedPosition == position;
    }
}
