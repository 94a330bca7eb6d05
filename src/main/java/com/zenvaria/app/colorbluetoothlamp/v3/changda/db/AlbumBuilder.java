/*
 * Maps MyAlbum objects to ContentValues for the album table, builds them back from cursor rows,
 * and supplies the table's create statement. Every album field except the two flags is stored and
 * read as text, so numeric-looking values such as the music and play counts come back as strings.
 * The _ID column is declared in the table but is neither written nor read here. The text id column
 * is the primary key.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.elvilio.musiclibrary.bean.MyAlbum;

public class AlbumBuilder {

	public static final String _ID = "_ID";
	public static final String ID = "id";//id
	public static final String NAME = "name";//官方专辑名称
	public static final String NAME_EN = "name_en";//官方专辑名称（拼音）
	public static final String TITLE = "title";//专辑标题
	public static final String CLASSID = "classid";//分类ID
	public static final String AGENAME = "agename";//适合年龄
	public static final String MUSICCOUNT = "musicCount";//音乐个数
	public static final String TYPE = "type";//模式
	public static final String PLAYS_COUNT = "plays_count";//播放次数
	public static final String COVERPATH_L = "coverpath_l";//专辑封面(大)
	public static final String COVERPATH_M = "coverpath_m";//专辑封面(中)
	public static final String COVERPATH_S = "coverpath_s";//专辑封面(小)
	public static final String IS_STORE = "is_store";//是否存储
	public static final String IS_DOWNLOAD = "is_download";//是否下载
	
	
	public static ContentValues deconstruct(MyAlbum album){
		// Capacity 14 matches the fourteen columns put below.
		ContentValues values = new ContentValues(14);
		values.put(ID, album.getId());
		values.put(NAME, album.getName());
		values.put(NAME_EN, album.getName_en());
		values.put(TITLE, album.getTitle());
		values.put(CLASSID, album.getClassid());
		values.put(AGENAME, album.getAgename());
		values.put(MUSICCOUNT, album.getMusicCount());
		values.put(TYPE, album.getType());
		values.put(PLAYS_COUNT, album.getPlays_count());
		values.put(COVERPATH_L, album.getCoverpath_l());
		values.put(COVERPATH_M, album.getCoverpath_m());
		values.put(COVERPATH_S, album.getCoverpath_s());
		// The two flags are stored in integer columns, and build treats only the value 1 as true,
		// any other value as false.
		values.put(IS_STORE, album.isStore());
		values.put(IS_DOWNLOAD, album.isDownload());
		return values;
	}
	
	public static MyAlbum build(Cursor cursor){
		MyAlbum info = new MyAlbum();
		// The extra parentheses change nothing; each text column is read with getString, which
		// returns null for a NULL cell.
		info.setId((cursor.getString(cursor.getColumnIndex(ID))));
		info.setName((cursor.getString(cursor.getColumnIndex(NAME))));
		info.setName_en((cursor.getString(cursor.getColumnIndex(NAME_EN))));
		info.setTitle((cursor.getString(cursor.getColumnIndex(TITLE))));
		info.setClassid((cursor.getString(cursor.getColumnIndex(CLASSID))));
		info.setAgename((cursor.getString(cursor.getColumnIndex(AGENAME))));
		info.setPlays_count((cursor.getString(cursor.getColumnIndex(PLAYS_COUNT))));
		info.setCoverpath_l(cursor.getString(cursor.getColumnIndex(COVERPATH_L)));
		info.setCoverpath_m(cursor.getString(cursor.getColumnIndex(COVERPATH_M)));
		info.setCoverpath_s(cursor.getString(cursor.getColumnIndex(COVERPATH_S)));
		info.setMusicCount(cursor.getString(cursor.getColumnIndex(MUSICCOUNT)));
		info.setType(cursor.getString(cursor.getColumnIndex(TYPE)));
		info.setStore((cursor.getInt(cursor.getColumnIndex(IS_STORE))==1)?true:false);
		info.setDownload((cursor.getInt(cursor.getColumnIndex(IS_DOWNLOAD))==1)?true:false);
		return info;
	}
	
	/**
	 * A plain create table without IF NOT EXISTS, so running it when album already exists throws
	 * an SQLiteException.
	 */
	public static String getAlbumSql(){
		String sql = "create table album(" +
				_ID+" integer,"+
				ID+" text PRIMARY KEY,"+
				NAME+" text,"+
				NAME_EN+" text,"+
				TITLE+" text,"+
				CLASSID+" text,"+
				AGENAME+" text,"+
				MUSICCOUNT+" text,"+
				TYPE+" text,"+
				PLAYS_COUNT+" text,"+
				COVERPATH_L+" text,"+
				COVERPATH_M+" text,"+
				COVERPATH_S+" text,"+
				IS_STORE+" integer,"+
				IS_DOWNLOAD+" integer"+
				")";
		// The returned statement declares _ID as a plain integer column, not a row key or
		// autoincrement, while the text id column is the primary key, so two albums with the same
		// id cannot be stored as separate rows.
		return sql;
	}
	
}
