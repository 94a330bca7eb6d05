/*
 * Maps AlarmLightColor beans to ContentValues for writing, reads them back from a cursor over the
 * lightColor table, and supplies that table's create statement. The column name constants tie
 * these three together.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmLightColor;

/**
 * 闹铃灯光颜色辅助工具类
 */
public class AlarmLightColorBuilder {
    public static final String _ID = "_id";
    public static final String ALARM_ID = "alarm_id";
    public static final String COLOR = "color";// 颜色代码
    private static final String BRIGHTNESS = "brightness";// 亮度
    private static final String LAMP_TYPE = "lamptype";// 首页灯效

    public static ContentValues deconstruct(AlarmLightColor bean) {
        // The 2 is only an initial capacity; four values are put, and _id is left out so the
        // autoincrement key fills it.
        ContentValues values = new ContentValues(2);
        values.put(ALARM_ID, bean.getAlarm_id());
        values.put(COLOR, bean.getColor());
        values.put(BRIGHTNESS, bean.getBrightness());
        values.put(LAMP_TYPE, bean.getLampType());
        return values;
    }

    public static AlarmLightColor build(Cursor cursor) {
        AlarmLightColor bean = new AlarmLightColor();
        // Columns are looked up by name, and a column missing from the cursor's projection gives
        // index -1, so the query must include all five columns.
        bean.setId(cursor.getInt(cursor.getColumnIndex(_ID)));
        bean.setAlarm_id(cursor.getInt(cursor.getColumnIndex(ALARM_ID)));
        bean.setColor(cursor.getInt(cursor.getColumnIndex(COLOR)));
        bean.setBrightness(cursor.getInt(cursor.getColumnIndex(BRIGHTNESS)));
        bean.setLampType(cursor.getInt(cursor.getColumnIndex(LAMP_TYPE)));
        return bean;
    }

    public static String getAlarmLightColorSql() {
        String sql = "CREATE TABLE IF NOT EXISTS lightColor ( _id INTEGER primary key autoincrement, alarm_id INTEGER,color INTEGER,brightness INTEGER,lamptype INTEGER)";
        return sql;
    }
}
