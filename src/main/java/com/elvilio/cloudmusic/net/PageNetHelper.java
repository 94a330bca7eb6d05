/*
 * Retrofit endpoint declarations, with paths relative to the configured base URL. Both
 * channel-information methods call one endpoint, one keyed by an id query and one by a code query.
 */
package com.elvilio.cloudmusic.net;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PageNetHelper {

    @GET("api/getchannellist")
    Call<ResponseBody> getChannelList(@Query("packagename") String pkgName, @Query("language") String lang);

    @GET("api/getchannelinformation")
    Call<ResponseBody> getChannelInformationById(@Query("id") String id);

    @GET("api/getchannelinformation")
    Call<ResponseBody> getChannelInformationByCode(@Query("code") String code);

}
