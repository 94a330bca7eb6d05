/*
 * Lazily creates one Retrofit instance for the intro screens and exposes the IntroHandle
 * implementation it generates. Requests go through a plain OkHttpClient. Every Retrofit callback
 * is re-posted to a Handler on the main looper, so callbacks can update views directly.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 引导页的网络请求: 体验歌单和歌曲搜索的 Retrofit 客户端, 回调在主线程.
 * The address can be pointed elsewhere with the intro.server.url setting.
 */
public class IntroNetManager {

    /**
     * Read once, when the class loads. Retrofit rejects a base URL without a trailing slash, so an
     * override must keep it.
     */
    public static final String BASE_URL = System.getProperty("intro.server.url", "http://api.cloudmusic.example/cloudmusic/api/");

    private static IntroNetManager sInstance;

    private final IntroHandle mNetHelper;

    private IntroNetManager() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(new OkHttpClient())
                .callbackExecutor(new Executor() {
                    private final Handler mainHandler = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
        mNetHelper = retrofit.create(IntroHandle.class);
    }

    /**
     * Synchronized, so two threads calling it for the first time at once cannot build two clients.
     */
    public static synchronized IntroNetManager getInstance() {
        if (sInstance == null) {
            sInstance = new IntroNetManager();
        }
        return sInstance;
    }

    public IntroHandle getNetHelper() {
        return mNetHelper;
    }
}
