/*
 * Read-only view of an album's id, name, description and image path.
 */
package com.elvilio.musiclibrary.view.common.datainterface;

/**
 * 专辑播放列表实体
 *
 */

public interface IAlbumClickable {
    String getAlbumId();

    String getAlbumName();

    String getAlbumDescription();

    String getAlbumImagePath();
}
