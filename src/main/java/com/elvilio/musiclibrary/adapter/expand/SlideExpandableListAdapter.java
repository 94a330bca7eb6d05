/*
 * Passes count, items, ids and row views straight through from the wrapped adapter, and adds
 * open/close behaviour to rows that contain both special views. openPosition and openView are
 * state shared by getView, the toggle click listeners and collapseLastOpen. getView shows the
 * hidden area only for openPosition. A click closes whatever is open, then opens the clicked row
 * unless that row was the one open.
 */
package com.elvilio.musiclibrary.adapter.expand;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.elvilio.musiclibrary.R;

/**
 * 可展开列表: wraps a list adapter whose rows hold a hidden area (id expandable) and a button
 * (id expandable_toggle_button) that slides it open; one row is open at a time.
 */
public class SlideExpandableListAdapter extends BaseAdapter {
    private final ListAdapter wrapped;
    /**
     * A value of -1 means that no row is open.
     */
    private int openPosition = -1;
    /**
     * This is set again on each bind of the open row, because list rows are recycled and an
     * earlier view may now show another position.
     */
    private View openView;

    public SlideExpandableListAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
        // Forwarding onChanged makes list views bound to this adapter refresh when the wrapped
        // data changes.
        wrapped.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = wrapped.getView(position, convertView, parent);
        final View expandable = row.findViewById(R.id.expandable);
        View toggle = row.findViewById(R.id.expandable_toggle_button);
        if (expandable != null && toggle != null) {
            // Visibility is set on every bind because a recycled row may still carry the open
            // state of another position.
            expandable.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
            if (position == openPosition) {
                openView = expandable;
            }
            // A new listener is set on each bind, capturing this position and this row's
            // expandable view.
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // opening is read before collapseLastOpen resets openPosition to -1. With row
                    // 3 open, a click on row 3 only collapses it, while a click on row 5 collapses
                    // row 3 and expands row 5.
                    boolean opening = position != openPosition;
                    collapseLastOpen();
                    if (opening) {
                        openPosition = position;
                        openView = expandable;
                        expandable.startAnimation(new ExpandCollapseAnimation(expandable, ExpandCollapseAnimation.EXPAND));
                    }
                }
            });
        }
        return row;
    }

    /**
     * Closes the open row, if any.
     */
    public void collapseLastOpen() {
        // Only a visible view is animated closed, but the open state is cleared either way.
        if (openView != null && openView.getVisibility() == View.VISIBLE) {
            openView.startAnimation(new ExpandCollapseAnimation(openView, ExpandCollapseAnimation.COLLAPSE));
        }
        openView = null;
        openPosition = -1;
    }
}
