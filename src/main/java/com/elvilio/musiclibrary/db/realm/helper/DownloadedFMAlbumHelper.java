/*
 * Realm-backed store for downloaded FM album records, keyed by the `albumID` field. A lazily
 * created singleton takes one Realm instance from `RealmDatabaseManager` and runs every query and
 * write transaction on it. `insertOrUpdateByID` looks the album up with `getBeanByID` and either
 * edits the stored object in a transaction or falls back to `insert`. `findAll` lists albums
 * newest-updated first.
 */
package com.elvilio.musiclibrary.db.realm.helper;

import android.content.Context;

import com.elvilio.musiclibrary.db.realm.RealmDatabaseManager;
import com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class DownloadedFMAlbumHelper {
    private static DownloadedFMAlbumHelper instance = null;

    /**
     * One Realm shared by all methods. Realm instances may only be used on the thread that created
     * them, so callers must stay on that thread.
     */
    private Realm mRealm;

    private DownloadedFMAlbumHelper(Context context) {
        mRealm = RealmDatabaseManager.getInstance(context).getRealm();
    }

    public static DownloadedFMAlbumHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadedFMAlbumHelper.class) {
                if (instance == null) {
                    // The application context is stored rather than the caller's, so the singleton
                    // does not hold on to a shorter-lived context.
                    instance = new DownloadedFMAlbumHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 获取所有bean对象
     *
     * @return
     */
    public List<DownloadedFMAlbumTable> findAll() {
        // Results are sorted by `lastUpdateTime`, descending, then copied into an ArrayList. The
        // list's elements are still live Realm objects tied to `mRealm`.
        RealmResults<DownloadedFMAlbumTable> results = mRealm.where(DownloadedFMAlbumTable.class).findAll();
        //按最后一次更新时间降序排列
        results = results.sort("lastUpdateTime", Sort.DESCENDING);
        return new ArrayList<>(results);
    }

    /**
     * 插入bean对象
     *
     * @param bean
     * @return
     */
    public boolean insert(DownloadedFMAlbumTable bean) {
        // Each write is wrapped in begin/commit because Realm rejects changes made outside a
        // transaction. This method always returns true.
        mRealm.beginTransaction();
        mRealm.copyToRealm(bean);
        mRealm.commitTransaction();
        return true;
    }

    /**
     * 删除bean
     *
     * @param bean
     */
    public boolean delete(DownloadedFMAlbumTable bean) {
        // The stored row is found by the bean's album id, so the argument may be an unmanaged
        // copy. Returns false if no such album is stored.
        DownloadedFMAlbumTable temp = getBeanByID(bean.getAlbumID());
        if (temp != null) {
            mRealm.beginTransaction();
            temp.deleteFromRealm();
            mRealm.commitTransaction();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 插入或者更新bean
     *
     * @param bean
     * @return
     */
    public boolean insertOrUpdateByID(DownloadedFMAlbumTable bean) {
        // Returns true when a new row was inserted and false when an existing one was updated.
        DownloadedFMAlbumTable temp = getBeanByID(bean.getAlbumID());
        boolean insert = true;
        if (temp != null) {
            mRealm.beginTransaction();
            // The album id is left as it is. Only name, description, image URL and update time are
            // copied from the bean.
            temp.setAlbumName(bean.getAlbumName());
            temp.setAlbumDescription(bean.getAlbumDescription());
            temp.setAlbumImageUrl(bean.getAlbumImageUrl());
            temp.setLastUpdateTime(bean.getLastUpdateTime());
            mRealm.commitTransaction();
            insert = false;
        } else {
            insert(bean);
        }
        return insert;
    }

    /**
     * 根据ID获取数据库对应的bean
     *
     * @param id
     * @return
     */
    public DownloadedFMAlbumTable getBeanByID(String id) {
        // Returns the first row whose `albumID` equals `id`, or null if none does.
        RealmResults<DownloadedFMAlbumTable> results = mRealm.where(DownloadedFMAlbumTable.class).equalTo("albumID", id).findAll();
        DownloadedFMAlbumTable downloadedFMAlbumTable = null;
        if (results.size() > 0) {
            downloadedFMAlbumTable = results.get(0);
        }
        return downloadedFMAlbumTable;
    }


}
