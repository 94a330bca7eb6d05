/*
 * Maps Music objects to and from rows of the "music" table. The constants name the columns, and
 * deconstruct turns a Music into ContentValues for insert or update. build reads the cursor's
 * current row back into a Music, and getDownloadSql gives the CREATE TABLE statement. The
 * constants and the SQL string both refer to columns by these names, so they must match exactly.
 * RecentPlayBuilder reuses these constants and methods for its own table.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.elvilio.musiclibrary.bean.Music;

public class MusicBuilder {
    /**
     * Auto-increment row key. deconstruct never sets it here, so SQLite assigns it on insert.
     */
    public static final String _ID = "_id";
    public static final String ID = "id";
    public static final String ALBUM_ID = "album_id";
    public static final String NAME = "name";
    public static final String NAME_EN = "name_en";
    public static final String PATH = "path";
    public static final String LOCAL_PATH = "local_path";
    public static final String TITLE = "title";
    public static final String AGENAME = "agename";
    public static final String LABLENAME = "lablename";
    public static final String ALBUMCOVERPATH = "albumCoverpath";
    public static final String FINAL_NAME = "final_name";
    public static final String ClASSNAME = "classname";
    public static final String SIZE = "size";
    public static final String PICPATH_L = "picpath_l";
    public static final String PICPATH_M = "picpath_m";
    public static final String PICPATH_S = "picpath_s";
    public static final String SONGWORDPATH = "songwordpath";

    /**
     * Writes fourteen columns, which matches the initial capacity. _id, album_id, lablename and
     * final_name are not written, so an insert leaves them to SQLite and an update keeps their
     * stored values.
     */
    public static ContentValues deconstruct(Music music) {
        ContentValues contentValues = new ContentValues(14);

        contentValues.put(ID, music.getId());
        contentValues.put(NAME, music.getName());
        contentValues.put(NAME_EN, music.getName_en());
        contentValues.put(PATH, music.getPath());
        contentValues.put(TITLE, music.getTitle());
        contentValues.put(SONGWORDPATH, music.getSongwordpath());
        contentValues.put(AGENAME, music.getAgename());
        contentValues.put(ALBUMCOVERPATH, music.getAlbumCoverpath());
        contentValues.put(ClASSNAME, music.getClassname());
        contentValues.put(PICPATH_L, music.getPicpath_l());
        contentValues.put(PICPATH_M, music.getPicpath_m());
        contentValues.put(PICPATH_S, music.getPicpath_s());
        contentValues.put(SIZE, music.getSize());
        contentValues.put(LOCAL_PATH, music.getLocalPath());

        return contentValues;
    }

    /**
     * Reads the row the cursor is positioned on. The cursor must carry every column read here,
     * album_id included, because each is looked up by name. SQLite's flexible typing lets size be
     * read as a long even though the column is declared text.
     */
    public static Music build(Cursor cursor) {
        Music music = new Music();
        music.setId(cursor.getString(cursor.getColumnIndex(ID)));
        music.setName(cursor.getString(cursor.getColumnIndex(NAME)));
        music.setName_en(cursor.getString(cursor.getColumnIndex(NAME_EN)));
        music.setPath(cursor.getString(cursor.getColumnIndex(PATH)));
        music.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
        music.setAgename(cursor.getString(cursor.getColumnIndex(AGENAME)));
        music.setAlbumCoverpath(cursor.getString(cursor.getColumnIndex(ALBUMCOVERPATH)));
        music.setClassname(cursor.getString(cursor.getColumnIndex(ClASSNAME)));

        music.setPicpath_l(cursor.getString(cursor.getColumnIndex(PICPATH_L)));
        music.setPicpath_m(cursor.getString(cursor.getColumnIndex(PICPATH_M)));
        music.setPicpath_s(cursor.getString(cursor.getColumnIndex(PICPATH_S)));
        music.setSize(cursor.getLong(cursor.getColumnIndex(SIZE)));
        music.setLocalPath(cursor.getString(cursor.getColumnIndex(LOCAL_PATH)));

        music.setAlbumId(cursor.getString(cursor.getColumnIndex(ALBUM_ID)));
        return music;
    }


    /**
     * Declared types need not match stored values under SQLite's type affinity: path is declared
     * integer and size text.
     */
    public static String getDownloadSql() {
        return "create table " +
                "music" +
                "(_id integer PRIMARY KEY AUTOINCREMENT," +
                "id text," +
                "album_id text," +
                "name text," +
                "name_en text," +
                "path integer," +
                "title text," +
                "songwordpath text," +
                "agename text," +
                "lablename text," +
                "albumCoverpath text," +
                "final_name text," +
                "classname text," +
                "size text," +
                "local_path text," +
                "picpath_l text," +
                "picpath_m text," +
                "picpath_s text" +
                ")";

    }
}
