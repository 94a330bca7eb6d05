/*
 * Shows items in a RecyclerView whose row views come from IViewHolderCallback. Each row view
 * decides how to draw itself, show selection and wire extra click targets through the ItemRender,
 * ItemSelect and ItemClick interfaces. The selected positions are shared by the selection methods
 * and onBindViewHolder, and any change to them rebinds every row. Replacing the data also rebinds
 * all rows. After the adapter's own binding, the callback's onRecyclerBindViewHolder is the last
 * step for each row.
 */
package com.elvilio.cloudmusic.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.elvilio.cloudmusic.utils.ItemClick;
import com.elvilio.cloudmusic.utils.ItemRender;
import com.elvilio.cloudmusic.utils.ItemSelect;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * RecyclerView adapter whose item views come from a callback. A bound view that is an ItemRender
 * renders its item, an ItemSelect hears whether its position is selected, and an ItemClick gets
 * the item click listener. A tap on an item reports the ItemRender's click model, or else the
 * item itself.
 */
public class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Creates the row view for every holder; viewType is not used, so every row gets the same kind
     * of view.
     */
    private final IViewHolderCallback mCallback;
    /**
     * Never null, because both the constructor and notifyDataChanged replace null with an empty
     * list. The caller's list is held by reference, so the caller's own changes show up after a
     * notify.
     */
    private List<T> mData;
    private OnRecyclerViewItemClickListener mOnItemClickListener;
    private ItemClick.ItemClickListener mItemClickListener;
    /**
     * Stores adapter positions, not items. After items are inserted or removed, a stored position
     * can point at a different item until the selection is set again.
     */
    protected Set<Integer> mSelectedSet = new HashSet<>();

    public SimpleRecyclerAdapter(IViewHolderCallback callback, List<T> data) {
        mCallback = callback;
        mData = data != null ? data : new ArrayList<T>();
    }

    /**
     * Returns the raw type, so a chained call after this one loses T.
     */
    public SimpleRecyclerAdapter setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public SimpleRecyclerAdapter<T> setItemClickListener(ItemClick.ItemClickListener listener) {
        mItemClickListener = listener;
        return this;
    }

    /**
     * notifyDataSetChanged rebinds every row at once, without item animations.
     */
    public void notifyDataChanged(List<T> data) {
        mData = data != null ? data : new ArrayList<T>();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Throws IndexOutOfBoundsException for any position outside 0 to getItemCount() - 1.
     */
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Only the given position is selected.
     */
    public void setSingleSelected(int position) {
        // Clearing first keeps at most one position in the set. For example, selecting 2 and then
        // 5 leaves only 5, and the full rebind unselects row 2.
        mSelectedSet.clear();
        mSelectedSet.add(position);
        notifyDataSetChanged();
    }

    public void notifyCancelSelected() {
        mSelectedSet.clear();
        notifyDataSetChanged();
    }

    /**
     * data is unused here; a subclass can override this to judge selection by the item instead of
     * its position.
     */
    protected boolean isSelected(int position, Object data) {
        return mSelectedSet.contains(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(mCallback.getRecyclerItemView()) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final T data = mData.get(position);
        final View itemView = holder.itemView;
        if (itemView instanceof ItemRender) {
            ((ItemRender<T>) itemView).renderItem(position, data);
        }
        // Both branches are needed because a recycled view may still show the selection state of
        // the row it showed before.
        if (itemView instanceof ItemSelect) {
            if (isSelected(position, data)) {
                ((ItemSelect) itemView).onSelected(position);
            } else {
                ((ItemSelect) itemView).onUnselected(position);
            }
        }
        if (itemView instanceof ItemClick) {
            ((ItemClick) itemView).setItemClick(mItemClickListener, position);
        }
        // A new listener is set on every bind and replaces the one left from the view's earlier
        // position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, since rows may have moved after binding.
                // NO_POSITION means the row is on its way out, so that tap is dropped.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    // An ItemRender row chooses what the listener receives; any other row passes
                    // the bound item unchanged.
                    Object itemData = itemView instanceof ItemRender
                            ? ((ItemRender<T>) itemView).getItemClickModel(data) : data;
                    mOnItemClickListener.onRecyclerViewItemClick(pos, itemView, itemData);
                }
            }
        });
        // Runs last, so the callback can change anything set above, including the click listener.
        mCallback.onRecyclerBindViewHolder(holder, position);
    }

    public interface IViewHolderCallback {
        View getRecyclerItemView();

        void onRecyclerBindViewHolder(RecyclerView.ViewHolder holder, int position);
    }

    /**
     * A callback that only makes the item views; binding changes nothing more.
     */
    public static abstract class ViewHolderCallback implements IViewHolderCallback {
        /**
         * Empty, so a subclass only has to supply getRecyclerItemView.
         */
        @Override
        public void onRecyclerBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onRecyclerViewItemClick(int position, View itemView, Object itemData);
    }
}
