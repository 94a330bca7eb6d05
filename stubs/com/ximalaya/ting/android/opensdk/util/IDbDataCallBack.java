package com.ximalaya.ting.android.opensdk.util;

/**
 * Stand-in for the Ximalaya open SDK's database callback: receives the result of an asynchronous
 * database call.
 */
public interface IDbDataCallBack<T> {
    void onResult(T result);
}
