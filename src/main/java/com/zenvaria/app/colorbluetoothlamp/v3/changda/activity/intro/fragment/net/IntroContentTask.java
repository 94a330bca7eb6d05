/*
 * Runs one Retrofit request that a subclass builds and passes the raw reply body to subclass
 * hooks. exec asks getCall for a call, using the helper from IntroNetManager, and enqueues it with
 * this object as the callback. onHttpStart may then show a progress dialog, and dismissing that
 * dialog cancels the call. onResponse reads the body as UTF-8 text and hands it to
 * onSuccessResult. When validResultState is true, that method parses a Result through
 * CommonManager and picks onRequestSuccess or onRequestFailure. A null body or any thrown
 * exception goes to onFailure instead.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.net;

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

/**
 * 任务处理类，负责请求网络及解析数据
 */
public abstract class IntroContentTask implements Callback<ResponseBody> {

    private static final String TAG = IntroContentTask.class.getSimpleName();
    /**
     * Set by exec and read by the dialog's dismiss listener, which uses it to cancel the request
     * in flight.
     */
    private Call<ResponseBody> callTask;
    private Context mContext;

    /**
     * 进度条
     */
    private Dialog mProgressDialog;

    /**
     * Stays false when the two-argument-free constructor is used, so no dialog appears unless
     * asked for.
     */
    private boolean isShowDialog;

    /**
     * 验证返回参数是否合法
     */
    private boolean validResultState = true;

    /**
     * Without a flag, this constructor shows no dialog and leaves result validation on, because
     * the field defaults to true.
     */
    public IntroContentTask(Context context) {
        this.isShowDialog = false;
        this.mContext = context;
    }

    public IntroContentTask(Context context, boolean isShowDialog) {
        this.mContext = context;
        this.isShowDialog = isShowDialog;
    }

    public IntroContentTask(Context context, boolean isShowDialog, boolean validResultState) {
        this.mContext = context;
        this.isShowDialog = isShowDialog;
        this.validResultState = validResultState;
    }

    /**
     * If getCall returns null, nothing is enqueued and no dialog is shown. Calling exec again
     * replaces callTask, so a later dismissal cancels only the newest call.
     */
    public void exec() {
        callTask = getCall(IntroNetManager.getInstance().getNetHelper());
        if (callTask != null) {
            callTask.enqueue(this);
            onHttpStart();
        }
    }

    /**
     * Returns this so it can be chained before exec, e.g. task.setValidResultState(false).exec().
     * It is read only when the body arrives.
     */
    public IntroContentTask setValidResultState(boolean validResultState) {
        this.validResultState = validResultState;
        return this;
    }

    /**
     * 创建请求
     *
     * @return 要执行的请求，为null时不执行
     */
    public abstract Call<ResponseBody> getCall(final IntroHandle handle);

    /**
     * 请求开始
     */
    protected void onHttpStart() {
        // When the flag is false, mProgressDialog stays null and cancelProgressDialog does
        // nothing.
        if (isShowDialog) {
            mProgressDialog = new TaskProgressDialog(mContext);
            mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Runs on every dismissal, whether the user closes the dialog or
                    // cancelProgressDialog dismisses it. A call that is already canceled is left
                    // alone.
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
        // The dialog is closed first so that the success path, the null-body path and the
        // exception path all hide it.
        cancelProgressDialog();
        try {
            ResponseBody body = response.body();
            if (body != null) {
                // Reads the whole body into one string. The source can be consumed only once.
                String result = body.source().readUtf8();
                Log.v(TAG, "onResponse() " + result);

                onSuccessResult(result, response);

            } else {
                // A reply without a body becomes a failure with a made-up NullPointerException, so
                // an override of onFailure sees it together with network errors.
                onFailure(call, new NullPointerException("onResponse().body() is Null"));
            }
        } catch (Exception e) {
            // Also catches exceptions thrown inside onSuccessResult, onRequestSuccess or
            // onRequestFailure and reports them as a failure of the call.
            onFailure(call, e);
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e(TAG, "onFailure()", t);
        // On the exception path this is the second call, and it does nothing because the field was
        // already set to null.
        cancelProgressDialog();
    }

    protected void cancelProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the reference makes repeated calls no-ops.
            mProgressDialog = null;
        }
    }

    /**
     * 处理返回数据/判断是否请求成功
     *
     * @param result
     */
    protected void onSuccessResult(String result, Response<ResponseBody> response) {

        // With validation on, a null Result or one whose getSuccess is false is passed to
        // onRequestFailure, so status there may be null. With validation off, the text always
        // counts as success.
        if (this.validResultState) {
            Result status = CommonManager.getStateResult(result);
            if (status != null && status.getSuccess()) {
                onRequestSuccess(result);
            } else {
                Log.e(TAG, "IntroContentTask onSuccessResult() Status Failure... ");
                onRequestFailure(status);
            }
        } else {
            onRequestSuccess(result);
        }
    }

    /**
     * 请求成功
     *
     * @param result 返回结果
     */
    protected abstract void onRequestSuccess(String result);

    /**
     * The default only logs; status may be null when the reply could not be parsed into a Result.
     */
    protected void onRequestFailure(Result status) {
        Log.e(TAG, "onRequestFailure() " + status);
    }


}
