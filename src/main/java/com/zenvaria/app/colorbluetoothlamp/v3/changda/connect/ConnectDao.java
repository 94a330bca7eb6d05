/*
 * Keeps one row per lamp MAC in its own database file, apart from ApplicationDBHelper's. getDao
 * returns a new object with its own helper each time, so each caller can close its own. insert
 * stores the device name both as the name and as the first display name. updateChangeName changes
 * only the display name, and queryAll reads every row.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.connect;

import android.bluetooth.BluetoothDevice;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 连接过的灯的本地记录.
 */
public class ConnectDao {

    /**
     * This is a separate database file with a single table.
     */
    private static final String DB_NAME = "connect.db";
    private static final String TABLE = "connect";

    private final SQLiteOpenHelper mHelper;

    private ConnectDao(Context context) {
        // The schema is at version 1, and onUpgrade does nothing.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Making the MAC the primary key is what lets a second insert for a known lamp
                // conflict.
                db.execSQL("CREATE TABLE " + TABLE + " (mac_address TEXT PRIMARY KEY, name TEXT, content_name TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static ConnectDao getDao(Context context) {
        return new ConnectDao(context);
    }

    /** 记录一个灯; 已有记录时保留用户改过的名字 */
    public void insert(BluetoothDevice device) {
        ContentValues values = new ContentValues();
        values.put("mac_address", device.getAddress());
        values.put("name", device.getName());
        values.put("content_name", device.getName());
        // On a conflict the whole existing row is kept. The user's display name survives, and the
        // stored device name is not refreshed either.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void delete(String macAddress) {
        mHelper.getWritableDatabase().delete(TABLE, "mac_address = ?", new String[]{macAddress});
    }

    public void updateChangeName(String macAddress, String name) {
        ContentValues values = new ContentValues();
        values.put("content_name", name);
        // An unknown MAC matches no row, so nothing is changed and no row is created.
        mHelper.getWritableDatabase().update(TABLE, values, "mac_address = ?", new String[]{macAddress});
    }

    /** 所有保存过的灯 */
    public List<ConnectInfo> queryAll() {
        List<ConnectInfo> list = new ArrayList<ConnectInfo>();
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        // No ordering is given, so rows come back in the database's own order. An empty table
        // gives an empty list.
        while (cursor.moveToNext()) {
            ConnectInfo info = new ConnectInfo();
            info.setMac_address(cursor.getString(cursor.getColumnIndex("mac_address")));
            info.setName(cursor.getString(cursor.getColumnIndex("name")));
            info.setContent_name(cursor.getString(cursor.getColumnIndex("content_name")));
            list.add(info);
        }
        cursor.close();
        return list;
    }

    public void close() {
        mHelper.close();
    }
}
