/*
 * Builds one Retrofit instance and one UserInfoApiService proxy on first use and hands them out
 * through a lazily created singleton; ContentTask.exec fetches the service here. Retrofit is wired
 * with Gson conversion and an OkHttp client that logs full bodies when sShowLogger is set. It also
 * gets a callback executor that posts to the main looper.
 */
package com.dorbedex.umengsocial.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 用Retrofit进行网络请求的管理类
 */

public class UserRetrofitManager {

    public static final String BASE_URL = "http://test.lamp.example/WoMix/";

    /**
     * Read only when the Retrofit instance is first built, so it must be set before the first
     * getInstance call; later changes have no effect.
     */
    public static boolean sShowLogger = false;

    private static UserRetrofitManager mUserRetrofitManager;
    private Retrofit mRetrofit;
    private UserInfoApiService mUserInfoApiService;

    private UserRetrofitManager() {
        mUserInfoApiService = createApiService();

    }

    public static UserRetrofitManager getInstance() {
        if (mUserRetrofitManager == null) {
            mUserRetrofitManager = new UserRetrofitManager();
        }
        return mUserRetrofitManager;
    }

    public UserInfoApiService getRetrofitApiService() {
        return mUserInfoApiService;
    }

    /**
     * 初始化Retrofit实例
     */
    private Retrofit initRetrofit() {
        // The instance is cached after the first build, so every later call reuses the same client
        // and converter.
        if (mRetrofit == null) {
            OkHttpClient httpClient = new OkHttpClient();

            if (sShowLogger) {
                HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                httpClient = new OkHttpClient.Builder().addInterceptor(logging).build();
            }

            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();

            //Json转换也可使用别的转换器
            // Replies are handed to the main thread, as Retrofit does on a device, also where the
            // host is no Android VM.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // Posting each callback to the main looper lets ContentTask touch its dialog directly
            // from onResponse and onFailure.
            Executor mainExecutor = new Executor() {
                @Override
                public void execute(Runnable command) {
                    mainHandler.post(command);
                }
            };
            // The user.server.url system property overrides the default base URL. Retrofit rejects
            // a base URL that does not end in a slash, and relative paths such as api/user_login
            // are appended after it.
            mRetrofit = new Retrofit.Builder().baseUrl(System.getProperty("user.server.url", BASE_URL)).addConverterFactory(GsonConverterFactory.create(gson)).client(httpClient).callbackExecutor(mainExecutor).build();
        }
        return mRetrofit;
    }

    /**
     * Each call makes a new proxy over the cached Retrofit; the singleton itself keeps the one
     * built in its constructor.
     */
    public UserInfoApiService createApiService() {
        return initRetrofit().create(UserInfoApiService.class);
    }
}
