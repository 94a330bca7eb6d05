/*
 * Data access for the SQLite table of downloaded music, built on `ApplicationDBHelper` and
 * `MusicBuilder`. Every public method opens the writable database, runs one statement, and catches
 * `SQLiteException` by printing it. On error, queries return null, an empty list or 0, and writes
 * do nothing. A process-wide instance comes from `getDao`, and `close` shuts that instance's
 * helper.
 */
package com.elvilio.musiclibrary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvilio.musiclibrary.bean.Music;

import java.util.ArrayList;
import java.util.List;

public final class MusicDao {

    /**
     * The same name is used in `MusicBuilder.getDownloadSql`, so the created table and these
     * queries refer to one table.
     */
    public static final String TABLE_NAME = "DownloadedMusicTable";

    /**
     * Shared instance created lazily by `getDao`. Instances made with the public constructor each
     * get their own helper.
     */
    private static MusicDao dao = null;

    private ApplicationDBHelper helper;

    public MusicDao(Context context) {

        helper = new ApplicationDBHelper(context);
    }

    public static synchronized MusicDao getDao(Context context) {
        if (dao == null) {
            dao = new MusicDao(context);
        }

        return dao;
    }

    /**
     * 如果不存在就插入
     *
     * @param music
     */
    public void insertIfNotExist(Music music) {
        // Existence is checked by id alone, whatever the album or source type. A music whose id is
        // already stored is skipped even if its album differs. The check and the insert are two
        // separate database calls.
        if (!exist(music.getId())) {
            ContentValues values = MusicBuilder.deconstruct(music);
            try {
                // `insert` reports failure by returning -1 rather than throwing, and that return
                // value is not examined here.
                helper.getWritableDatabase().insert(TABLE_NAME, null, values);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 判断该Music是否存在
     *
     * @param id
     * @return
     */
    public boolean exist(String id) {
        // `queryById` applies no source-type or album filter, so any row with this id counts.
        Music music = queryById(id);
        return music != null;
    }

    /**
     * 删除数据
     *
     * @param id
     */
    public void delete(String id) {
        String[] args = {id};
        try {
            // Removes every row whose id column equals the argument, not only one.
            helper.getWritableDatabase().delete(TABLE_NAME, MusicBuilder.ID + "=?", args);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据本地路径删除musci
     *
     * @param path
     */
    public void deleteByPath(String path) {
        String[] args = {path};
        try {
            helper.getWritableDatabase().delete(TABLE_NAME, MusicBuilder.LOCAL_PATH + "=?", args);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }


    public void deleteByAlbumId(String albumId) {
        String[] args = {albumId};
        try {
            helper.getWritableDatabase().delete(TABLE_NAME, MusicBuilder.ALBUM_ID + "=?", args);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过id查询music
     *
     * @param id
     * @return
     */
    public Music queryById(String id) {
        // -1 and null are the values `queryByIdAndType` treats as "no filter", so this matches on
        // id only.
        return queryByIdAndType(id, -1, null);
    }

    /**
     * 通过id查询music 并且albumID，sourceType 满足要求
     *
     * @param id
     * @return
     */
    public Music queryByIdAndType(String id, int sourceType, String albumID) {
        Music music = null;
        String sql = "select * from " + TABLE_NAME + " where id = ?";
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(id));

        // -1 means any source type. Because `sourceType` is an int, it is appended to the SQL
        // directly instead of being bound as an argument.
        if (sourceType != -1) {
            sql += (" and source_type = " + sourceType);
        }

        // A null `albumID` leaves the album out of the filter. Otherwise it is added as a second
        // bound `?` in the same order as `args`. For example, (`"a1"`, 2, `"x"`) gives `where id =
        // ? and source_type = 2 and album_id = ?` with args [`"a1"`, `"x"`].
        if (albumID != null) {
            sql += (" and " + MusicBuilder.ALBUM_ID + " = ?");
            args.add(albumID);
        }

        Cursor cursor = null;
        try {
            cursor = helper.getWritableDatabase().rawQuery(sql, args.toArray(new String[0]));
            // Only the first matching row is returned. No rows leaves `music` null.
            if (cursor != null && cursor.moveToFirst()) {
                music = MusicBuilder.build(cursor);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed here whether or not the query threw.
            if (cursor != null) {
                cursor.close();
            }
        }

        return music;
    }


    /**
     * 根据专辑id查询music
     *
     * @param albumId
     * @return
     */
    public List<Music> queryByAlbumId(String albumId) {
        // Stays empty when nothing matches or the query fails. The method never returns null.
        List<Music> list = new ArrayList<Music>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();

            String selection = MusicBuilder.ALBUM_ID + " = ?";

            String[] selectionArgs = {albumId};

            cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                // Walks every row from the first onward and builds one `Music` per row, in the
                // order SQLite returns them.
                while (!cursor.isAfterLast()) {
                    Music music = MusicBuilder.build(cursor);
                    list.add(music);
                    cursor.moveToNext();
                }

            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }


    /**
     * 查询专辑内下载的歌曲数量
     *
     * @param albumId
     * @return
     */
    public int querySizeInAlbum(String albumId) {
        int size = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();

            String selection = MusicBuilder.ALBUM_ID + " = ?";

            String[] selectionArgs = {albumId};

            cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                // `moveToFirst` is false on an empty result, so `size` stays 0. Otherwise
                // `getCount` gives the number of rows for the album.
                size = cursor.getCount();
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return size;
    }

    /**
     * 字段id albumId的music
     *
     * @param id
     * @param albumId
     * @return
     */
    public Music queryByIdAndAlbumId(String id, String albumId) {
        Music music = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();

            // Both values are bound in the order `id`, then `albumId`, to match the two
            // placeholders.
            String selection = MusicBuilder.ID + " = ? and " + MusicBuilder.ALBUM_ID + " = ?";

            String[] selectionArgs = {id, albumId};

            cursor = db.query(TABLE_NAME, null, selection, selectionArgs, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                music = MusicBuilder.build(cursor);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return music;
    }

    /**
     * 修改歌曲信息
     *
     * @param music
     */
    public void update(Music music) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            String[] whereArgs = {music.getId()};
            // Every row with this id is rewritten with all of `deconstruct`'s columns. No row
            // matching means nothing changes.
            db.update(TABLE_NAME, MusicBuilder.deconstruct(music), MusicBuilder.ID + "= ? ",
                    whereArgs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭dao
     */
    public synchronized void close() {
        // Closing only shuts the helper's open connection. The shared `dao` stays set, and
        // `SQLiteOpenHelper` opens the database again on the next `getWritableDatabase` call.
        if (helper != null) {
            helper.close();
        }
    }
}
