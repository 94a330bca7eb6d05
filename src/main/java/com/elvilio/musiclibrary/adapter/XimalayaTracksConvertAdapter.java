/*
 * A converting adapter for Track items that turns each Track into a Music object with
 * XimalayaTrackConverter.
 */
package com.elvilio.musiclibrary.adapter;

import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.bean.converter.XimalayaTrackConverter;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class XimalayaTracksConvertAdapter extends XimalayaConvertAdapter<Track, Music> {
    public XimalayaTracksConvertAdapter() {
        super(new XimalayaTrackConverter());
    }
}
