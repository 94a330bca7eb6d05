/*
 * Copies the same fields as AlbumConverter except type and intro, which stay unset on the result.
 * Ids and counts become strings through concatenation, and the title fills both name and title.
 */
package com.elvilio.musiclibrary.bean.converter;

import com.elvilio.musiclibrary.bean.MyAlbum;
import com.ximalaya.ting.android.opensdk.model.album.Album;

public class XimalayaAlbumConverter implements Converter<Album, MyAlbum> {

    @Override
    public MyAlbum convert(Album t) {
        MyAlbum myAlbum = new MyAlbum();
        myAlbum.setId("" + t.getId());
        myAlbum.setCoverpath_l(t.getCoverUrlLarge());
        myAlbum.setCoverpath_m(t.getCoverUrlMiddle());
        myAlbum.setCoverpath_s(t.getCoverUrlSmall());
        myAlbum.setName(t.getAlbumTitle());
        myAlbum.setTitle(t.getAlbumTitle());
        myAlbum.setPlays_count("" + t.getPlayCount());
        myAlbum.setMusicCount("" + t.getIncludeTrackCount());
        return myAlbum;
    }
}
