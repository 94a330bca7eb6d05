/*
 * Runs social login through the Umeng SDK and then against the app's own server, for WeChat and
 * QQ. A public login call starts SDK authorization with the shared listener. When authorization
 * completes, the listener requests the user's platform profile, and when that arrives the profile
 * map is turned into a server request. The server reply, or an error or cancel along the way, goes
 * to the single LoginCallback the caller set. The hosting activity must pass its onActivityResult
 * through so the SDK can finish, and updateUserInfo stores a logged-in user's details afterwards.
 */
package com.dorbedex.umengsocial.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorbedex.umengsocial.entity.LoginUserEntity;
import com.dorbedex.umengsocial.retrofit.ContentTask;
import com.elvilio.musiclibrary.net.retrofit.GsonHelper;
import com.dorbedex.umengsocial.retrofit.UserInfoApiService;
import com.dorbedex.umengsocial.retrofit.entity.QQRequest;
import com.dorbedex.umengsocial.retrofit.entity.WeChatRequest;
import com.dorbedex.umengsocial.utils.UserInfoManager;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class LoginHelper {

    private final static String TAG = LoginHelper.class.getSimpleName();

    /**
     * Platforms reported to callbacks. Only WECHAT and QQ lead to a server login here; FACEBOOK
     * and TWITTER appear only when an SDK error or cancel is mapped by parseToPlatform.
     */
    @SuppressWarnings("unused")
    public enum LoginPlatform {
        WECHAT,
        QQ,
        FACEBOOK,
        TWITTER
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public interface LoginCallback {

        void onLoginSuccess(LoginPlatform loginPlatform, UserInfo userInfo);

        void onLoginFailure(LoginPlatform loginPlatform);

        void onLoginCancel(LoginPlatform loginPlatform);
    }

    @SuppressWarnings("unused")
    public interface UserInfo {

        int GENDER_UNKNOWN = 0;
        int GENDER_MAN = 1;
        int GENDER_WOMAN = 2;

        String getUserId();
        String getNickName();
        String getHeadLogoUrl();
        int getGender(); //0 未知, 1 男, 2 女
        String getProvince();
        String getCity();
        String getHometownProvince();
        String getHometownCity();
        String getBirthDay();
        String getPhoneNumber();
        String getToken();
    }

    private final Activity activity;
    private UMShareAPI mShareAPI;

    /**
     * Every report checks this for null first, so with no callback set, login results are dropped
     * silently.
     */
    private LoginCallback loginCallback;
    private OutlandLoginHelper outlandLoginHelper;

    public LoginHelper(Activity activity) {
        this.activity = activity;
        // The SDK instance is obtained for this activity, and the same activity is used for every
        // SDK and server call, so the helper is tied to that activity's lifetime.
        mShareAPI = UMShareAPI.get(activity);
    }

    public void loginByWeChat() {
        Log.v(TAG, " loginByWeChat().");

        // Only starts authorization; the result arrives later in umAuthListener, first with action
        // 0.
        mShareAPI.doOauthVerify(activity, SHARE_MEDIA.WEIXIN, umAuthListener);
    }

    public void loginByQQ() {
        Log.v(TAG, " loginByQQ().");

        mShareAPI.doOauthVerify(activity, SHARE_MEDIA.QQ, umAuthListener);
    }

    /**
     * Call this from the activity's own onActivityResult; the SDK relies on it to deliver the
     * platform's result back to umAuthListener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult() requestCode = " + requestCode + "   resultCode = " + resultCode + "    data = " + data);

        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("unused")
    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * Sends the WeChat profile map to the server. getCall builds the request, and the call's
     * success or failure is reported to the callback as WECHAT.
     */
    private void loginByWeChat(final Map<String, String> data) {
        new ContentTask<LoginUserEntity>(activity) {

            @Override
            public Call<LoginUserEntity> getCall(UserInfoApiService handle) {
                // Round-trips the SDK's string map through JSON so that Gson fills WeChatRequest
                // from matching keys. If either step yields null, failure is reported at once and
                // no call is returned.
                String loginText = GsonHelper.toJson(data);
                Log.v(TAG, "loginByWeChat() getCall()");

                if (loginText != null) {
                    WeChatRequest weChatRequest = GsonHelper.fromJson(loginText, WeChatRequest.class);
                    Log.v(TAG, " loginByWeChat() getCall() weChatRequest = " + weChatRequest);

                    if (weChatRequest != null) {
                        Map<String, String> weChatLoginMap = getWeChatLoginMap(weChatRequest);
                        return handle.loginByWeChat(weChatLoginMap);
                    }

                }

                if(loginCallback != null) {
                    loginCallback.onLoginFailure(LoginPlatform.WECHAT);
                }
                return null;
            }

            @Override
            protected void onRequestSuccess(LoginUserEntity loginUserEntity) {
                if(loginCallback != null) {
                    // Passes the server's result object to the caller as the logged-in UserInfo.
                    loginCallback.onLoginSuccess(LoginPlatform.WECHAT, loginUserEntity.getResult());
                }
            }

            @Override
            public void onFailure(Call<LoginUserEntity> call, Throwable t) {
                // super.onFailure runs first so that ContentTask's own failure handling happens
                // before the caller is told.
                super.onFailure(call, t);
                if(loginCallback != null) {
                    loginCallback.onLoginFailure(LoginPlatform.WECHAT);
                }
            }
        }.exec();
    }

    private void loginByQQ(final Map<String, String> data) {

        // Same flow as the WeChat request, but it parses a QQRequest and calls the QQ endpoint,
        // reporting as QQ.
        new ContentTask<LoginUserEntity>(activity, true) {

            @Override
            public Call<LoginUserEntity> getCall(UserInfoApiService handle) {
                String loginText = GsonHelper.toJson(data);
                Log.v(TAG, " loginByQQ() getCall()");

                if (loginText != null) {
                    QQRequest qqRequest = GsonHelper.fromJson(loginText, QQRequest.class);
                    Log.v(TAG, " loginByQQ() getCall() qqRequest = " + qqRequest);

                    if (qqRequest != null) {
                        Map<String, String> qqLoginMap = getQQLoginMap(qqRequest);
                        return handle.loginByQQ(qqLoginMap);
                    }

                }

                if(loginCallback != null) {
                    loginCallback.onLoginFailure(LoginPlatform.QQ);
                }
                return null;
            }

            @Override
            protected void onRequestSuccess(LoginUserEntity loginUserEntity) {
                if(loginCallback != null) {
                    loginCallback.onLoginSuccess(LoginPlatform.QQ, loginUserEntity.getResult());
                }
            }

            @Override
            public void onFailure(Call<LoginUserEntity> call, Throwable t) {
                super.onFailure(call, t);
                if(loginCallback != null) {
                    loginCallback.onLoginFailure(LoginPlatform.QQ);
                }
            }
        }.exec();
    }

    /**
     * Maps the QQ profile to the server's field names. The single profile image URL fills all four
     * figure keys, the yellow-vip flag fills both is_yellow_vip and is_yellow_year_vip, and vip,
     * yellow_vip_level and year are sent empty. The app id is read from UmengSocialHelper's social
     * info.
     */
    private Map<String, String> getQQLoginMap(QQRequest qqLogin) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", UmengSocialHelper.getSocialInfo().getQQAppId());
        params.put("nickname", qqLogin.getScreen_name());
        params.put("openid", qqLogin.getOpenid());
        params.put("figureurl", qqLogin.getProfile_image_url());
        params.put("figureurl_1", qqLogin.getProfile_image_url());
        params.put("figureurl_qq_1", qqLogin.getProfile_image_url());
        params.put("figureurl_qq_2", qqLogin.getProfile_image_url());
        params.put("is_yellow_vip", qqLogin.getIs_yellow_vip());
        params.put("vip", "");
        params.put("yellow_vip_level", "");
        params.put("level", qqLogin.getLevel());
        params.put("is_yellow_year_vip", qqLogin.getIs_yellow_vip());
        params.put("province", qqLogin.getProvince());
        params.put("city", qqLogin.getCity());
        params.put("year", "");
        params.put("gender", qqLogin.getGender());
        //固定的来源标识
        params.put("source", "lamp_changda");
        return params;
    }

    /**
     * Builds the WeChat server fields. The SDK's gender value goes under the sex key, and the app
     * id is read from UmengSocialHelper's social info.
     */
    private Map<String, String> getWeChatLoginMap(WeChatRequest weChatRequest) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", UmengSocialHelper.getSocialInfo().getWeChatAppId());
        params.put("openid", weChatRequest.getOpenid());
        params.put("nickname", weChatRequest.getScreen_name());
        params.put("sex", weChatRequest.getGender());
        params.put("headimgurl", weChatRequest.getProfile_image_url());
        params.put("city", weChatRequest.getCity());
        params.put("province", weChatRequest.getProvince());
        params.put("country", weChatRequest.getCountry());
        params.put("unionid", weChatRequest.getUnionid());
        //固定的来源标识
        params.put("source", "lamp_changda");
        return params;
    }

    /**
     * Translates SDK media for error and cancel reports; for example, WEIXIN gives WECHAT, and any
     * unlisted media gives null.
     */
    private LoginPlatform parseToPlatform(SHARE_MEDIA platform) {
        LoginPlatform loginPlatform;
        switch (platform) {
            case TWITTER:
                loginPlatform = LoginPlatform.TWITTER;
                break;
            case FACEBOOK:
                loginPlatform = LoginPlatform.FACEBOOK;
                break;
            case QQ:
                loginPlatform = LoginPlatform.QQ;
                break;
            case WEIXIN:
                loginPlatform = LoginPlatform.WECHAT;
                break;
            default:
                loginPlatform = null;
                break;
        }

        return loginPlatform;
    }

    private void checkInitOutlandHelper(){
    }

    /**
     * Shared by the authorization step and the profile step, so onComplete tells them apart by
     * action. A null data map ends the flow with no callback at all.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.v(TAG, " umAuthListener onStart() platform = " + platform);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Log.v(TAG, " umAuthListener onComplete() platform = " + platform + "    action = " + action + "   data keys = " + (data != null ? data.keySet() : null));
            if (data != null) {
                switch (action) {
                    case 0:
                        // authorization finished, fetch the user's platform info next
                        mShareAPI.getPlatformInfo(activity, platform, umAuthListener);
                        break;
                    case 2:
                        // platform info received
                        parseAuthAndLogin(platform, action, data);
                        break;
                    // Other action codes are ignored and produce no callback.
                    default:
                        break;
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Log.v(TAG, " umAuthListener onError() platform = " + platform + "   action = " + action, t);

            // An SDK error in either step is reported as a failure for the mapped platform.
            if(loginCallback != null) {
                loginCallback.onLoginFailure(parseToPlatform(platform));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Log.v(TAG, " umAuthListener onCancel() platform = " + platform + "   action = " + action);
            if(loginCallback != null) {
                loginCallback.onLoginCancel(parseToPlatform(platform));
            }
        }

        // Only QQ and WEIXIN go on to a server login. TWITTER, FACEBOOK and any other media do
        // nothing here, so the caller receives no report for them.
        private void parseAuthAndLogin(SHARE_MEDIA platform, int action, Map<String, String> data) {
            switch (platform) {
                case TWITTER:
                    break;
                case FACEBOOK:
                    break;
                case QQ:
                    loginByQQ(data);
                    break;
                case WEIXIN:
                    loginByWeChat(data);
                    break;
            }
        }
    };

    /**
     * Saves the server profile through UserInfoManager on the application context, so any context
     * can be passed. Token, id, logo, nickname, gender, birthday and phone are written every time.
     * The four location fields are skipped when null, which leaves whatever was stored before.
     */
    public static void updateUserInfo(Context context, UserInfo userInfo){
        UserInfoManager userInfoManager = UserInfoManager.getInstance(context.getApplicationContext());
        userInfoManager.saveUserToken(userInfo.getToken());
        userInfoManager.saveUserId(userInfo.getUserId());
        userInfoManager.saveUserLogo(userInfo.getHeadLogoUrl());
        userInfoManager.saveUserNickName(userInfo.getNickName());
        userInfoManager.saveUserSex(userInfo.getGender());
        userInfoManager.saveBirthDay(userInfo.getBirthDay());
        userInfoManager.savePhoneNumber(userInfo.getPhoneNumber());
        if(userInfo.getProvince() != null) {
            userInfoManager.saveUserProvince(userInfo.getProvince());
        }
        if(userInfo.getCity() != null) {
            userInfoManager.saveUserCity(userInfo.getCity());
        }
        if(userInfo.getHometownProvince() != null) {
            userInfoManager.saveUserHometownProvince(userInfo.getHometownProvince());
        }
        if(userInfo.getHometownCity() != null) {
            userInfoManager.saveUserHometownCity(userInfo.getHometownCity());
        }
    }
}
