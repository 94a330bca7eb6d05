/*
 * Tracks and changes the expanded state of items by position.
 */
package com.elvilio.cloudmusic.utils;

public interface ItemExpandControl {
    public void setItemExpanded(int position);
    public void cancelItemExpand(int position);
    public boolean isItemExpanded(int position);
}
