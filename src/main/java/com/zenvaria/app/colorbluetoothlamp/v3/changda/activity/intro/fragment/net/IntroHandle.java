/*
 * Retrofit service with two GET endpoints resolved against the base URL of whichever Retrofit
 * builds it. Each one returns a raw ResponseBody call of the kind IntroContentTask.getCall
 * supplies.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IntroHandle {

    @GET("getsubject")
    Call<ResponseBody> getExperienceMusicList(@Query("id") String param);

    @GET("getLocalAudioRepertoryByName")
    Call<ResponseBody> searchMusicBy(@Query("name") String value);
}
