/*
 * Contract for a view that takes a click listener and its position.
 */
package com.elvilio.cloudmusic.utils;

import android.view.View;

public interface ItemClick {

    void setItemClick(ItemClickListener l, int pos);

    public static interface ItemClickListener {
        void onItemClick(View v, int pos);
    }
}
