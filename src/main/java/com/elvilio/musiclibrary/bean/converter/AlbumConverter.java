/*
 * Maps an SDK Album onto the app's MyAlbum by copying fields one at a time. The numeric id, play
 * count and track count become strings through concatenation. The album title fills both name and
 * title, tags go into type, and the intro is carried over.
 */
package com.elvilio.musiclibrary.bean.converter;

import com.elvilio.musiclibrary.bean.MyAlbum;
import com.ximalaya.ting.android.opensdk.model.album.Album;

public class AlbumConverter implements Converter<Album, MyAlbum> {

    @Override
    public MyAlbum convert(Album t) {
        MyAlbum myAlbum = new MyAlbum();
        myAlbum.setId("" + t.getId());
        myAlbum.setCoverpath_l(t.getCoverUrlLarge());
        myAlbum.setCoverpath_m(t.getCoverUrlMiddle());
        myAlbum.setCoverpath_s(t.getCoverUrlSmall());
        myAlbum.setName(t.getAlbumTitle());
        myAlbum.setTitle(t.getAlbumTitle());
        myAlbum.setType(t.getAlbumTags());
        myAlbum.setPlays_count("" + t.getPlayCount());
        myAlbum.setMusicCount("" + t.getIncludeTrackCount());
        myAlbum.setAlbumintroduce(t.getAlbumIntro());
        return myAlbum;
    }
}
