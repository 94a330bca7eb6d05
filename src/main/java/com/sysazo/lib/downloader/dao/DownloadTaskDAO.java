/*
 * Stores download tasks as rows of one SQLite table and reads them back into new DownloadTask
 * objects. query is the single read path and orders rows by insertion. Lookups, updates and
 * deletes use either the id or the url column as the key, chosen by the UniqType. Status 4 marks a
 * finished task.
 */
package com.sysazo.lib.downloader.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sysazo.lib.downloader.DownloadEngine;
import com.sysazo.lib.downloader.DownloadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the download tasks in the table download_task of their own database, one row a task; a
 * task is found by its id or its url, after the engine's UniqType.
 */
public class DownloadTaskDAO extends SQLiteOpenHelper {
    private static final String DB_NAME = "download_task.db";
    private static final String TABLE = "download_task";
    private static final int STATUS_COMPLETE = 4;

    private static DownloadTaskDAO instance;

    /**
     * Synchronized so two threads cannot create two helpers; the application context keeps the
     * helper from holding an activity.
     */
    public static synchronized DownloadTaskDAO getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskDAO(context.getApplicationContext());
        }
        return instance;
    }

    private DownloadTaskDAO(Context context) {
        // Schema version 1; a higher number would make SQLiteOpenHelper call onUpgrade.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, id TEXT, url TEXT, name TEXT,"
                + " type INTEGER, path TEXT, size INTEGER, download_size INTEGER, status INTEGER,"
                + " start_time INTEGER, finish_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 is the only one so far: nothing to carry over
    }

    public List<DownloadTask> queryAllUnFinishTask() {
        // Rows written through values always carry an int status, so each such row falls into
        // either the unfinished list or the finished list below.
        return query("status != ?", String.valueOf(STATUS_COMPLETE));
    }

    public List<DownloadTask> queryAllFinishedTask() {
        return query("status = ?", String.valueOf(STATUS_COMPLETE));
    }

    public DownloadTask queryDownloadTask(String uniq, DownloadEngine.UniqType uniqType) {
        List<DownloadTask> tasks = query(column(uniqType) + " = ?", uniq);
        if (tasks.isEmpty()) {
            return null;
        }
        // When several rows share the key, the oldest one (lowest _id) is returned.
        DownloadTask task = tasks.get(0);
        // The table does not store the key type, so the task is given the type it was looked up
        // by. Tasks from the list queries keep DownloadTask's default, UniqUrl.
        task.setUniqType(uniqType);
        return task;
    }

    public boolean isFinished(String uniq, DownloadEngine.UniqType uniqType) {
        DownloadTask task = queryDownloadTask(uniq, uniqType);
        return task != null && task.getStatus() == STATUS_COMPLETE;
    }

    public void addDownloadTask(DownloadTask task) {
        // Inserts without checking for an existing row with the same key, so adding a task twice
        // leaves two rows.
        getWritableDatabase().insert(TABLE, null, values(task));
    }

    public void updateDownloadTask(DownloadTask task) {
        // Every row whose key column equals the task's key is overwritten, including its id, url
        // and name.
        getWritableDatabase().update(TABLE, values(task), column(task.getUniqType()) + " = ?",
                new String[]{task.getUniq()});
    }

    public void deleteDownloadTask(DownloadTask task) {
        getWritableDatabase().delete(TABLE, column(task.getUniqType()) + " = ?", new String[]{task.getUniq()});
    }

    private static String column(DownloadEngine.UniqType uniqType) {
        // Any type other than UniqId uses the url column.
        return uniqType == DownloadEngine.UniqType.UniqId ? "id" : "url";
    }

    private static ContentValues values(DownloadTask task) {
        ContentValues values = new ContentValues();
        values.put("id", task.getId());
        values.put("url", task.getUrl());
        values.put("name", task.getName());
        values.put("type", task.getType());
        values.put("path", task.getPath());
        values.put("size", task.getSize());
        values.put("download_size", task.getDownloadSize());
        values.put("status", task.getStatus());
        values.put("start_time", task.getStartTime());
        values.put("finish_time", task.getFinishTime());
        return values;
    }

    private List<DownloadTask> query(String where, String arg) {
        List<DownloadTask> tasks = new ArrayList<DownloadTask>();
        // A single bound argument keeps the key out of the SQL text; ordering by _id gives
        // insertion order.
        Cursor c = getReadableDatabase().query(TABLE, null, where, new String[]{arg}, null, null, "_id");
        try {
            while (c.moveToNext()) {
                DownloadTask task = new DownloadTask();
                task.setId(c.getString(c.getColumnIndexOrThrow("id")));
                task.setUrl(c.getString(c.getColumnIndexOrThrow("url")));
                task.setName(c.getString(c.getColumnIndexOrThrow("name")));
                task.setType(c.getInt(c.getColumnIndexOrThrow("type")));
                task.setPath(c.getString(c.getColumnIndexOrThrow("path")));
                task.setSize(c.getLong(c.getColumnIndexOrThrow("size")));
                task.setDownloadSize(c.getLong(c.getColumnIndexOrThrow("download_size")));
                task.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
                task.setStartTime(c.getLong(c.getColumnIndexOrThrow("start_time")));
                task.setFinishTime(c.getLong(c.getColumnIndexOrThrow("finish_time")));
                tasks.add(task);
            }
        } finally {
            // Closed in finally so that a missing column, which getColumnIndexOrThrow reports by
            // throwing, does not leak the cursor.
            c.close();
        }
        return tasks;
    }
}
