/*
 * Callbacks that tell an item at a position it was selected or deselected.
 */
package com.elvilio.cloudmusic.utils;

public interface ItemSelect {
    void onSelected(int pos);
    void onUnselected(int pos);
}
