/*
 * Opens the app database at version 1. When the file is first created, it runs MusicBuilder's
 * create statement and then AlbumBuilder's collected-album table statement.
 */
package com.elvilio.musiclibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ApplicationDBHelper extends SQLiteOpenHelper{
	
	private static final int VERSION = 1;
    private static final String DB_NAME = "CloudMusicDatabase";

	public ApplicationDBHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(MusicBuilder.getDownloadSql());
		db.execSQL(AlbumBuilder.getAlbumSql());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
