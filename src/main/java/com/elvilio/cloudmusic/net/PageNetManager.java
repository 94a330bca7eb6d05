package com.elvilio.cloudmusic.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds the channel pages' Retrofit client on the base address that the music library sets at
 * start (setBaseUrl); a new address makes a new client. Replies come on the main thread.
 */
public class PageNetManager {

    private static String sBaseUrl;
    private static PageNetManager sInstance;

    private final PageNetHelper mNetHelper;

    private PageNetManager(String baseUrl) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpClient())
                .callbackExecutor(new Executor() {
                    private final Handler mainHandler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
        mNetHelper = retrofit.create(PageNetHelper.class);
    }

    public static synchronized void setBaseUrl(String baseUrl) {
        // A null or unchanged address keeps the current client. Holders of an old instance keep
        // its old address.
        if (baseUrl != null && !baseUrl.equals(sBaseUrl)) {
            sBaseUrl = baseUrl;
            sInstance = null;
        }
    }

    /**
     * Shares the class lock with setBaseUrl, so a reset and a rebuild never interleave. setBaseUrl
     * must have run first: Retrofit refuses a null base URL.
     */
    public static synchronized PageNetManager getInstance() {
        if (sInstance == null) {
            sInstance = new PageNetManager(sBaseUrl);
        }
        return sInstance;
    }

    public PageNetHelper getNetHelper() {
        return mNetHelper;
    }
}
