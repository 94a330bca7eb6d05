/*
 * Realm-backed store of recently clicked scenes, keyed by `id`, with each row holding
 * `lastClickTime` and a JSON string. A lazily created singleton shares the Realm instance from
 * `RealmDatabaseManager`. `insertOrUpdateByID` edits a stored scene in place or delegates to
 * `insert`, and `findAll` returns the newest ten by click time. Rows beyond ten are kept in
 * storage and are simply not returned.
 */
package com.elvilio.musiclibrary.db.realm.helper;

import android.content.Context;

import com.elvilio.musiclibrary.db.realm.RealmDatabaseManager;
import com.elvilio.musiclibrary.db.realm.table.SceneRecentTable;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * 1、按lastClickTime降序返回，最多返回10个。
 * 2、删除只需要根据id删除即可，不需要其他条件。
 * 3、根据id更新lastClickTime jsonString
 *  a、如果相同id更新lastClickTime和jsonString
 *
 */
public class SceneRecentHelper {

    public static final int SHOW_RECENT_COUNT = 10;

    private static SceneRecentHelper instance = null;

    /**
     * Used by every method. Realm requires calls on the thread that created it.
     */
    private Realm mRealm;

    private SceneRecentHelper(Context context){
        mRealm = RealmDatabaseManager.getInstance(context).getRealm();
    }

    public static SceneRecentHelper getInstance(Context context){
        if (instance == null){
            synchronized (SceneRecentHelper.class){
                if (instance == null){
                    instance = new SceneRecentHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * 获取所有bean对象
     * @return
     */
    public List<SceneRecentTable> findAll(){
        RealmResults<SceneRecentTable> results = mRealm.where(SceneRecentTable.class).findAll();
        //根据点击的时间降序排列
        results = results.sort("lastClickTime", Sort.DESCENDING);
        // Only the first ten of the descending sort are returned. With 15 stored scenes, indices 0
        // to 9 come back and the 5 oldest stay in the database.
        if (results.size() > 10) {
            List<SceneRecentTable> list = results.subList(0, 10);
            return new ArrayList<>(list);
        } else {
            return new ArrayList<>(results);
        }
    }

    /**
     * 插入bean对象
     * @param bean
     * @return
     */
    public boolean insert(SceneRecentTable bean){
        mRealm.beginTransaction();
        // Adds a row without any limit check. `findAll` is what caps what callers see.
        mRealm.copyToRealm(bean);
        mRealm.commitTransaction();
        return true;
    }

    /**
     * 插入或者更新bean
     * @param bean
     * @return
     */
    public boolean insertOrUpdateByID(SceneRecentTable bean){
        // Returns true when a new row was inserted and false when an existing one was updated.
        SceneRecentTable temp = getBeanByID(bean.getId());
        boolean insert = true;
        if (temp != null){
            mRealm.beginTransaction();
            // Only the click time and JSON data are replaced. The `id` of the stored row stays the
            // same.
            temp.setLastClickTime(bean.getLastClickTime());
            temp.setJsonData(bean.getJsonData());
            mRealm.commitTransaction();
            insert = false;
        } else {
            insert(bean);
        }
        return insert;
    }

    /**
     * 删除bean
     * @param bean
     */
    public boolean delete(SceneRecentTable bean){
        SceneRecentTable temp = getBeanByID(bean.getId());
        if (temp != null){
            mRealm.beginTransaction();
            temp.deleteFromRealm();
            mRealm.commitTransaction();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据ID获取数据库对应的bean
     * @param id
     * @return
     */
    public SceneRecentTable getBeanByID(String id){
        // Returns the first row whose `id` equals the argument, or null when none does.
        RealmResults<SceneRecentTable> results = mRealm.where(SceneRecentTable.class).equalTo("id", id).findAll();
        SceneRecentTable sceneRecentTable = null;
        if (results.size() > 0){
            sceneRecentTable = results.get(0);
        }
        return sceneRecentTable;
    }


    public boolean deleteOutTimeData(long time) {
        return false;
    }
}
