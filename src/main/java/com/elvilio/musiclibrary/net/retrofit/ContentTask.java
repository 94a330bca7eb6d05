/*
 * Runs one Retrofit request built by a subclass and turns its reply into success or failure hooks.
 * The api proxy and base URL are shared by all tasks. setBaseUrl must run before the first exec,
 * since Retrofit needs a base URL, and a changed URL drops the proxy so the next exec rebuilds it.
 * On a reply the dialog closes, the body is read as text, and, when checking is on, the status
 * parsed from it picks onRequestSuccess or onRequestFailure.
 */
package com.elvilio.musiclibrary.net.retrofit;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorbedex.basecloudmusicresource.TaskProgressDialog;
import com.elvilio.cloudmusic.bean.Result;
import com.elvilio.cloudmusic.manager.CommonManager;

import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 任务处理类: one request to the cloud music server (the base url the music library sets at start); replies come
 * on the main thread, and a reply whose status block is not a success goes to onRequestFailure
 * unless the result state is not checked.
 */
public abstract class ContentTask implements Callback<ResponseBody> {

    private static final String TAG = ContentTask.class.getSimpleName();
    /**
     * Shared by every task. sHandle is built from it, so the two change together under the class
     * lock.
     */
    private static String sBaseUrl;
    private static CloudMusicHandle sHandle;

    private Call<ResponseBody> callTask;
    private Context mContext;
    private Dialog mProgressDialog;
    private boolean isShowDialog;
    private boolean validResultState = true;

    public ContentTask(Context context) {
        this(context, false);
    }

    public ContentTask(Context context, boolean isShowDialog) {
        this.mContext = context;
        this.isShowDialog = isShowDialog;
    }

    public ContentTask(Context context, boolean isShowDialog, boolean validResultState) {
        this(context, isShowDialog);
        this.validResultState = validResultState;
    }

    public static synchronized void setBaseUrl(String baseUrl) {
        if (baseUrl != null && !baseUrl.equals(sBaseUrl)) {
            sBaseUrl = baseUrl;
            sHandle = null;
        }
    }

    /**
     * The server's api, built anew when the base url changes.
     */
    private static synchronized CloudMusicHandle getHandle() {
        if (sHandle == null) {
            sHandle = new Retrofit.Builder()
                    .baseUrl(sBaseUrl)
                    .callbackExecutor(new Executor() {
                        // Each callback is posted to a Handler on the main looper, which is what
                        // lets onResponse and onFailure touch the dialog.
                        private final Handler mainHandler = new Handler(Looper.getMainLooper());

                        @Override
                        public void execute(Runnable command) {
                            mainHandler.post(command);
                        }
                    })
                    .build()
                    .create(CloudMusicHandle.class);
        }
        return sHandle;
    }

    /**
     * Starts the request of getCall; a null call sends nothing.
     */
    public void exec() {
        // callTask is kept so the dialog's dismiss listener can cancel this request; calling exec
        // again overwrites it with the new call.
        callTask = getCall(getHandle());
        if (callTask != null) {
            callTask.enqueue(this);
            onHttpStart();
        }
    }

    /**
     * Returns this so it chains before exec. The reply check reads the field when the reply
     * arrives, so a later change still counts.
     */
    public ContentTask setValidResultState(boolean validResultState) {
        this.validResultState = validResultState;
        return this;
    }

    /**
     * @return the request to send, or null for none
     */
    public abstract Call<ResponseBody> getCall(CloudMusicHandle handle);

    protected abstract void onRequestSuccess(String result);

    protected void onRequestFailure(Result status) {
        Log.e(TAG, "onRequestFailure() " + status);
    }

    /**
     * Shows the progress dialog when asked for; dismissing it cancels the request.
     */
    protected void onHttpStart() {
        if (isShowDialog) {
            mProgressDialog = new TaskProgressDialog(mContext);
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // This listener also runs when cancelProgressDialog dismisses the dialog after
                    // a reply, so callTask is cancelled then as well.
                    if (callTask != null && !callTask.isCanceled()) {
                        callTask.cancel();
                    }
                }
            });
            mProgressDialog.show();
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Closes the dialog before any parsing, so it goes away even when reading the body throws.
        cancelProgressDialog();
        try {
            ResponseBody body = response.body();
            if (body != null) {
                // string() reads the whole body into memory and closes it, so the body can be read
                // only once.
                String result = body.string();
                Log.v(TAG, "onResponse() " + result);
                if (!validResultState) {
                    onRequestSuccess(result);
                } else {
                    Result status = CommonManager.getStateResult(result);
                    // A null status also counts as a failure, so onRequestFailure may receive
                    // null.
                    if (status != null && status.getSuccess()) {
                        onRequestSuccess(result);
                    } else {
                        onRequestFailure(status);
                    }
                }
            } else {
                // Retrofit gives a null body for non-2xx replies such as 404, so these are
                // reported as failures carrying the code.
                onFailure(call, new IllegalStateException("HTTP " + response.code() + " without a body"));
            }
        } catch (Exception e) {
            // Exceptions thrown inside onRequestSuccess are routed to onFailure too.
            onFailure(call, e);
        }
    }

    /**
     * Subclasses overriding this call super, so the dialog still closes.
     */
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e(TAG, "onFailure()", t);
        cancelProgressDialog();
    }

    protected void cancelProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Cleared so the second call, from onResponse and then onFailure, does nothing.
            mProgressDialog = null;
        }
    }
}
