/*
 * Callbacks that tell an item at a position it was expanded or collapsed.
 */
package com.elvilio.cloudmusic.utils;

public interface ItemExpand {
    public void onExpand(int pos);
    public void onUnexpand(int pos);
}
