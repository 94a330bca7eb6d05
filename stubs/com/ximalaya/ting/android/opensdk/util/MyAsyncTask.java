package com.ximalaya.ting.android.opensdk.util;

import android.os.AsyncTask;

/**
 * Stand-in for the Ximalaya open SDK's AsyncTask: myexec() runs the task on the shared thread pool,
 * beside other tasks, where execute() runs tasks one after another.
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> myexec(Params... params) {
        return executeOnExecutor(THREAD_POOL_EXECUTOR, params);
    }
}
