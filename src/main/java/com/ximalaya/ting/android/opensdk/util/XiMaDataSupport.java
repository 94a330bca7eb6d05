/*
 * Adds callback-based asynchronous variants of LitePal's save, updateAll and findAll. Each method
 * starts a task whose background step calls the blocking LitePal operation and whose post-execute
 * step passes the result to the callback, if one was given.
 */
package com.ximalaya.ting.android.opensdk.util;

import android.content.ContentValues;

import java.util.List;

import org.litepal.crud.DataSupport;

public class XiMaDataSupport extends DataSupport {

    //使用AsyncTask执行耗时操作 数据库异步操作

    public synchronized void save(final IDbDataCallBack<Boolean> callback) {
        // The synchronized lock covers only building and starting the task. The database work runs
        // later on the task's thread, so this lock does not serialize those calls.
        new MyAsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                return save();
            }

            @Override
            protected void onPostExecute(Boolean tran) {
                if (callback != null) {
                    callback.onResult(tran);
                }
            }
        }.myexec();
    }

    public synchronized void updateAll(final IDbDataCallBack<Integer> callback, final Class<?> modelClass, final ContentValues values, final String... conditions) {
        new MyAsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                // This resolves to the inherited LitePal overload because the first argument is a
                // Class, not a callback, so it does not recurse. It yields the number of rows
                // changed.
                return updateAll(modelClass, values, conditions);
            }

            @Override
            protected void onPostExecute(Integer tran) {
                if (callback != null) {
                    callback.onResult(tran);
                }

            }
        }.execute();
    }

    public synchronized <T> void findAll(final IDbDataCallBack<List<T>> callback, final Class<T> modelClass, final boolean isEager, final long... ids) {

        new MyAsyncTask<Void, Void, List<T>>() {

            @Override
            protected List<T> doInBackground(Void... voids) {


                return findAll(modelClass, isEager, ids);
            }

            @Override
            protected void onPostExecute(List<T> tran) {

                if (callback != null) {
                    callback.onResult(tran);

                }

            }
        }.execute();

    }


}
