/*
 * Runs one Retrofit request, reads its raw body as text and checks it for a success flag. A
 * subclass supplies the Call through getCall and gets the body in onRequestSuccess. exec enqueues
 * the call and can show a progress dialog, which cancels the call when it is dismissed. Both
 * Retrofit callbacks dismiss that dialog. A null body, a read or handler exception, or a transport
 * error all end in onFailure, while a missing or unsuccessful parsed result goes to
 * onRequestFailure.
 */
package com.elvilio.cloudmusic.net;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.dorbedex.basecloudmusicresource.TaskProgressDialog;
import com.elvilio.cloudmusic.bean.Result;
import com.elvilio.cloudmusic.manager.CommonManager;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class PageContentTask implements Callback<ResponseBody> {
    private static final String TAG = PageContentTask.class.getSimpleName();
    private Context mContext;
    private boolean isShowDialog = false;
    private Dialog mProgressDialog;
    /**
     * Kept so the dialog's dismiss listener can cancel the request in flight.
     */
    private Call<ResponseBody> callTask;

    public PageContentTask(Context context) {
        this.mContext = context;
    }

    public PageContentTask(Context context, boolean dialog) {
        this.mContext = context;
        this.isShowDialog = dialog;
    }

    public void exec() {
        callTask = getCall(PageNetManager.getInstance().getNetHelper());
        // A null Call from the subclass means nothing is sent and no dialog appears.
        if (callTask != null) {
            // The call is enqueued before the dialog is created, so callTask is already set
            // whenever the dismiss listener can run.
            callTask.enqueue(this);
            onHttpStart();
        }
    }

    protected void onHttpStart() {
        if (isShowDialog) {
            mProgressDialog = new TaskProgressDialog(mContext);
            // Any dismissal, whether by the user or by cancelProgressDialog, runs this listener,
            // which cancels the call unless it is already canceled.
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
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
        cancelProgressDialog();
        try {
            // Retrofit gives a null body for non-2xx responses, so those responses take the
            // failure branch below.
            ResponseBody body = response.body();
            if (body != null) {
                // Reads the whole body as UTF-8. Exceptions from here or from the success handlers
                // are caught and sent to onFailure.
                String content = body.source().readUtf8();
                Log.v(TAG, "onResponse() " + content);
                onSuccessResult(content);
            } else {
                onFailure(call, new NullPointerException("onResponse().body() is Null!"));
            }
        } catch (Exception e) {
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e(TAG, "onFailure()", t);
        // Subclasses that override this must call super, or the dialog stays open.
        cancelProgressDialog();
    }

    protected void cancelProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Cleared so that a second call does nothing, such as onFailure running after
            // onResponse has already dismissed the dialog.
            mProgressDialog = null;
        }
    }

    protected abstract void onRequestSuccess(String content);

    protected void onSuccessResult(String content) {
        Result result = CommonManager.getStateResult(content);
        // A null result is passed as is, so onRequestFailure must accept null.
        if (result == null || !result.getSuccess()) {
            onRequestFailure(result);
            return;
        }
        // The subclass receives the raw response string, not the parsed Result.
        onRequestSuccess(content);
    }

    protected void onRequestFailure(Result result) {
        Log.e(TAG, "onRequestFailure() " + result);
    }

    public abstract Call<ResponseBody> getCall(PageNetHelper netHelper);
}
