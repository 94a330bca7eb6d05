package com.zenvaria.app.colorbluetoothlamp.v3.changda.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The lamp app's own database: downloaded music, albums, the last play, alarm rings and lights,
 * collected FM stations and the city table. The music library keeps its own database.
 */
public class ApplicationDBHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String DB_NAME = "ColorLampDatabase";

    public ApplicationDBHelper(Context context) {
        // onCreate runs only when the database file does not exist yet. A table added there
        // reaches existing installs only through a higher VERSION and onUpgrade.
        super(context, DB_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(MusicBuilder.getDownloadSql());
        db.execSQL(AlbumBuilder.getAlbumSql());
        db.execSQL(RecentPlayBuilder.getRecentPlaySql());
        db.execSQL(AlarmRingBuilder.getSql());
        db.execSQL(AlarmLightColorBuilder.getAlarmLightColorSql());
        db.execSQL(FMCollectBuilder.getSql());
        db.execSQL(CityDAO.getSql());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
