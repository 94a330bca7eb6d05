/*
 * Stores FM collect entries in the "fm_collect" SQLite table, turning beans into rows and back
 * through FMCollectBuilder's deconstruct and build. One shared instance holds one helper and opens
 * a single writable database on first use. Every query and write goes through getDatabase to reach
 * that database. saveOrUpdate first checks whether a row with the bean's _id exists, then updates
 * it or inserts a new one.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

public class FMCollectDAO {
    private ApplicationDBHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Created once by getDao and reused by every later call.
     */
    private static FMCollectDAO dao;

    private FMCollectDAO(Context context) {
        dbHelper = new ApplicationDBHelper(context);

    }

    public static FMCollectDAO getDao(Context context) {
        if (dao == null) {
            // The instance outlives any single caller, so it keeps the application context instead
            // of the caller's.
            dao = new FMCollectDAO(context.getApplicationContext());
        }
        return dao;
    }


    public void saveOrUpdate(FMCollectBuilder.FMBean color) {
        // The numeric id becomes a string for the _id match, e.g. id 7 becomes "7". A matching row
        // is overwritten with all deconstructed values; otherwise a new row is added.
        if (exist(color.getId()+"")) {
            update(color);
        } else {
            insert(color);
        }
    }

    private void insert(FMCollectBuilder.FMBean color) {
        ContentValues contentValues = FMCollectBuilder.deconstruct(color);
        getDatabase().insert("fm_collect", null, contentValues);

    }

    private void update(FMCollectBuilder.FMBean color) {
        ContentValues contentValues = FMCollectBuilder.deconstruct(color);
        getDatabase().update("fm_collect", contentValues, "_id=?", new String[]{color.getId() + ""});
    }

    public void delete(FMCollectBuilder.FMBean color) {
        getDatabase().delete("fm_collect", "_id=?", new String[]{color.getId() + ""});
    }


    public List<FMCollectBuilder.FMBean> queryAll(int band) {
        List<FMCollectBuilder.FMBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Returns only rows whose band column equals the given band, in SQLite's default
            // order. On an SQLiteException the list holds whatever was read so far, possibly
            // nothing.
            cursor = getDatabase().query("fm_collect", null, "band=?", new String[]{String.valueOf(band)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    FMCollectBuilder.FMBean color = FMCollectBuilder.build(cursor);
                    list.add(color);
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

    private boolean exist(String alarmId) {
        Cursor cursor = getDatabase().query("fm_collect", new String[]{"_id"}, "_id=?",
                new String[]{alarmId}, null, null, null);
        return cursor != null && cursor.getCount() > 0;
    }

    public SQLiteDatabase getDatabase() throws SQLiteException {

        // Opened on first use and cached for later calls. A failure to open is thrown to the
        // caller as SQLiteException.
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }
}
