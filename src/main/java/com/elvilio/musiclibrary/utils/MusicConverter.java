/*
 * Maps a Ximalaya SDK Track onto the app's Music bean field by field, returning null for a null
 * track.
 */
package com.elvilio.musiclibrary.utils;

import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.bean.converter.Converter;
import com.ximalaya.ting.android.opensdk.model.track.Track;

/**
 * 这里是 将 ximalaya sdk 返回的 track 转成 自己的 music
 */
public class MusicConverter implements Converter<Track, Music> {

    @Override
    public Music convert(Track track) {
        if (track == null) {
            return null;
        }

        Music music = new Music();
        // The numeric data id becomes its decimal string, e.g. 12345 becomes "12345".
        music.setId(track.getDataId() + "");
        music.setPicpath_l(track.getCoverUrlLarge());
        music.setPicpath_m(track.getCoverUrlMiddle());
        music.setPicpath_s(track.getCoverUrlSmall());
        music.setName(track.getTrackTitle());
        // The track's tags go into the Music title, while the track title goes into name.
        music.setTitle(track.getTrackTags());
        music.setPath(track.getPlayUrl32());
        return music;
    }

}
