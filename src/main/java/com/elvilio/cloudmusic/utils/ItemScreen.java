/*
 * Contract for an item that exposes a string tag for itself.
 */
package com.elvilio.cloudmusic.utils;

public interface ItemScreen {
    String getItemTag();
}
