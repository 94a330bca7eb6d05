/*
 * Lazily created, synchronized singleton over the lightColor table of ApplicationDBHelper,
 * converting beans with AlarmLightColorBuilder. saveOrUpdate tries an update by alarm_id and
 * inserts only when no row changed. That way it writes at most one row per alarm, and query reads
 * the first matching row.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmLightColor;

/**
 * 闹铃灯光颜色表: one light per alarm, looked up by alarm_id.
 */
public class AlarmLightColorDAO {
    public static final String TABLE_NAME = "lightColor";
    /**
     * The instance keeps the application context, so one helper serves every caller.
     */
    private static AlarmLightColorDAO dao = null;
    private ApplicationDBHelper dbHelper;

    private AlarmLightColorDAO(Context context) {
        dbHelper = new ApplicationDBHelper(context);
    }

    public static synchronized AlarmLightColorDAO getDao(Context context) {
        if (dao == null) {
            dao = new AlarmLightColorDAO(context.getApplicationContext());
        }
        return dao;
    }

    /** 保存或更新 the light of the bean's alarm */
    public void saveOrUpdate(AlarmLightColor bean) {
        ContentValues values = AlarmLightColorBuilder.deconstruct(bean);
        String[] alarmId = new String[]{String.valueOf(bean.getAlarm_id())};
        // update returns the number of rows it changed. For example, alarm 5 with no light gives 0
        // and the insert runs. A second save for alarm 5 gives 1 and nothing is inserted.
        if (dbHelper.getWritableDatabase().update(TABLE_NAME, values, AlarmLightColorBuilder.ALARM_ID + "=?", alarmId) == 0) {
            dbHelper.getWritableDatabase().insert(TABLE_NAME, null, values);
        }
    }

    /** 查询; null when the alarm has no light yet */
    public AlarmLightColor query(String alarmId) {
        AlarmLightColor bean = null;
        // The id is matched as a string argument. Any rows beyond the first are ignored.
        Cursor cursor = dbHelper.getWritableDatabase().query(TABLE_NAME, null, AlarmLightColorBuilder.ALARM_ID + "=?", new String[]{alarmId}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                bean = AlarmLightColorBuilder.build(cursor);
            }
        } finally {
            cursor.close();
        }
        return bean;
    }
}
