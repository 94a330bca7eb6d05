/*
 * Name, description and image path for a ranking header; RankingHeaderView reads only the image
 * path.
 */
package com.elvilio.musiclibrary.view.header;

public interface IRankingHeaderInfo {

    String getName();
    String getDescription();
    String getImagePath();

}
