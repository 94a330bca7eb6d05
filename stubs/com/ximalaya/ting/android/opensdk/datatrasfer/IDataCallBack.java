package com.ximalaya.ting.android.opensdk.datatrasfer;

/**
 * Stand-in for the Ximalaya open SDK's request callback (not served): CommonRequest answers each
 * request through it on the main thread, with the result or with an error code and message.
 */
public interface IDataCallBack<T> {

    void onSuccess(T result);

    void onError(int code, String message);
}
