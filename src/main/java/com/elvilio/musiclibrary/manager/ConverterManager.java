/*
 * Converter implementations that turn recent-play database rows, Ximalaya SDK albums and tracks,
 * and banner music items into the app's Music bean or into the album and audio interfaces. One
 * converter also goes back from Music to Track. None of the converters has fields, and each call
 * builds a new object, so one instance can serve a whole list, for example through
 * CommonManager.parseToList. Fields the source lacks keep their defaults in the result.
 */
package com.elvilio.musiclibrary.manager;

import com.elvilio.musiclibrary.bean.converter.Converter;
import com.elvilio.musiclibrary.bean.newbanner.Music;
import com.elvilio.musiclibrary.bean.search.XimalayaAlbumSearchInfo;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayMusicTable;
import com.elvilio.musiclibrary.fragment.search.SearchItemFragment;
import com.elvilio.musiclibrary.view.common.datainterface.BaseAlbumClickable;
import com.elvilio.musiclibrary.view.common.datainterface.IAlbumClickable;
import com.elvilio.musiclibrary.view.common.datainterface.IAudioPlayable;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.Track;

public class ConverterManager {


    /**
     * 将RecentPlayMusicTable转换成Music对象
     */
    public static class RecentPlayMusicToMusicConverter implements Converter<RecentPlayMusicTable, com.elvilio.musiclibrary.bean.Music> {


        @Override
        public com.elvilio.musiclibrary.bean.Music convert(RecentPlayMusicTable recentPlayMusicTable) {

            com.elvilio.musiclibrary.bean.Music music = new com.elvilio.musiclibrary.bean.Music();

            // The row's description goes into classname, and only the large picture is set.
            music.setId(recentPlayMusicTable.getMusicId());

            music.setName(recentPlayMusicTable.getMusicName());
            music.setClassname(recentPlayMusicTable.getMusicDescription());
            music.setPicpath_l(recentPlayMusicTable.getMusicImageUrl());
            music.setPath(recentPlayMusicTable.getMusicPath());

            return music;
        }
    }


    /**
     * 将Album转换成IAlbumClickable对象
     */
    public static class AlbumToAlbumClickAbleConverter implements Converter<Album, IAlbumClickable> {


        @Override
        public IAlbumClickable convert(Album album) {

            // XimalayaAlbum is returned as the IAlbumClickable, so the album's counts and all
            // three cover sizes travel with it.
            XimalayaAlbumSearchInfo.XimalayaAlbum ximalayaAlbum = new XimalayaAlbumSearchInfo.XimalayaAlbum();

            ximalayaAlbum.setId(album.getId());
            ximalayaAlbum.setName(album.getAlbumTitle());
            ximalayaAlbum.setMusicCount(album.getIncludeTrackCount());
            ximalayaAlbum.setPlays_count(album.getPlayCount());
            ximalayaAlbum.setCoverpath_l(album.getCoverUrlLarge());
            ximalayaAlbum.setCoverpath_m(album.getCoverUrlMiddle());
            ximalayaAlbum.setCoverpath_s(album.getCoverUrlSmall());

            return ximalayaAlbum;
        }
    }


    /**
     * 将Track转换成IAudioPlayable对象
     */
    public static class TrackToAudioPlayAbleConverter implements Converter<Track, IAudioPlayable> {


        @Override
        public IAudioPlayable convert(Track track) {

            // The track itself is handed to the audio wrapper, while the album data is copied
            // separately, which needs track.getAlbum() to be non-null.
            SearchItemFragment.XimalayaSearchAudio audio = new SearchItemFragment.XimalayaSearchAudio(track);


            BaseAlbumClickable albumClickable = new BaseAlbumClickable();

            // Concatenating with "" turns the numeric album id into a String.
            albumClickable.setAlbumId("" + track.getAlbum().getAlbumId());
            albumClickable.setAlbumName(track.getAlbum().getAlbumTitle());
            albumClickable.setAlbumImagePath(track.getAlbum().getCoverUrlLarge());

            audio.setAlbumClickable(albumClickable);

            // The album title also serves as the artist text.
            audio.setAudioArtist(albumClickable.getAlbumName());

            return audio;
        }
    }


    /**
     * 将Track对象转换成Music对象
     */
    public static class TrackToMusicConverter implements Converter<Track, com.elvilio.musiclibrary.bean.Music> {


        @Override
        public com.elvilio.musiclibrary.bean.Music convert(Track msgBaseInfo) {

            com.elvilio.musiclibrary.bean.Music music = new com.elvilio.musiclibrary.bean.Music();

            // The numeric data id becomes its decimal text, and the track title fills both name
            // and title.
            music.setId(msgBaseInfo.getDataId() + "");

            music.setPicpath_l(msgBaseInfo.getCoverUrlLarge());
            music.setPicpath_m(msgBaseInfo.getCoverUrlMiddle());
            music.setPicpath_s(msgBaseInfo.getCoverUrlSmall());

            music.setName(msgBaseInfo.getTrackTitle());
            music.setTitle(msgBaseInfo.getTrackTitle());

            // getPlayUrl32 supplies the path, and the track tags become classname.
            music.setPath(msgBaseInfo.getPlayUrl32());
            music.setClassname(msgBaseInfo.getTrackTags());

            return music;
        }
    }


    /**
     * 将Music转换乘Track的对象
     */
    public static class MusicToTrackConverter implements Converter<com.elvilio.musiclibrary.bean.Music, Track> {


        @Override
        public Track convert(com.elvilio.musiclibrary.bean.Music music) {

            Track track = new Track();

            // Integer.valueOf needs a decimal id. An id that is not a number, such as the audio
            // URL that BannerMusicToMusicConverter stores as the id, throws NumberFormatException.
            track.setDataId(Integer.valueOf(music.getId()));

            track.setTrackTitle(music.getName());
            track.setTrackTags(music.getClassname());
            track.setPlayUrl32(music.getPath());

            // Only the large picture is read, so all three cover sizes get the same URL. A Music
            // produced by TrackToMusicConverter comes back with its middle and small covers
            // replaced by the large one.
            track.setCoverUrlLarge(music.getPicpath_l());
            track.setCoverUrlMiddle(music.getPicpath_l());
            track.setCoverUrlSmall(music.getPicpath_l());

            return track;
        }
    }


    /**
     * 将Banner的Music对象转换成Music对象
     */
    public static class BannerMusicToMusicConverter implements Converter<Music, com.elvilio.musiclibrary.bean.Music> {


        @Override
        public com.elvilio.musiclibrary.bean.Music convert(Music msgBaseInfo) {

            com.elvilio.musiclibrary.bean.Music music = new com.elvilio.musiclibrary.bean.Music();

            // The audio URL serves as both the id and the path.
            music.setId(msgBaseInfo.getAudioUrl());
            music.setPath(msgBaseInfo.getAudioUrl());

            music.setName(msgBaseInfo.getName());
            music.setClassname(msgBaseInfo.getArtist());
            music.setPicpath_l(msgBaseInfo.getImgUrl());
            // A song of the server, so it is listed with the downloaded music.
            music.setSourceType(1);

            return music;
        }
    }
}
