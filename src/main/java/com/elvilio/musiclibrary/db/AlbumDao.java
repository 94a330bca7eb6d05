/*
 * Persists albums in the collected-album table through one process-wide instance that holds the
 * application context and an ApplicationDBHelper. Lookups by id report whether a row exists or
 * carries the store or download flag, and the update methods flip a flag on an existing row.
 * Inserts go through AlbumBuilder.deconstruct and reads through AlbumBuilder.build. The query and
 * update methods catch SQLiteException and fall back to false, an empty list or no change. The
 * asynchronous store query runs on a new thread and hands its list to MyHandler, which calls the
 * callback on the main thread.
 */
package com.elvilio.musiclibrary.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.elvilio.musiclibrary.bean.MyAlbum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumDao {

    /**
     * Created in the constructor. getDBHelper still creates it again if it is ever null.
     */
    private ApplicationDBHelper helper;
    private Context mContext;
    private static AlbumDao instance;
    private Handler handler;

    public static final String TABLE_NAME = "CollectedAlbumTable";

    private AlbumDao(Context context) {
        // The application context is kept so that the long-lived instance does not hold an
        // Activity.
        this.mContext = context.getApplicationContext();
        helper = getDBHelper();
        // MyHandler is bound to the main looper, so results posted from worker threads are
        // delivered on the UI thread.
        handler = new MyHandler();
    }

    /**
     * Creates the single instance lazily on the first call. Later calls ignore their context
     * argument.
     */
    public static AlbumDao getInstance(Context context) {
        if (instance == null) {
            instance = new AlbumDao(context);
        }
        return instance;
    }


    private ApplicationDBHelper getDBHelper() {
        if (helper == null) {
            helper = new ApplicationDBHelper(mContext);
        }
        return helper;
    }

    /**
     * 查询是否存在相同的id专辑
     *
     * @param albumId
     * @return
     */
    public boolean exist(String albumId) {
        // Parameterized lookup by id that returns true when at least one row matches.
        // String.valueOf turns a null id into the text "null", so a null id searches for that
        // literal.
        String sql = "select " + AlbumBuilder.ID + " from " + AlbumDao.TABLE_NAME + " where " + AlbumBuilder.ID + " = ?";
        Cursor cursor = null;
        boolean result = false;
        try {
            SQLiteDatabase db = getDBHelper().getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(albumId)});
            result = cursor != null && cursor.getCount() > 0;
        } catch (SQLiteException e) {
            // An SQL error is logged and reported as "not found".
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 根据id判断该专辑是否收藏过
     *
     * @param albumId
     * @return
     */
    public boolean isStore(String albumId) {
        // Same as exist, but it also requires is_store = 1, which is how deconstruct stores true.
        String sql = "select " + AlbumBuilder.ID + " from " + AlbumDao.TABLE_NAME + " where " + AlbumBuilder.ID + " = ? and " + AlbumBuilder.IS_STORE + " = 1";
        Cursor cursor = null;
        boolean result = false;
        try {
            SQLiteDatabase db = getDBHelper().getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(albumId)});
            result = cursor != null && cursor.getCount() > 0;
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 根据id判断该资源是否下载
     *
     * @param albumId
     * @return
     */

    public boolean isDownload(String albumId) {
        // Same pattern with is_download = 1, so a missing row counts as not downloaded.
        String sql = "select " + AlbumBuilder.ID + " from " + AlbumDao.TABLE_NAME + " where " + AlbumBuilder.ID + " = ? and " + AlbumBuilder.IS_DOWNLOAD + " = 1";
        Cursor cursor = null;
        boolean result = false;
        try {
            SQLiteDatabase db = getDBHelper().getReadableDatabase();
            cursor = db.rawQuery(sql, new String[]{String.valueOf(albumId)});
            result = cursor != null && cursor.getCount() > 0;
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * 收藏专辑
     *
     * @param albumId
     * @param store
     * @return
     */
    public boolean setStore(String albumId, boolean store) {
        // Starts at -1 so that an exception returns false. This only updates an existing row and
        // never inserts, so an id that is not in the table matches 0 rows and returns false.
        int affectRow = -1;
        try {
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            String whereClause = AlbumBuilder.ID + " = ? ";
            String[] whereArgs = new String[]{albumId};
            ContentValues values = new ContentValues();
            values.put(AlbumBuilder.IS_STORE, store);
            affectRow = db.update(AlbumDao.TABLE_NAME, values, whereClause, whereArgs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        return affectRow > 0;
    }

    /**
     * 下载专辑是否下载
     *
     * @param albumId
     * @return
     */
    public boolean setDownload(String albumId, boolean isDownload) {
        int affectRow;
        boolean result = false;
        // A null or empty id returns false without opening the database.
        if(!TextUtils.isEmpty(albumId)) {
            try {
                SQLiteDatabase db = getDBHelper().getWritableDatabase();
                String whereClause = AlbumBuilder.ID + " = ? ";
                String[] whereArgs = new String[]{albumId};
                ContentValues values = new ContentValues();
                values.put(AlbumBuilder.IS_DOWNLOAD, isDownload);
                affectRow = db.update(AlbumDao.TABLE_NAME, values, whereClause, whereArgs);
                result = affectRow > 0;
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 查询所有下载的专辑
     *
     * @return
     */
    public List<MyAlbum> selectAllDownloadAlbum() {
        // The text "1" matches the stored integer 1 because SQLite applies the column's integer
        // affinity. Each row goes through AlbumBuilder.build, and no rows or an error give an
        // empty list.
        List<MyAlbum> list = new ArrayList<MyAlbum>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDBHelper().getReadableDatabase();
            String selection = AlbumBuilder.IS_DOWNLOAD + " = ?";
            String[] selectionArgs = new String[]{"1"};
            cursor = db.query(AlbumDao.TABLE_NAME, null, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    MyAlbum info = AlbumBuilder.build(cursor);
                    list.add(info);
                    cursor.moveToNext();
                }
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

    /**
     * 查询所有收藏的专辑
     *
     * @return
     */
    public List<MyAlbum> selectAllStoreAlbum() {
        // Same as the download query but filtered on is_store. With no ORDER BY, rows come back in
        // whatever order SQLite returns them.
        List<MyAlbum> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDBHelper().getReadableDatabase();
            String selection = AlbumBuilder.IS_STORE + " = ?";
            String[] selectionArgs = new String[]{"1"};
            cursor = db.query(AlbumDao.TABLE_NAME, null, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    MyAlbum info = AlbumBuilder.build(cursor);
                    list.add(info);
                    cursor.moveToNext();
                }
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

    /**
     * 异步的
     *
     * @param callback
     */
    public void selectAllStoreAlbum(final DBCallback<MyAlbum> callback) {
        // Starts a fresh thread at background priority on each call. It builds the list off the
        // main thread and sends it with the callback as message code 1, in a map under "callback"
        // and "data", which MyHandler unpacks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                Message msg = handler.obtainMessage(1);
                Map<String, Object> data = new HashMap<>(2);
                data.put("callback", callback);
                // 查询数据
                data.put("data", selectAllStoreAlbum());
                msg.obj = data;
                //发送
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * 根据id删除所有记录
     *
     * @param id
     */
    public void delete(String id) {
        try {
            // Removes the row with this id; because id is the primary key, there is at most one.
            // Errors are logged and not reported to the caller.
            SQLiteDatabase db = getDBHelper().getReadableDatabase();
            String whereClause = AlbumBuilder.ID + " = ?";
            String[] whereArgs = new String[]{id};
            db.delete(AlbumDao.TABLE_NAME, whereClause, whereArgs);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有记录
     *
     * @return true 删除成功、 false 删除失败
     */
    public boolean delete() {
        // Returns true only when at least one row was removed, so an already empty table gives
        // false, the same as a failure.
        boolean success;
        try {
            SQLiteDatabase db = getDBHelper().getWritableDatabase();
            int row = db.delete(AlbumDao.TABLE_NAME, null, null);
            success = row > 0;

        } catch (Exception e) {
            success = false;
            e.printStackTrace();
        }
        return success;
    }


    /**
     * 插入一条记录
     *
     * @param album
     * @return
     */
    public boolean insert(MyAlbum album) {
        boolean result = false;
        // The value stays -1 when the id already exists, so a duplicate returns false instead of
        // overwriting. db.insert also returns -1 when the insert fails.
        long id = -1;
        if (album != null) {
            try {
                SQLiteDatabase db = getDBHelper().getWritableDatabase();
                ContentValues values = AlbumBuilder.deconstruct(album);
                if (!exist(album.getId())) {
                    id = db.insert(AlbumDao.TABLE_NAME, null, values);
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
            // A null album skips this block and returns false.
            result = id >= 0;
        }
        return result;
    }

    /**
     * 根据id检查如果不存在则储存记录，如果存在，则更新
     *
     * @param album
     */
    public void insertOrUpdateStore(MyAlbum album) {
        // For an existing row only is_store changes, and the other columns keep their stored
        // values. A new row gets every column from the album, including its download flag. A null
        // album does nothing, and no result is returned.
        if (album != null) {
            try {
                SQLiteDatabase db = getDBHelper().getWritableDatabase();
                //存在更新
                if (exist(album.getId())) {
                    ContentValues values = new ContentValues();
                    values.put(AlbumBuilder.IS_STORE, album.isStore());
                    String whereClause = AlbumBuilder.ID + " = ?";
                    String[] whereArgs = new String[]{album.getId()};
                    db.update(AlbumDao.TABLE_NAME, values, whereClause, whereArgs);
                } else {
                    // 不存在插入
                    ContentValues values = AlbumBuilder.deconstruct(album);
                    db.insert(AlbumDao.TABLE_NAME, null, values);
                }
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 数据库是否有收藏的专辑
     *
     * @return
     */
    public boolean hasStoreAlbum() {
        // Uses the same filter as selectAllStoreAlbum but only checks the row count, without
        // building albums.
        boolean result = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDBHelper().getReadableDatabase();
            String selection = AlbumBuilder.IS_STORE + " = ?";
            String[] selectionArgs = new String[]{"1"};
            cursor = db.query(AlbumDao.TABLE_NAME, null, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                result = true;
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Handles only message code 1, which carries the map built in selectAllStoreAlbum(callback).
     * Other codes are ignored.
     */
    private class MyHandler extends Handler {
        public MyHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Map<String, Object> data = (Map<String, Object>) msg.obj;
                    DBCallback<MyAlbum> callback = (DBCallback<MyAlbum>) data.get("callback");
                    // The list is not null here, because the synchronous query returns a list even
                    // on no rows or an error.
                    callback.onCallback((List<MyAlbum>)data.get("data"));
                    break;
            }
        }

    }
}
