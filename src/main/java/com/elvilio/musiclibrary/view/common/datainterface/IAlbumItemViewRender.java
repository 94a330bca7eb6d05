/*
 * Supplies the strings an album list row shows; the caller passes a Context to both description
 * getters.
 */
package com.elvilio.musiclibrary.view.common.datainterface;

import android.content.Context;

/**
 * 专辑列表渲染接口
 *
 */
public interface IAlbumItemViewRender {

    String getAlbumItemTitle();

    String getAlbumItemDescription1(Context context);

    String getAlbumItemDescription2(Context context);

    String getAlbumItemImagePath();

    String getAlbumItemAlbumId();
}
