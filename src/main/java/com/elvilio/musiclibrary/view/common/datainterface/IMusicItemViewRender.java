/*
 * Supplies a music list row's title, description, image path and download id.
 */
package com.elvilio.musiclibrary.view.common.datainterface;

public interface IMusicItemViewRender {

    String getItemTitle();

    String getItemDescription();

    String getItemImagePath();

    String getItemDownloadMusicId();
}
