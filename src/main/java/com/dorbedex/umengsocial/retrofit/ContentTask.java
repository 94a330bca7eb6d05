/*
 * Runs one Retrofit request with an optional progress dialog. A subclass builds the Call from the
 * shared api service in getCall. exec enqueues that Call with this object as the callback and then
 * opens the dialog. The reply is routed either to onRequestSuccess or to onFailure. Both outcomes
 * end by asking the dialog callback to close, with true for success and false for failure. The
 * built-in dialog also cancels the pending call when it is dismissed, so closing it early stops
 * the request.
 */
package com.dorbedex.umengsocial.retrofit;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit的请求数据抽象封装
 */
public abstract class ContentTask<T> implements Callback<T> {
    private static final String TAG = ContentTask.class.getSimpleName();
    private Call<T> callTask;
    private Context mContext;
    private ProgressDialogCallback progressDialogCallback;
    private Dialog mProgressDialog;

    public ContentTask(Context context) {
        this.mContext = context;
    }

    /**
     * Passing true installs the built-in spinner dialog, because no custom callback can have been
     * set yet during construction.
     */
    public ContentTask(Context context, boolean showDialog) {
        this.mContext = context;
        setShowDialog(showDialog);
    }

    public ContentTask setProgressDialogCallback(ProgressDialogCallback dialogCallback) {
        progressDialogCallback = dialogCallback;
        return this;
    }

    /**
     * Installs the default dialog only when showDialog is true and no callback exists yet. Passing
     * false never removes a callback already set, so a custom callback must be set before this
     * call to take effect.
     */
    public ContentTask setShowDialog(boolean showDialog) {
        if (showDialog && progressDialogCallback == null) {
            progressDialogCallback = new ProgressDialogCallback() {
                @Override
                public void showProgressDialog(Context context) {
                    // Builds the dialog on the stored task context rather than on the context
                    // argument.
                    ProgressDialog progressDialog = new ProgressDialog(mContext);
                    progressDialog.setProgressStyle(
                            ProgressDialog.STYLE_SPINNER);
                    mProgressDialog = progressDialog;
                    // 关闭对话框时取消仍在进行的请求
                    mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Skips cancel when exec has not yet assigned a call, or when the call
                            // was already cancelled.
                            if (callTask != null && !callTask.isCanceled()) {
                                callTask.cancel();
                            }
                        }
                    });

                    mProgressDialog.show();
                }


                @Override
                public void cancelProgressDialog(Context context, boolean result) {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                }
            };
        }

        return this;
    }

    /**
     * When getCall returns null, nothing is enqueued and no dialog appears. Otherwise the dialog
     * opens just after enqueue, and replies reach this callback through the main-thread executor
     * set in UserRetrofitManager.
     */
    public void exec() {
        callTask = getCall(UserRetrofitManager.getInstance().getRetrofitApiService());
        if (callTask != null) {
            callTask.enqueue(this);
            onHttpStart();
        }
    }

    protected void onHttpStart() {
        if (progressDialogCallback != null) {
            progressDialogCallback.showProgressDialog(mContext);
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // A non-2xx status and a 2xx reply with a null body are both turned into onFailure calls,
        // so onFailure sees every failed outcome. On success the dialog stays open until
        // onRequestSuccess returns.
        if (response.isSuccessful()) {
            T body = response.body();
            if (body != null) {
                onRequestSuccess(body);
                cancelProgressDialog(true);

            } else {
                onFailure(call, new RuntimeException("onResponse() Result is NULL."));
            }
        } else {
            onFailure(call, new RuntimeException("onResponse() Failure."));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Subclasses that override this must call super, or the dialog stays open after a failure.
        Log.w(TAG, "onFailure()", t);
        cancelProgressDialog(false);
    }

    protected void cancelProgressDialog(boolean result) {
        if (progressDialogCallback != null) {
            progressDialogCallback.cancelProgressDialog(mContext, result);
        }
    }

    /**
     * 在子类中实现Retrofit的请求
     */
    public abstract Call<T> getCall(UserInfoApiService apiService);

    /**
     * Http请求成功，复写此方法以获取到请求结果
     */
    protected abstract void onRequestSuccess(T result);


    /**
     * 请求数据过程中显示的ProgressDialog的UI的回调
     */
    public interface ProgressDialogCallback {
        /**
         * Both methods receive the context the task was built with, not a context of their own.
         */
        void showProgressDialog(Context context);

        void cancelProgressDialog(Context context, boolean result);
    }


}
