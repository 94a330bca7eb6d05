/*
 * Declares the HTTP endpoints that Retrofit turns into Call objects, each path resolved against
 * the base URL set in UserRetrofitManager. Most are form-encoded POSTs. The avatar upload is
 * multipart, and order submission is a GET with query parameters, where money is written with
 * String.valueOf, so 10 becomes 10.0. ContentTask subclasses return one of these Calls from
 * getCall, and nothing is sent until it is enqueued. Gson converts each reply body into the
 * declared entity type. The map-based methods turn every entry into one field and reject null keys
 * or values.
 */
package com.dorbedex.umengsocial.retrofit;

import com.dorbedex.umengsocial.entity.LoginOutlandEntity;
import com.dorbedex.umengsocial.entity.LoginUserEntity;
import com.dorbedex.umengsocial.entity.pay.GetSubmitAliPayResult;
import com.dorbedex.umengsocial.entity.pay.SubmitBuy;
import com.dorbedex.umengsocial.entity.pay.WeChatPay;
import com.dorbedex.umengsocial.retrofit.entity.BaseResponse;
import com.dorbedex.umengsocial.retrofit.entity.LoginUser;
import com.dorbedex.umengsocial.retrofit.entity.RegisterUser;
import com.dorbedex.umengsocial.retrofit.entity.UpdateUser;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

/**
 * 对发送请求进行封装,登陆
 */
public interface UserInfoApiService {

    /**
     * Callers can pass this as the sourceApp argument of loginUser and registerUser; those methods
     * do not add it themselves.
     */
    String SOURCE_APP = "lamp_changda";
    String CODE_SUCCESS = "10000";

    //第三方登录
    @POST("api/qq_login")
    @FormUrlEncoded
    Call<LoginUserEntity> loginByQQ(@FieldMap Map<String, String> key);


    //第三方登录
    @POST("api/wechat_login")
    @FormUrlEncoded
    Call<LoginUserEntity> loginByWeChat(@FieldMap Map<String, String> key);


    /**
     * Each argument becomes one form field. Retrofit leaves out a field whose argument is null, so
     * a null argument is simply absent from the request body.
     */
    @POST("api/user_updateuser")
    @FormUrlEncoded
    Call<UpdateUser> updateUser(@Field("token") String token,
                                @Field("user_id") String userId,
                                @Field("nick_name") String nickname,
                                @Field("sex") String sex,
                                @Field("birthday") String birthday,
                                @Field("city") String city,
                                @Field("province") String province,
                                @Field("hometown_city") String hometownCity,
                                @Field("hometown_province") String hometownProvince);


    /**
     * Sends only the user id, with no token.
     */
    @POST("api/user_loginout")
    @FormUrlEncoded
    Call<BaseResponse> logoutUser(@Field("user_id") String userId);

    /**
     * Posts the old, new and confirmation passwords to the password update endpoint; no check that
     * they match is made on the client here.
     */
    @POST("api/user_updatepwd")
    @FormUrlEncoded
    Call<BaseResponse> logoutUserPassword(@Field("token") String token,
                                          @Field("user_id") String userId,
                                          @Field("old_password") String oldPwd,
                                          @Field("password") String password,
                                          @Field("confirm_password") String confirmPwd);


    /**
     * Phone, password and source travel form-encoded in the request body rather than in the URL.
     */
    @POST("api/user_login")
    @FormUrlEncoded
    Call<LoginUser> loginUser(@Field("phone") String phone,
                              @Field("password") String pwd,
                              @Field("source") String sourceApp);


    /**
     * Each map key names one multipart part. With no separate parameters, any token or user id has
     * to travel as entries in the same map as the image.
     */
    @Multipart
    @POST("api/user_updatehead")
    Call<UpdateUser> updateUserHeadLogo(@PartMap Map<String, RequestBody> params);

    /**
     * Both password and confirm_password are sent as given; nothing here compares them before the
     * request goes out.
     */
    @POST("api/user_register")
    @FormUrlEncoded
    Call<RegisterUser> registerUser(@Field("phone") String phone,
                                    @Field("password") String pwd,
                                    @Field("confirm_password") String confirmPwd,
                                    @Field("source") String sourceApp);


    //第三方登录
    @POST("biniuuser/facebookLogin")
    @FormUrlEncoded
    Call<LoginOutlandEntity> loginByFacebook(@FieldMap Map<String, String> key);

    /**
     * Unlike most paths here, this one sits under biniuuser/ and takes the open id and nickname as
     * plain fields instead of a map.
     */
    @POST("biniuuser/twitterLogin")
    @FormUrlEncoded
    Call<LoginOutlandEntity> loginByTwitter(@Field("twitterOpenid") String openId,
                                            @Field("nickName") String nickName);


    //获取支付宝支付的签名信息
    @FormUrlEncoded
    @POST("api/getSubmitAliPay")
    Call<GetSubmitAliPayResult> getSubmitAlipay(@Field("userId") String userId,
                                                @Field("token") String token,
                                                @Field("orderId") String orderId);



    //获取微信支付
    @POST("api/getSubmitUserBuyPay")
    @FormUrlEncoded
    Call<WeChatPay> getSubmitWechatPay(@Field("userId") String userId,
                                       @Field("token") String token,
                                       @Field("orderId") String orderId);


    //提交订单
    @GET("api/getSubmitUserBuy")
    Call<SubmitBuy> getSubmitPay(@Query("userId") String userId,
                                 @Query("token") String token,
                                 @Query("packageId") String packageId,
                                 @Query("money") double money);

}
