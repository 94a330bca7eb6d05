/*
 * Maps MyAlbum to and from rows of the collected-album table. deconstruct packs an album into
 * ContentValues keyed by the column constants, build reads the cursor's current row back into a
 * MyAlbum, and getAlbumSql gives the matching create statement. The constants, the column names in
 * the SQL and the table name in the SQL must stay in step with each other and with
 * AlbumDao.TABLE_NAME.
 */
package com.elvilio.musiclibrary.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.elvilio.musiclibrary.bean.MyAlbum;

public class AlbumBuilder {

    //专辑常量

    public static final String _ID = "_ID";
    /**
     * Writes and reads both go by column name, so these strings must match the create statement
     * exactly.
     */
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String NAME_EN = "name_en";
    public static final String TITLE = "title";
    public static final String CLASSID = "classid";
    public static final String AGENAME = "agename";
    public static final String MUSICCOUNT = "musicCount";
    public static final String TYPE = "type";

    public static final String COVERPATH_L = "coverpath_l";
    public static final String COVERPATH_M = "coverpath_m";
    public static final String COVERPATH_S = "coverpath_s";

    public static final String PLAYS_COUNT = "plays_count";
    public static final String IS_STORE = "is_store";
    public static final String IS_DOWNLOAD = "is_download";

    /**
     * 从实体反构建属性
     *
     * @param album
     * @return ContentValues
     */
    public static ContentValues deconstruct(MyAlbum album) {
        // The capacity of 14 matches the number of puts below. _ID is not written, so it stays
        // null on inserted rows. Android stores the two booleans as 1 or 0, which build compares
        // against 1. The album intro has no column, so it is lost on a save and load round trip.
        ContentValues values = new ContentValues(14);
        values.put(ID, album.getId());
        values.put(NAME, album.getName());
        values.put(NAME_EN, album.getName_en());
        values.put(TITLE, album.getTitle());
        values.put(CLASSID, album.getClassid());
        values.put(AGENAME, album.getAgename());
        values.put(MUSICCOUNT, album.getMusicCount());
        values.put(TYPE, album.getType());
        values.put(PLAYS_COUNT, album.getPlays_count());
        values.put(COVERPATH_L, album.getCoverpath_l());
        values.put(COVERPATH_M, album.getCoverpath_m());
        values.put(COVERPATH_S, album.getCoverpath_s());
        values.put(IS_STORE, album.isStore());
        values.put(IS_DOWNLOAD, album.isDownload());
        return values;
    }

    /**
     * Reads the cursor's current position without moving it, so callers must position the cursor
     * first. Each column is looked up by name, so the query must return all of these columns, as a
     * select of all columns does. _ID is not read back.
     */
    public static MyAlbum build(Cursor cursor) {
        MyAlbum info = new MyAlbum();
        info.setId(cursor.getString(cursor.getColumnIndex(ID)));
        info.setName(cursor.getString(cursor.getColumnIndex(NAME)));
        info.setName_en(cursor.getString(cursor.getColumnIndex(NAME_EN)));
        info.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
        info.setClassid(cursor.getString(cursor.getColumnIndex(CLASSID)));
        info.setAgename(cursor.getString(cursor.getColumnIndex(AGENAME)));
        info.setPlays_count(cursor.getString(cursor.getColumnIndex(PLAYS_COUNT)));
        info.setCoverpath_l(cursor.getString(cursor.getColumnIndex(COVERPATH_L)));
        info.setCoverpath_m(cursor.getString(cursor.getColumnIndex(COVERPATH_M)));
        info.setCoverpath_s(cursor.getString(cursor.getColumnIndex(COVERPATH_S)));
        info.setMusicCount(cursor.getString(cursor.getColumnIndex(MUSICCOUNT)));
        info.setType(cursor.getString(cursor.getColumnIndex(TYPE)));
        info.setStore(cursor.getInt(cursor.getColumnIndex(IS_STORE)) == 1);
        info.setDownload(cursor.getInt(cursor.getColumnIndex(IS_DOWNLOAD)) == 1);
        return info;

    }

    /**
     * 专辑表结构语句
     *
     * @return 创建语句
     */
    public static String getAlbumSql() {
        // id is the text primary key, so a second row with the same id is rejected. Counts are
        // stored as text, which matches the string fields on MyAlbum.
        return "create table CollectedAlbumTable" +
                "(_ID integer,id text PRIMARY KEY" +
                ",name text,name_en text" +
                ",title text,classid text" +
                ",agename text,musicCount text" +
                ",type text,plays_count text" +
                ",coverpath_l text,coverpath_m text" +
                ",coverpath_s text" +
                ",is_store integer,is_download integer)";
    }
}
