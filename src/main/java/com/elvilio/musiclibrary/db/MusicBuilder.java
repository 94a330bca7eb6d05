/*
 * Maps `Music` objects to and from rows of the SQLite download table and supplies the CREATE TABLE
 * statement for it. The string constants are the column names that `getDownloadSql`,
 * `deconstruct`, `build` and `MusicDao`'s queries all rely on, so renaming one means changing the
 * SQL text as well. `deconstruct` is used for inserts and updates, and `build` turns the current
 * cursor row back into a `Music`.
 */
package com.elvilio.musiclibrary.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.elvilio.musiclibrary.bean.Music;

public class MusicBuilder {

    /**
     * 自增主键
     */
    public static final String _ID = "_id";

    /**
     * The music's own identifier, stored as text. `MusicDao` looks rows up, updates them and
     * deletes them by this column, not by `_ID`.
     */
    public static final String ID = "id";

    public static final String NAME = "name";

    public static final String NAME_EN = "name_en";

    public static final String ClASSNAME = "classname";

    public static final String FINAL_NAME = "final_name";

    public static final String AGENAME = "agename";

    public static final String LABLENAME = "lablename";

    public static final String SIZE = "size";

    /**
     * 本地文件名
     */
    public static final String LOCAL_PATH = "local_path";

    public static final String PATH = "path";


    public static final String PICPATH_S = "picpath_s";

    public static final String PICPATH_M = "picpath_m";

    public static final String PICPATH_L = "picpath_l";

    public static final String TITLE = "title";

    public static final String SONGWORDPATH = "songwordpath";

    public static final String ALBUMCOVERPATH = "albumCoverpath";
    /**
     * 音乐所属专辑的的ID
     */
    public static final String ALBUM_ID = "album_id";

    public static final String SOURCE_TYPE = "source_type";

    public static String getDownloadSql() {

        // The column names in this statement must stay in step with the constants above. `build`
        // calls `getColumnIndex` on them, and a missing column gives -1, which makes the following
        // cursor read fail.
        return "create table " + MusicDao.TABLE_NAME + "(_id integer PRIMARY KEY AUTOINCREMENT,id text,album_id text,name text,name_en text,path integer,title text,songwordpath text,agename text,lablename text,albumCoverpath text,final_name text," +
                "classname text,size text,local_path text,picpath_l text,picpath_m text,picpath_s text,source_type integer)";
    }

    /**
     * Copies the music's fields into a `ContentValues` keyed by column name. `_id` is absent, so
     * SQLite assigns it on insert. When `MusicDao.update` uses the result, a null getter value is
     * written as NULL and overwrites the stored value.
     */
    public static ContentValues deconstruct(Music music) {
        ContentValues values = new ContentValues(14);

        values.put(ID, music.getId());
        values.put(NAME, music.getName());
        values.put(NAME_EN, music.getName_en());
        values.put(PATH, music.getPath());
        values.put(TITLE, music.getTitle());
        values.put(SONGWORDPATH, music.getSongwordpath());
        values.put(AGENAME, music.getAgename());
        values.put(ALBUMCOVERPATH, music.getAlbumCoverpath());
        values.put(ClASSNAME, music.getClassname());
        values.put(PICPATH_L, music.getPicpath_l());
        values.put(PICPATH_M, music.getPicpath_m());
        values.put(PICPATH_S, music.getPicpath_s());
        values.put(SIZE, music.getSize());
        values.put(LOCAL_PATH, music.getLocalPath());
        values.put(SOURCE_TYPE, music.getSourceType());
        values.put(ALBUM_ID, music.getAlbumId());

        return values;
    }

    /**
     * Reads only the row the cursor currently points at. The caller must have moved the cursor
     * onto a valid row first, as `MusicDao` does with `moveToFirst` and `moveToNext`.
     */
    public static Music build(Cursor cursor) {
        Music music = new Music();

        music.setId(cursor.getString(cursor.getColumnIndex(ID)));
        music.setName(cursor.getString(cursor.getColumnIndex(NAME)));
        music.setName_en(cursor.getString(cursor.getColumnIndex(NAME_EN)));
        music.setPath(cursor.getString(cursor.getColumnIndex(PATH)));
        music.setTitle(cursor.getString(cursor.getColumnIndex(TITLE)));
        music.setSongwordpath(cursor.getString(cursor.getColumnIndex(SONGWORDPATH)));
        music.setAgename(cursor.getString(cursor.getColumnIndex(AGENAME)));
        music.setAlbumCoverpath(cursor.getString(cursor.getColumnIndex(ALBUMCOVERPATH)));
        music.setClassname(cursor.getString(cursor.getColumnIndex(ClASSNAME)));
        music.setPicpath_l(cursor.getString(cursor.getColumnIndex(PICPATH_L)));
        music.setPicpath_m(cursor.getString(cursor.getColumnIndex(PICPATH_M)));
        music.setPicpath_s(cursor.getString(cursor.getColumnIndex(PICPATH_S)));
        // Size is read as a long and source type as an int. The other fields are read as strings.
        music.setSize(cursor.getLong(cursor.getColumnIndex(SIZE)));
        music.setLocalPath(cursor.getString(cursor.getColumnIndex(LOCAL_PATH)));

        music.setAlbumId(cursor.getString(cursor.getColumnIndex(ALBUM_ID)));
        music.setSourceType(cursor.getInt(cursor.getColumnIndex(SOURCE_TYPE)));

        return music;
    }
}
