/*
 * Declares the cloud HTTP endpoints as a Retrofit interface. Retrofit generates an implementation
 * whose methods each return an unexecuted Call<ResponseBody>, so a caller must execute or enqueue
 * it and parse the raw body itself. Relative paths such as "api/getsightcategory" resolve against
 * the base URL of the Retrofit instance that creates this interface. Methods with an @Url argument
 * use the address passed at call time instead. @Query values are appended to the URL's query
 * string, and the one POST method sends @Field values as a form body. Paging and id values are
 * declared as String in some methods and int or long in others, and Retrofit writes either form as
 * text.
 */
package com.elvilio.musiclibrary.net.retrofit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 这里是  cloud相关的接口请求
 */

public interface CloudMusicHandle {
    /**
     * 分类-音视频列表
     *
     * @param pageNo   请求的页数
     * @param pageSize 每页加载的数量
     */
    @GET("api/getcategoryalbumlistNew")
    Call<ResponseBody> getCategoryAlbumListNew(
            @Query("id") String id,
            @Query("pagesize") String pageSize,
            @Query("pageno") String pageNo);



    /**
     * 获取移动端所有音乐列表
     *
     * @param pageNo           请求的页数
     * @param pageSize         每页加载的数量
     */
    @GET("api/getcategoryaudiolistNew")
    Call<ResponseBody> getCategoryAudioListNew(
            @Query("id") String id,
            @Query("pagesize") String pageSize,
            @Query("pageno") String pageNo);


    @POST("api/getMiPushRegId")
    @FormUrlEncoded
    Call<ResponseBody> getMiPushRegId(
            @Field("appId") String appId,
            @Field("regId") String regId,
            @Field("deviceType") int deviceType,
            @Field("deviceId") String deviceId);







    /**
     * android分类-音视频列表的第一级列表接口
     *
     * @param sightCategoryId 最大一级id
     * @return
     */
    @GET("api/getsightcategory")
    Call<ResponseBody> getSightCategory(
            @Query("categoryId") String sightCategoryId,
            @Query("language") String language,
            @Query("pagesize") String pagesize,
            @Query("pageno") String pageno);

    /**
     * 按完整地址发起 GET 请求
     */
    @GET
    Call<ResponseBody> requestByGET(
            @Url String url);



    /**
     * 歌单推荐列表
     */
    @GET("api/getRecommend")
    Call<ResponseBody> getRecommend(
            @Query("id") String id);


    /**
     * 根据歌曲歌手名或专辑名获取相应列表
     */
    @GET("api/getLocalAudioRepertoryByName")
    Call<ResponseBody> getLocalAudioRepertoryByName(
            @Query("name") String id,
            @Query("page") int page);



    /**
     * android2分类-不同分类下的 渠道(频道)列表
     *
     * @param id supplierid 对应的型号id
     * @return
     */
    @GET("api/getsuppliercategory")
    Call<ResponseBody> getSupplierCategory(
            @Query("id") String id);

    /**
     * android2分类-不同型号对应的 手机app 调用的个性化内容
     *
     * @param id 设备的id
     * @return
     */
    @GET("api/getsuppliercategoryinfo")
    Call<ResponseBody> getSupplierCategoryInfo(
            @Query("id") String id);


    /**
     * Banner子活动列表
     */
    @GET("api/getsubject")
    Call<ResponseBody> getBannerSubject(
            @Query("id") String id);

    /**
     * Banner推荐音视频
     */
    @GET("api/getvideo")
    Call<ResponseBody> getBannerVideo(
            @Query("id") String id);

    /**
     * Banner推荐歌曲
     */
    @GET("api/getaudio")
    Call<ResponseBody> getBannerMusic(
            @Query("id") String id);

    /**
     * android分类-获取组合列表信息
     *
     * @param id
     * @param pagesize
     * @param pageno
     * @return
     */
    @GET("api/getAlbums")
    Call<ResponseBody> getChildrenAlbumsInfo(
            @Query("cids") String id,
            @Query("perpage") String pagesize,
            @Query("page") String pageno);

    /**
     * Banner推荐专辑
     */
    @GET("api/getimagetext")
    Call<ResponseBody> getBannerImageText(
            @Query("id") String id);


    /**
     * 动态链接（H5）
     */
    @GET
    Call<ResponseBody> getChildrenAlbumsInfo(
            @Url String url,
            @Query("cids") String id,
            @Query("perpage") String pagesize,
            @Query("page") String pageno);

    /**
     * 请求菜单下的内容
     *
     * @param id
     * @return
     */
    @GET("api/getMusicBySpecial")
    Call<ResponseBody> getChildrenAlbumDetailList(
            @Query("special_id") String id,
            @Query("page") int page,
            @Query("limit") int limit,// 该页面显示的数量
            @Query("supplierId") long supplierId);

    /**
     * 动态链接（H5）
     *
     * @param id
     * @return
     */
    @GET
    Call<ResponseBody> getChildrenAlbumDetailList(
            @Url String url,
            @Query("special_id") String id);




    @GET
    Call<ResponseBody> queryCloudMusicEnable(
            @Url String url,
            @Query("client_sign") String client_sign,
            @Query("pk_name") String pk_name,
            @Query("module_flag") String module_flag,
            @Query("appversion") String appversion);

    /* 访问统计上报   */
    @GET("api/getVisitBannerStatistical")
    Call<ResponseBody> getVisitBannerStatistical(
            @Query("appId") String appId,
            @Query("channelId") String channelId,
            @Query("bannerId") String bannerId,
            @Query("deviceId") String deviceId,
            @Query("deviceType") int deviceType,
            @Query("userId") int userId,
            @Query("ip") String ip);

    /* 访问统计上报   */
    @GET("api/getVisitNavigationStatistical")
    Call<ResponseBody> getVisitNavigationStatistical(
            @Query("appId") String appId,
            @Query("channelId") String channelId,
            @Query("navigationId") String navigationId,
            @Query("deviceId") String deviceId,
            @Query("deviceType") int deviceType,
            @Query("userId") int userId,
            @Query("ip") String ip);

    /* 访问统计上报   */
    @GET("api/getVisitInformationStatistical")
    Call<ResponseBody> getVisitInformationStatistical(
            @Query("appId") String appId,
            @Query("channelId") String channelId,
            @Query("informationId") String informationId,
            @Query("informationDataId") String informationDataId,
            @Query("deviceId") String deviceId,
            @Query("deviceType") int deviceType,
            @Query("userId") int userId,
            @Query("ip") String ip);

    /* 访问统计上报   */
    @GET("api/getVisitCardStatistical")
    Call<ResponseBody> getVisitCardStatistical(
            @Query("appId") String appId,
            @Query("channelId") String channelId,
            @Query("cardId") String cardId,
            @Query("cardDataId") String cardDataId,
            @Query("cardDataListId") String cardDataListId,
            @Query("deviceId") String deviceId,
            @Query("deviceType") int deviceType,
            @Query("userId") int userId,
            @Query("ip") String ip);



    /**
     * 获取专辑内的音乐列表
     *
     * @param id
     * @return
     */
    @GET("api/getalbumaudiolist")
    Call<ResponseBody> getAlbumAudioList(
            @Query("id") String id,
            @Query("pageno") int pageno,
            @Query("pagesize") int pagesize);


    /**
     * 获取 专题的界面
     *
     * @param language
     * @param categoryId
     * @param pagesize
     * @param pageno
     * @return
     */
    @GET("api/getSubjectManagementsInformation")
    Call<ResponseBody> getSubjectManagementsInformation(
            @Query("language") String language,
            @Query("categoryId") String categoryId,
            @Query("pagesize") int pagesize,
            @Query("pageno") int pageno);
}
