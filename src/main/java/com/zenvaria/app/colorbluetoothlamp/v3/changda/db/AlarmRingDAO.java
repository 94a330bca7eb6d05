/*
 * Persists alarm ring settings in the alarmRing table through one shared instance. saveOrUpdate
 * checks by alarm_id whether a row exists, then either updates it or inserts a new one. query
 * returns the first row for an alarm_id or null, and delete removes a row by its _id. Every
 * operation goes through getDatabase, which opens the writable database on first use and reuses it
 * afterwards.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmRingBean;

/**
 * 闹铃铃声设置表
 */
public class AlarmRingDAO {
    public static final String TABLE_NAME = "alarmRing";

    private ApplicationDBHelper dbHelper;
    private static AlarmRingDAO dao = null;

    private SQLiteDatabase database;

    /**
     * The helper is built from whichever context reaches getDao first; contexts passed on later
     * calls are ignored.
     */
    private AlarmRingDAO(Context context) {
        dbHelper = new ApplicationDBHelper(context);
    }

    public static AlarmRingDAO getDao(Context context) {
        if (dao == null)
            dao = new AlarmRingDAO(context);
        return dao;
    }

    /** 保存或更新 */
    public void saveOrUpdate(AlarmRingBean bean) {
        // The int alarm id is converted to text for the selection argument.
        if (exist(bean.getAlarm_id() + "")) {
            update(bean);
        } else {
            insert(bean);
        }
    }

    /** 插入一条数据 */
    private void insert(AlarmRingBean bean) {
        ContentValues values = AlarmRingBuilder.deconstruct(bean);
        getDatabase().insert(TABLE_NAME, null, values);
    }

    /** 更新数据 */
    private void update(AlarmRingBean bean) {
        ContentValues values = AlarmRingBuilder.deconstruct(bean);
        // Matches on alarm_id, the same key that exist() checks.
        getDatabase().update(TABLE_NAME, values, "alarm_id=?", new String[]{bean.getAlarm_id() + ""});
    }

    /** 删除数据 */
    public void delete(AlarmRingBean bean) {
        // Matches on _id, not alarm_id, so the bean must carry the row id that build read back.
        getDatabase().delete(TABLE_NAME, "_id=?", new String[]{bean.getId() + ""});
    }

    /** 查询 */
    public AlarmRingBean query(String ring_id) {
        AlarmRingBean bean = null;
        Cursor cursor = getDatabase().query(TABLE_NAME, null, "alarm_id=?", new String[]{ring_id}, null, null, null);

        // If several rows share the alarm_id, only the first is used; with no match the result
        // stays null.
        if (cursor.moveToFirst()) {
            bean = AlarmRingBuilder.build(cursor);
        }

        return bean;
    }

    /** 判断数据是否存在 */
    private boolean exist(String ring_id) {
        // Only the row count matters, so the projection asks for _id alone.
        Cursor cursor = getDatabase()
                .query(TABLE_NAME, new String[]{AlarmRingBuilder._ID}, "alarm_id=?", new String[]{ring_id}, null, null, null);
        return cursor != null && cursor.getCount() > 0;
    }

    /**
     * Opens the database lazily and caches it; a failed open throws SQLiteException and leaves the
     * field null, so the next call tries again.
     */
    public SQLiteDatabase getDatabase() throws SQLiteException {
        if (database == null) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }
}
