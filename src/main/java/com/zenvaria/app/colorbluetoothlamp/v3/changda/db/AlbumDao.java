/*
 * Lazily created, synchronized singleton over the album table of ApplicationDBHelper.
 * selectAllStoreAlbum selects the rows whose store flag is 1 and turns each into a MyAlbum through
 * AlbumBuilder.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import com.elvilio.musiclibrary.bean.MyAlbum;

import java.util.ArrayList;
import java.util.List;

/**
 * The albums of the lamp's own album table; WelcomeActivity moves the collected ones into the
 * music library.
 */
public class AlbumDao {
    public static final String TABLE_NAME = "album";
    private static AlbumDao instance;
    private ApplicationDBHelper helper;

    private AlbumDao(Context context) {
        helper = new ApplicationDBHelper(context);
    }

    public static synchronized AlbumDao getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumDao(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 查询所有收藏的专辑; a query error gives the albums read so far.
     */
    public List<MyAlbum> selectAllStoreAlbum() {
        List<MyAlbum> list = new ArrayList<MyAlbum>();
        Cursor cursor = null;
        try {
            // The flag value is passed as the string argument "1".
            cursor = helper.getReadableDatabase().query(TABLE_NAME, null, AlbumBuilder.IS_STORE + " = ?", new String[]{"1"}, null, null, null);
            while (cursor.moveToNext()) {
                list.add(AlbumBuilder.build(cursor));
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            // The cursor is still null when the query call itself threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
