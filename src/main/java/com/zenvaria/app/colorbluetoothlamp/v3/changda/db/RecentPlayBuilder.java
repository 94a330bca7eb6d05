/*
 * Extends MusicBuilder to map RecentPlayMusic to and from the "recentPlay" table. It reuses the
 * inherited music columns and adds play date, duration and play type. deconstruct pins _id to 0,
 * so every write targets the same single row.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.bean.RecentPlayMusic;

public class RecentPlayBuilder extends MusicBuilder{
    public static final String DATE = "play_date";
    public static final String DURATION = "duration";
    public static final String PLAY_TYPE = "play_type";
    
    public static ContentValues deconstruct(RecentPlayMusic recentPlay){
        ContentValues values = MusicBuilder.deconstruct(recentPlay.getMusic());
        values.put(_ID,0);// fixed row id, so only one recent play entry is kept
        values.put(DATE, recentPlay.getPlay_date());
        values.put(DURATION, recentPlay.getDuration());
        values.put(PLAY_TYPE, recentPlay.getPlay_type());
        return values;
    }
    
    /**
     * Reads the music columns through MusicBuilder.build, which needs album_id; this table has
     * that column. play_date is written by deconstruct but not read back here. Duration is copied
     * onto the Music so the track carries the same value.
     */
    public static RecentPlayMusic build(Cursor cursor){
        RecentPlayMusic recentPlay = new RecentPlayMusic();
        Music music = MusicBuilder.build(cursor);
        recentPlay.setMusic(music);
        recentPlay.setPlay_type(cursor.getInt(cursor.getColumnIndex(PLAY_TYPE)));
        recentPlay.setDuration(cursor.getLong(cursor.getColumnIndex(DURATION)));
        music.setDuration(recentPlay.getDuration());
        return recentPlay;
    }
    
    /**
     * Holds the same music columns as the music table plus play_date, duration and play_type.
     * duration is declared text but receives a long. An explicit _id of 0 can still be stored
     * despite AUTOINCREMENT.
     */
    public static String getRecentPlaySql(){
        return "create table "+
                "recentPlay"+
                "(_id integer PRIMARY KEY AUTOINCREMENT,"+
                "id text, "+
                "name text,"+
                "name_en text,"+
                "path integer,"+
                "title text,"+
                "songwordpath text,"+
                "agename text,"+
                "lablename text,"+
                "albumCoverpath text,"+
                "final_name text,"+
                "classname text,"+
                "size text,"+
                "local_path text,"+
                "picpath_l text,"+
                "picpath_m text,"+
                "picpath_s text,"+
                "album_id text,"+
                "play_date text,"+
                "duration text,"+
                "play_type integer"+
                ")";
    }
}
