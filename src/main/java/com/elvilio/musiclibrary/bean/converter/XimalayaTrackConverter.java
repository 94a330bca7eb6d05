/*
 * Converts an SDK Track into a Music, and returns null for a null track, so callers must
 * null-check the result.
 */
package com.elvilio.musiclibrary.bean.converter;

import com.elvilio.musiclibrary.bean.Music;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class XimalayaTrackConverter implements Converter<Track, Music> {

    @Override
    public Music convert(Track track) {
        Music music = null;
        if (track != null) {
            music = new Music();
            // getDataId supplies the Music id. The title fills both name and title, and
            // getPlayUrl32 is the only URL used as the playable path.
            music.setId(track.getDataId() + "");
            music.setPicpath_l(track.getCoverUrlLarge());
            music.setPicpath_m(track.getCoverUrlMiddle());
            music.setPicpath_s(track.getCoverUrlSmall());
            music.setName(track.getTrackTitle());
            music.setTitle(track.getTrackTitle());
            music.setPath(track.getPlayUrl32());
            music.setClassname(track.getTrackTags());
        }
        return music;
    }
}
