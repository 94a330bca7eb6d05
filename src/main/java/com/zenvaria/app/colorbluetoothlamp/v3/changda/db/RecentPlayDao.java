/*
 * Keeps the most recent play in the "recentPlay" table as a single row with _id 0, converting
 * through RecentPlayBuilder. insertOrUpdate updates that row when exist finds it and inserts it
 * otherwise, so each new play replaces the previous one. select and selectAll read only the _id 0
 * row, so they return an empty list or a list of one entry. SQLite errors are printed and
 * swallowed.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.elvilio.musiclibrary.bean.RecentPlayMusic;

import java.util.ArrayList;
import java.util.List;

public final class RecentPlayDao {
    public static final String TABLE_NAME = "recentPlay";
    private static RecentPlayDao dao = null;
    private ApplicationDBHelper helper;
    
    public RecentPlayDao(Context context){
        helper = new ApplicationDBHelper(context);
    }
    
    /**
     * Synchronized so that concurrent first calls create one instance. The public constructor can
     * still make others.
     */
    public static synchronized RecentPlayDao getDao(Context context){
        if(dao == null){
            dao = new RecentPlayDao(context);
        }
        return dao;
    }
    
    public void insertOrUpdate(RecentPlayMusic recentPlay){
            try{
                SQLiteDatabase db = helper.getWritableDatabase();
                ContentValues values = RecentPlayBuilder.deconstruct(recentPlay);
                // The key is "0" because RecentPlayBuilder.deconstruct writes _id 0, so update and
                // insert both target the same single row.
                if(exist("0")){
                    db.update(TABLE_NAME, values, "_id=?", new String[]{"0"});
                }else{
                    db.insert(TABLE_NAME,null,values);
                }
            }catch(SQLiteException e){
                e.printStackTrace();
            }
    }
    
    public boolean exist(String _id){
        Cursor cursor = null;
        boolean exist = false;
        try{
            SQLiteDatabase db = helper.getWritableDatabase();
            String selection = "_id=?";
            String[] selectionArgs = new String[]{_id};
            // Only the id column is fetched because the check needs just the row count. An SQLite
            // error leaves the result false.
            cursor = db.query(TABLE_NAME, new String[]{"id"}, selection,selectionArgs,null, null, null);
            if(cursor != null && cursor.getCount()>0){
                exist = true;
            }else{
                exist = false;
            }
        }catch(SQLiteException e){
            e.printStackTrace();
        }finally{
            if(cursor != null){
                cursor.close();
            }
        }
        return exist;
    }
    
    /**
     * A positive size becomes the LIMIT clause and presizes the list, e.g. select(5) passes "5".
     * Zero or a negative size passes a null limit, meaning no limit. Only _id 0 is selected, so at
     * most one row is returned either way.
     */
    public List<RecentPlayMusic> select(int size){
        Cursor cursor = null;
        String s = null;
        List<RecentPlayMusic> musics;
        if(size > 0){
            s = String.valueOf(size);
            musics = new ArrayList<RecentPlayMusic>(size);
        }else{
            musics = new ArrayList<RecentPlayMusic>();
        }
        try{
            SQLiteDatabase db = helper.getWritableDatabase();
            String selection = "_id=?";
            String[] selectionArgs = new String[]{"0"};
            cursor = db.query(TABLE_NAME,null,selection,selectionArgs,null,null,null,s);
            if(cursor != null && cursor.moveToFirst()){
                while(!cursor.isAfterLast()){
                    RecentPlayMusic music = RecentPlayBuilder.build(cursor);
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
    
    public List<RecentPlayMusic> selectAll(){
        // -1 takes the no-limit branch of select.
        return select(-1);
    }

    public synchronized void close(){
        if (helper != null) {
            helper.close();
        }
    }
}
