package com.elvilio.musiclibrary.adapter;

/**
 * The row click of the library's recycler lists.
 */
public interface BaseRecyclerAdapter {

    interface OnItemClickListener {
        /**
         * position is the clicked row's; data is that row's item.
         */
        void onItemClick(int position, Object data);
    }
}
