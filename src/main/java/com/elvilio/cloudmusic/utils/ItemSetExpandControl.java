/*
 * Lets a view receive the controller that tracks item expansion state.
 */
package com.elvilio.cloudmusic.utils;

public interface ItemSetExpandControl {
    public void setSelectControl(ItemExpandControl control);
}
