/*
 * Lazily created, synchronized singleton over the city table of ApplicationDBHelper. initCityData
 * must have run once before the lookups find anything. It loads the whole raw file in one
 * transaction. Both lookups go through one query helper that sorts by pinyin. That helper returns
 * an empty or partial list on a SQLite error, never null.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.CityBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市表: the cities whose weather an alarm can report, with their weather codes. The table is
 * filled from res/raw/city_list (code,name,pinyin a line) the first time it is needed.
 */
public class CityDAO {
    public static final String TABLE_NAME = "city";
    private static final String CITY_CODE = "cityCode";
    private static final String CITY_NAME = "cityName";
    private static final String PINYIN = "pinyin";
    private static CityDAO dao = null;
    private ApplicationDBHelper dbHelper;

    private CityDAO(Context context) {
        dbHelper = new ApplicationDBHelper(context);
    }

    public static synchronized CityDAO getDao(Context context) {
        if (dao == null) {
            dao = new CityDAO(context.getApplicationContext());
        }
        return dao;
    }

    public static String getSql() {
        // cityCode is not unique. A duplicate line in the file gives two rows, and
        // queryListByCityName then returns both.
        return "CREATE TABLE IF NOT EXISTS city ( _id INTEGER primary key autoincrement, cityCode TEXT, cityName TEXT, pinyin TEXT)";
    }

    /** Loads the city list into an empty table; a filled table is left as it is. */
    public void initCityData(Context context) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Any row at all counts as loaded. A table holding even one row is never completed from
        // the file.
        if (DatabaseUtils.queryNumEntries(db, TABLE_NAME) > 0) {
            return;
        }
        // All inserts commit together. An IOException mid-file skips setTransactionSuccessful, so
        // endTransaction rolls every row back, the table stays empty, and the next call retries.
        db.beginTransaction();
        BufferedReader reader = null;
        try {
            // The file is decoded as UTF-8 so that city names read correctly.
            reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.city_list), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines of exactly three fields are stored. For example, "a,b,c" is kept,
                // while "a,b" or "a,b,c,d" is skipped. "a,b," is skipped too, because split drops
                // the trailing empty field.
                String[] fields = line.split(",");
                if (fields.length == 3) {
                    ContentValues values = new ContentValues(3);
                    values.put(CITY_CODE, fields[0]);
                    values.put(CITY_NAME, fields[1]);
                    values.put(PINYIN, fields[2]);
                    db.insert(TABLE_NAME, null, values);
                }
            }
            db.setTransactionSuccessful();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The transaction is ended in finally, so it closes even when reading fails.
            db.endTransaction();
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** The cities of exactly this name. */
    public List<CityBean> queryListByCityName(String cityName) {
        // Exact match only: a partial name finds nothing.
        return query(CITY_NAME + "=?", new String[]{cityName});
    }

    /** The cities whose name holds the key or whose pinyin starts with it (a lower-case key). */
    public List<CityBean> queryListByKey(String key) {
        // The key is not escaped, so a % or _ in it acts as a wildcard. For the key "bei", a name
        // containing "bei" anywhere matches, or a pinyin starting with it.
        return query(CITY_NAME + " LIKE ? OR " + PINYIN + " LIKE ?", new String[]{"%" + key + "%", key + "%"});
    }

    private List<CityBean> query(String selection, String[] args) {
        List<CityBean> list = new ArrayList<CityBean>();
        Cursor cursor = null;
        try {
            // Rows are sorted by pinyin. An error returns the rows read before it.
            cursor = dbHelper.getWritableDatabase().query(TABLE_NAME, null, selection, args, null, null, PINYIN);
            while (cursor.moveToNext()) {
                list.add(new CityBean(cursor.getString(cursor.getColumnIndex(CITY_CODE)),
                        cursor.getString(cursor.getColumnIndex(CITY_NAME)), cursor.getString(cursor.getColumnIndex(PINYIN))));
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
}
