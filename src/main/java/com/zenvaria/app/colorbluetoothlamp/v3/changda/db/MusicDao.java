/*
 * Reads and writes Music rows in the "music" table, converting through MusicBuilder. Each method
 * asks the shared helper for a writable database and runs one statement. An SQLiteException is
 * printed and swallowed, so callers get null, an empty list, zero or a skipped write instead. Rows
 * are matched by the text id column from Music, not by the _id key, and album_id lets a whole
 * album be listed, counted or deleted at once. close releases the database, and a later
 * getWritableDatabase call opens it again.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvilio.musiclibrary.bean.Music;

import java.util.ArrayList;
import java.util.List;

public final class MusicDao {
    public static final String TABLE_NAME = "music";
    /**
     * Created lazily by getDao. The public constructor can still build separate instances, each
     * with its own helper.
     */
    private static MusicDao dao = null;
    private ApplicationDBHelper helper;

    public MusicDao(Context context) {
        helper = new ApplicationDBHelper(context);
}

    /**
     * Synchronized so that concurrent first calls create only one instance. The first caller's
     * context is kept for the helper's whole lifetime.
     */
    public static synchronized MusicDao getDao(Context context) {
        if(dao == null){
            dao = new MusicDao(context);
        }
        return dao;
    }

    /**
     * Duplicate ids are skipped: the row is added only when queryById finds nothing. An SQLite
     * error during that lookup counts as "not found" and leads to an insert.
     */
    public void insertIfNotExist(Music music) {
        if (!exist(music.getId())) {
            ContentValues values = MusicBuilder.deconstruct(music);
            try{
                SQLiteDatabase db = helper.getWritableDatabase();
                db.insert(TABLE_NAME,null,values);
            }catch(SQLiteException e){
                e.printStackTrace();
            }
        }
    }

    public boolean exist(String id){
        Music music = queryById(id);
        if(music != null){
            return true;
        }
        return false;
    }

    /**
     * Removes every row whose id column matches. The schema does not make id unique, so this can
     * be more than one row.
     */
    public void delete(String id){
        String[] whereArgs = new String[]{id};
        try{
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(TABLE_NAME,"id=?",whereArgs);
        }catch(SQLiteException e){
            e.printStackTrace();
        }
    }

    public void deleteByPath(String path){
        String[] whereArgs = new String[]{path};
        try{
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(TABLE_NAME,"local_path=?",whereArgs);
        }catch(SQLiteException e){
            e.printStackTrace();
        }
    }

    /**
     * Removes all of an album's tracks in one statement.
     */
    public void deleteByAlbumId(String albumId){
        String[] whereArgs = new String[]{albumId};
        try{
            SQLiteDatabase db = helper.getWritableDatabase();
            db.delete(TABLE_NAME,"album_id=?",whereArgs);
        }catch(SQLiteException e){
            e.printStackTrace();
        }
    }

    /**
     * A null id is bound as the text "null" through String.valueOf, so it matches only a row
     * stored with that literal id. When several rows share an id, the first row returned is used.
     */
    public Music queryById(String id){
        Music music = null;
        Cursor cursor = null;
        String sql = "select * from " + TABLE_NAME + " where id = ?";
        try{
            SQLiteDatabase db = helper.getWritableDatabase();
            cursor = db.rawQuery(sql,new String[]{String.valueOf(id)});
            if(cursor!= null && cursor.moveToFirst()){
                music = MusicBuilder.build(cursor);
            }
        }catch(SQLiteException e){
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return music;
    }

    /**
     * Returns every row. No ordering is requested, so rows come back in SQLite's default order.
     */
    public List<Music> queryAll(){
        List<Music> musics = new ArrayList<Music>();
        Cursor cursor = null;
        try{
            SQLiteDatabase db = helper.getWritableDatabase();
            cursor = db.query(TABLE_NAME,null,null,null,null,null,null);
            if(cursor != null && cursor.moveToFirst()){
                while(!cursor.isAfterLast()){
                    Music music = MusicBuilder.build(cursor);
                    musics.add(music);
                    cursor.moveToNext();
                }
            }
        }catch(SQLiteException e){
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return musics;
    }

    public List<Music> queryByAlbumId(String albumId){
        List<Music> musics = new ArrayList<Music>();
        Cursor cursor = null;
        try{
            SQLiteDatabase db = helper.getWritableDatabase();
            String selection = MusicBuilder.ALBUM_ID + " = ?";
            String[] selectionArgs = new String[]{albumId};
            cursor = db.query(TABLE_NAME,null,selection,selectionArgs,null,null,null);
            if(cursor != null && cursor.moveToFirst()){
                while(!cursor.isAfterLast()){
                    Music music = MusicBuilder.build(cursor);
                    musics.add(music);
                    cursor.moveToNext();
                }
            }
        }catch(SQLiteException e){
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return musics;
    }

    /**
     * Counts by loading every matching row and reading the cursor's count, e.g. an album with
     * three tracks gives 3. Zero means either no rows or an SQLite error.
     */
    public int querySizeInAlbum(String albumId){
        int size = 0;
        Cursor cursor = null;
        try{
            SQLiteDatabase db = helper.getWritableDatabase();
            String selection = MusicBuilder.ALBUM_ID + " = ?";
            String[] selectionArgs = new String[]{albumId};
            cursor = db.query(TABLE_NAME,null,selection,selectionArgs,null,null,null);
            if(cursor != null && cursor.moveToFirst()){
                size = cursor.getCount();
            }
        }catch(SQLiteException e){
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return size;
    }

    /**
     * Both conditions must hold, so a track id stored under a different album returns null.
     */
    public Music queryByIdAndAlbumId(String id,String albumId){
        Music music = null;
        Cursor cursor = null;
        try{
            SQLiteDatabase db = helper.getWritableDatabase();
            String selection = MusicBuilder.ID + " = ? and "+ MusicBuilder.ALBUM_ID + " = ?";
            String[] selectionArgs = new String[]{id,albumId};
            cursor = db.query(TABLE_NAME,null,selection,selectionArgs,null,null,null);
            if(cursor != null && cursor.moveToFirst()){
                music = MusicBuilder.build(cursor);
            }
        }catch(SQLiteException e){
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return music;
    }

    /**
     * Matches on the id column and rewrites the fourteen deconstructed columns. album_id is not
     * among them, so a track keeps its album. If no row has that id, nothing is written.
     */
    public void update(Music music){
        try{
            SQLiteDatabase db =helper.getWritableDatabase();
            String[] whereArgs = {music.getId()};
            ContentValues values = MusicBuilder.deconstruct(music);
            db.update(TABLE_NAME,values,"id= ? ",whereArgs);
        }catch(SQLiteException e){
            e.printStackTrace();
        }
    }

    /**
     * Synchronized like getDao. Closing the helper closes the database opened through it.
     */
    public synchronized void close(){
        if (helper != null) {
            helper.close();
        }
    }
}
