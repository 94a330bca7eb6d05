/*
 * Converts AlarmRingBean to ContentValues, builds it back from cursor rows of the alarmRing table,
 * and supplies that table's create statement. The boolean weather flag is the only field not
 * stored as it is: it is written as an integer and decoded again on read.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmRingBean;

/**
 * 闹铃铃声辅助工具类
 */
public class AlarmRingBuilder {
    public static final String _ID = "_id";
    public static final String ALARM_ID = "alarm_id";
    public static final String CITY_NAME = "cityName";// 城市名字
    private static final String WEATHER_OPEN = "weatherOpen";// 天气播报是否开启
    /**
     * The weather flag is stored as this value when on and 0 when off; on read, only exactly 1
     * counts as on, so any other stored number reads as off.
     */
    private static final int WEATHER_OPEN_VAL = 1;
    private static final String MUSIC_PATH = "musicPath";// 铃声地址
    private static final String MUSIC_NAME = "musicName";// 铃声名字
    private static final String FM_BAND = "fmBand";// FM 波段
    private static final String FM_FREQUENCY = "fmFrequency";// FM 频率

    public static ContentValues deconstruct(AlarmRingBean bean) {
        // Capacity hint only; seven values go in and _id is left out, so an insert gets a new
        // autoincrement row id and an update keeps the existing one.
        ContentValues values = new ContentValues(2);
        values.put(ALARM_ID, bean.getAlarm_id());
        values.put(CITY_NAME, bean.getCityName());
        values.put(WEATHER_OPEN, bean.isWeatherOpen() ? WEATHER_OPEN_VAL : 0);
        values.put(MUSIC_PATH, bean.getMusicPath());
        values.put(MUSIC_NAME, bean.getMusicName());
        values.put(FM_BAND, bean.getFmBand());
        values.put(FM_FREQUENCY, bean.getFmFrequency());
        return values;
    }

    public static AlarmRingBean build(Cursor cursor) {
        AlarmRingBean bean = new AlarmRingBean();
        // The cursor must include _id, because AlarmRingDAO.delete later matches on it.
        bean.setId(cursor.getInt(cursor.getColumnIndex(_ID)));
        bean.setAlarm_id(cursor.getInt(cursor.getColumnIndex(ALARM_ID)));
        bean.setCityName(cursor.getString(cursor.getColumnIndex(CITY_NAME)));
        bean.setWeatherOpen(cursor.getInt(cursor.getColumnIndex(WEATHER_OPEN)) == WEATHER_OPEN_VAL);
        bean.setMusicPath(cursor.getString(cursor.getColumnIndex(MUSIC_PATH)));
        bean.setMusicName(cursor.getString(cursor.getColumnIndex(MUSIC_NAME)));
        bean.setFmBand(cursor.getInt(cursor.getColumnIndex(FM_BAND)));
        bean.setFmFrequency(cursor.getInt(cursor.getColumnIndex(FM_FREQUENCY)));
        return bean;
    }

    public static String getSql() {
        // IF NOT EXISTS makes a repeated run leave an existing table and its rows as they are.
        String sql = "CREATE TABLE IF NOT EXISTS alarmRing ( _id INTEGER primary key autoincrement, alarm_id INTEGER,cityName TEXT,weatherOpen INTEGER,musicPath TEXT,musicName TEXT,fmBand INTEGER,fmFrequency INTEGER)";
        return sql;
    }
}
