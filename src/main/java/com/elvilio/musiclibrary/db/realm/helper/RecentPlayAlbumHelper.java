/*
 * Realm-backed list of recently played albums, keyed by `albumId` and capped at 50 rows. It shares
 * the Realm instance from `RealmDatabaseManager` through a lazily created singleton. `insert` adds
 * a row and then calls `deleteOutAlbum`, which drops everything past the 50 most recently played.
 * `insertOrUpdateByID` updates a stored album in place or delegates to `insert`.
 */
package com.elvilio.musiclibrary.db.realm.helper;

import android.content.Context;

import com.elvilio.musiclibrary.db.realm.RealmDatabaseManager;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayAlbumTable;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 1、只需要保存50个数据。这50个数据会按照播放时间排序。
 *
 */
public class RecentPlayAlbumHelper {
    private static RecentPlayAlbumHelper instance = null;

    /**
     * Shared by every method. Because it is a Realm instance, all calls must come from the thread
     * that created it.
     */
    private Realm mRealm;

    private RecentPlayAlbumHelper(Context context) {
        mRealm = RealmDatabaseManager.getInstance(context).getRealm();
    }

    public static RecentPlayAlbumHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (RecentPlayAlbumHelper.class) {
                if (instance == null) {
                    instance = new RecentPlayAlbumHelper(context.getApplicationContext());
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
    public List<RecentPlayAlbumTable> findAll() {
        RealmResults<RecentPlayAlbumTable> results = mRealm.where(RecentPlayAlbumTable.class).findAll();
        //根据播放时间降序排列
        results = results.sort("playTime", Sort.DESCENDING);
        // Sorted by `playTime`, newest first. `deleteOutAlbum` depends on this order to decide
        // which rows to drop.
        return new ArrayList<>(results);
    }


    /**
     * 插入bean对象
     *
     * @param bean
     * @return
     */
    public boolean insert(RecentPlayAlbumTable bean) {
        mRealm.beginTransaction();
        mRealm.copyToRealm(bean);
        mRealm.commitTransaction();
        // Trimming runs only after the transaction has committed, so the new row is counted. If it
        // is among the oldest, it can be deleted straight away.
        deleteOutAlbum();
        return true;
    }

    /**
     * 删除bean
     *
     * @param bean
     */
    public boolean delete(RecentPlayAlbumTable bean) {
        RecentPlayAlbumTable temp = getBeanByID(bean.getAlbumId());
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
    public boolean insertOrUpdateByID(RecentPlayAlbumTable bean) {
        // The update branch does not trim, because the number of rows is unchanged.
        RecentPlayAlbumTable temp = getBeanByID(bean.getAlbumId());
        boolean insert = true;
        if (temp != null) {
            mRealm.beginTransaction();
            temp.setAlbumId(bean.getAlbumId());
            temp.setAlbumName(bean.getAlbumName());
            temp.setAlbumDescription(bean.getAlbumDescription());
            temp.setPlayTime(bean.getPlayTime());
            temp.setAlbumImageUrl(bean.getAlbumImageUrl());
            temp.setAlbumSourceType(bean.getAlbumSourceType());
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
    public RecentPlayAlbumTable getBeanByID(String id) {
        RealmResults<RecentPlayAlbumTable> results = mRealm.where(RecentPlayAlbumTable.class).equalTo("albumId", id).findAll();
        RecentPlayAlbumTable recentPlayTable = null;
        if (results.size() > 0) {
            recentPlayTable = results.get(0);
        }
        return recentPlayTable;
    }

    /**
     * 删除最老的专辑数据只保存50条
     */
    private void deleteOutAlbum(){
        // The list is a plain ArrayList copy, so deleting a Realm object does not shift the
        // indices of the others. With 53 albums, indices 50, 51 and 52 are deleted, which are the
        // three oldest by `playTime`.
        List<RecentPlayAlbumTable> albumTableList = findAll();
        int total = albumTableList.size();
        if (total > 50) {
            mRealm.beginTransaction();
            //删除第51个数据之后的数据
            for (int i = 50; i < total; i++) {
                albumTableList.get(i).deleteFromRealm();
            }
            mRealm.commitTransaction();
        }
    }


}
