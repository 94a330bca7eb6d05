/*
 * Supplies the title, three attribute lines, description and image URL that
 * AlbumDetailHeaderView.renderItem shows; four of the getters receive the view's Context.
 */
package com.elvilio.musiclibrary.view.header;

import android.content.Context;

/**
 * 专辑头部数据实体
 *
 */

public interface IAlbumHeaderInfo {
    String getHeaderAlbumTitle();

    String getHeaderAttr1(Context context);

    String getHeaderAttr2(Context context);

    String getHeaderAttr3(Context context);

    String getHeaderDescription(Context context);

    String getHeaderImageUrl();
}
