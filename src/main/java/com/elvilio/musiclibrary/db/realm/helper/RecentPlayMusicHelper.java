/*
 * Realm-backed record of recently played music, keyed by `musicId` and optionally linked to an
 * album object through `albumTable`. A lazily created singleton shares the Realm instance from
 * `RealmDatabaseManager`. `insert` and `update` write the bean and then call `deleteOutMusic`,
 * which keeps only the 50 newest rows of source type 1. Queries filter by source type or by the
 * linked album's id and sort by `playTime`, newest first.
 */
package com.elvilio.musiclibrary.db.realm.helper;

import android.content.Context;

import com.elvilio.musiclibrary.db.realm.RealmDatabaseManager;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayMusicTable;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * 来源类型为1的最近播放数据最多保存50条
 */
public class RecentPlayMusicHelper {

    /**
     * Cap applied by `deleteOutMusic`, and only to rows whose source type is 1.
     */
    public static final int MAX_SAVE_RECENT_COUNT = 50;

    private static RecentPlayMusicHelper instance = null;

    private Realm mRealm;

    private RecentPlayMusicHelper(Context context) {
        mRealm = RealmDatabaseManager.getInstance(context).getRealm();
    }

    public static RecentPlayMusicHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (RecentPlayMusicHelper.class) {
                if (instance == null) {
                    instance = new RecentPlayMusicHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 获取指定来源类型的所有bean对象
     * @param musicType 音乐来源类型
     * @return
     */
    public List<RecentPlayMusicTable> findAllByType(int musicType) {
        // Filters on `musicSourceType` before sorting, so other types never appear in the result.
        RealmResults<RecentPlayMusicTable> results = mRealm.where(RecentPlayMusicTable.class).
                equalTo("musicSourceType", musicType).findAll();
        //根据播放时间降序排列
        results = results.sort("playTime", Sort.DESCENDING);
        return new ArrayList<>(results);
    }


    /**
     * 查询属于该专辑的所有音乐
     * @param albumId
     * @return
     */
    public List<RecentPlayMusicTable> findByAlbumId(String albumId) {
        // Queries through the link field, so music with no linked album never matches.
        RealmResults<RecentPlayMusicTable> results = mRealm.where(RecentPlayMusicTable.class).
                equalTo("albumTable.albumId", albumId).findAll();
        //根据播放时间降序排列
        results = results.sort("playTime", Sort.DESCENDING);
        return new ArrayList<>(results);
    }


    /**
     * 插入bean对象
     *
     * @param bean
     * @return
     */
    public boolean insert(RecentPlayMusicTable bean) {
        mRealm.beginTransaction();
        // `copyToRealmOrUpdate` requires the class to have a primary key. A stored row with the
        // same key is overwritten instead of duplicated.
        mRealm.copyToRealmOrUpdate(bean);
        mRealm.commitTransaction();
        deleteOutMusic();
        return true;
    }


    public boolean update(RecentPlayMusicTable bean){
        mRealm.beginTransaction();
        // Unlike `insert`, this uses `insertOrUpdate`, which does not return a managed copy. The
        // trimming afterward is the same.
        mRealm.insertOrUpdate(bean);
        mRealm.commitTransaction();
        deleteOutMusic();
        return true;
    }

    /**
     * 删除bean
     *
     * @param bean
     */
    public boolean delete(RecentPlayMusicTable bean) {
        RecentPlayMusicTable temp = getBeanByID(bean.getMusicId());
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
    public boolean insertOrUpdateByID(RecentPlayMusicTable bean) {
        // Returns true when a new row was inserted and false when an existing one was updated.
        RecentPlayMusicTable temp = getBeanByID(bean.getMusicId());
        boolean insert = true;
        if (temp != null) {
            mRealm.beginTransaction();
            temp.setMusicId(bean.getMusicId());
            temp.setMusicName(bean.getMusicName());
            temp.setMusicDescription(bean.getMusicDescription());
            temp.setMusicPath(bean.getMusicPath());
            temp.setPlayTime(bean.getPlayTime());
            temp.setMusicImageUrl(bean.getMusicImageUrl());
            temp.setMusicSourceType(bean.getMusicSourceType());
            // A null album on the bean keeps the existing link. Otherwise the album is upserted
            // and the stored row is linked to the managed copy, because a Realm object can only
            // link to managed objects.
            if (bean.getAlbumTable() != null) {
                temp.setAlbumTable(mRealm.copyToRealmOrUpdate(bean.getAlbumTable()));
            }
            // The update path does not call `deleteOutMusic`. Only `insert` and `update` trim.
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
    public RecentPlayMusicTable getBeanByID(String id) {
        RealmResults<RecentPlayMusicTable> results = mRealm.where(RecentPlayMusicTable.class).equalTo("musicId", id).findAll();
        RecentPlayMusicTable recentPlayTable = null;
        if (results.size() > 0) {
            recentPlayTable = results.get(0);
        }
        return recentPlayTable;
    }

    /**
     *  返回该专辑最近播放的音乐，没有则返回空对象
     * @param albumId
     * @return
     */
    public RecentPlayMusicTable findLastByAlbumId(String albumId) {
        RealmResults<RecentPlayMusicTable> results = mRealm.where(RecentPlayMusicTable.class).
                equalTo("albumTable.albumId", albumId).findAll();
        //根据播放时间降序排列
        results = results.sort("playTime", Sort.DESCENDING);

        // Returns a new unmanaged, empty object instead of null when the album has no played
        // music, so callers must check its fields rather than testing for null.
        return (results.size() > 0 ? results.get(0) : new RecentPlayMusicTable());
    }


    /**
     * 来源类型为1的music只保存50条
     */
    private void deleteOutMusic() {
        // Only source type 1 is fetched, so other types are never trimmed. With 52 such rows,
        // indices 50 and 51 (the two oldest) are deleted.
        List<RecentPlayMusicTable> musicTableList = findAllByType(1);
        int total = musicTableList.size();
        if (total > MAX_SAVE_RECENT_COUNT) {
            mRealm.beginTransaction();
            //删除第51个数据之后的数据
            for (int i = MAX_SAVE_RECENT_COUNT; i < total; i++) {
                musicTableList.get(i).deleteFromRealm();
            }
            mRealm.commitTransaction();
        }
    }

    /**
     * Exposes the shared instance. The same thread rule applies to anyone who uses it.
     */
    public Realm getRealm(){
        return mRealm;
    }
}
