/*
 * Stores the signed-in user's session and profile in one private SharedPreferences file and reads
 * them back, with one save and one get method per key. getInstance creates the manager once, and
 * its constructor fills the static preferences handle that every method uses. hasLogin counts a
 * user as logged in only when both the stored id and the token are non-empty. Every write uses
 * commit, which writes to disk on the calling thread before returning. clearUserInfo removes all
 * stored keys at once.
 */
package com.dorbedex.umengsocial.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.dorbedex.umengsocial.helper.UserInfo;

/**
 * 用户信息相关的管理
 * 单例模式使用
 */
public class UserInfoManager implements UserInfo {

    /**
     * Renaming this file name leaves data saved under the old name unread.
     */
    private static final String USER_INFO_SP_NAME = "userInfo.preferences";

    private static UserInfoManager mInstance;
    /**
     * Static, but only assigned in the constructor, so it stays null until getInstance has run.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Preference keys. Changing any of these strings makes values saved under the old key
     * unreachable. The hometown keys have no user_ prefix.
     */
    private static String USER_LOGO = "user_logo";
    private static String USER_NICKNAME = "user_nickname";
    private static String USER_SEX = "user_sex";
    private static String USER_TOKEN = "user_token";
    private static String USER_ID = "user_id";
    private static String USER_BIRTHDAY = "user_birthday";
    private static String USER_PHONE_NUMBER = "user_phone_number";
    private static String USER_PROVINCE = "user_province";
    private static String USER_CITY = "user_city";

    private static String USER_HOMETOWN_CITY = "hometown_city";
    private static String USER_HOMETOWN_PROVINCE = "hometown_province";

    private UserInfoManager(Context context) {

        sharedPreferences = context.getSharedPreferences(USER_INFO_SP_NAME, Context.MODE_PRIVATE);
    }

    public static UserInfoManager getInstance(Context context) {
        if (mInstance == null) {
            // Only the first caller's context is used to open the file; later calls return the
            // same instance whatever context they pass.
            mInstance = new UserInfoManager(context.getApplicationContext());
        }
        return mInstance;
    }


    public boolean hasLogin() {
        // Missing keys read as empty strings, so a fresh install or a cleared file returns false.
        boolean hasLogin = !TextUtils.isEmpty(getUserId()) && !TextUtils.isEmpty(getUserToken());
        if (!hasLogin) {
            // The log shows the user id but only whether the token is empty, not the token itself.
            Log.v("UserInfoManager", "hasLogin() hasLogin = " + hasLogin + "   userId = " + getUserId() + "   token empty = " + TextUtils.isEmpty(getUserToken()));
        }
        return hasLogin;

    }

    @Override
    public String getUserId() {
        return sharedPreferences.getString(USER_ID,"");
    }

    @Override
    public String getUserName() {
        // Reads the same nickname key as getUserNickName.
        return getUserNickName();
    }
    public void saveUserLogo(String userLogo){
        // commit returns whether the write succeeded, but that result is dropped here, as in every
        // save method.
        sharedPreferences.edit().putString(USER_LOGO,userLogo).commit();
    }

    public String getUserLogo() {
        return sharedPreferences.getString(USER_LOGO,"");
    }

    public void saveUserNickName(String userName){
        sharedPreferences.edit().putString(USER_NICKNAME,userName).commit();
    }

    public String getUserNickName() {
        return sharedPreferences.getString(USER_NICKNAME,"");
    }

    public void saveUserSex(int userSex){
        sharedPreferences.edit().putInt(USER_SEX,userSex).commit();
    }

    public int getUserSex() {
        // Returns 0 when no sex value was ever saved.
        return sharedPreferences.getInt(USER_SEX,0);
    }


    public void saveUserToken(String token){
        sharedPreferences.edit().putString(USER_TOKEN,token).commit();
    }
    @Override
    public String getUserToken() {
        return sharedPreferences.getString(USER_TOKEN,"");
    }

    public void saveUserId(String userId){
        // hasLogin needs both this id and the token from saveUserToken before it returns true.
        sharedPreferences.edit().putString(USER_ID,userId).commit();
    }

    public void saveUserProvince(String province){
        sharedPreferences.edit().putString(USER_PROVINCE,province).commit();
    }

    public void saveBirthDay(String birthDay) {
        sharedPreferences.edit().putString(USER_BIRTHDAY, birthDay).commit();
    }

    public String getBirthDay() {
        return sharedPreferences.getString(USER_BIRTHDAY, "");
    }

    public void savePhoneNumber(String phoneNumber) {
        sharedPreferences.edit().putString(USER_PHONE_NUMBER, phoneNumber).commit();
    }

    public String getPhoneNumber() {
        return sharedPreferences.getString(USER_PHONE_NUMBER, "");
    }


    public void saveUserCity(String city) {
        sharedPreferences.edit().putString(USER_CITY, city).commit();
    }

    public String getUserCity() {
        return sharedPreferences.getString(USER_CITY, "");
    }

    public String getUserProvince() {
        return sharedPreferences.getString(USER_PROVINCE, "");
    }

    public void saveUserHometownCity(String hometownCity) {
        sharedPreferences.edit().putString(USER_HOMETOWN_CITY, hometownCity).commit();
    }

    public String getUserHometownCity() {
        return sharedPreferences.getString(USER_HOMETOWN_CITY, "");
    }

    public void saveUserHometownProvince(String hometownProvince) {
        sharedPreferences.edit().putString(USER_HOMETOWN_PROVINCE, hometownProvince).commit();
    }

    public String getUserHometownProvince() {
        return sharedPreferences.getString(USER_HOMETOWN_PROVINCE, "");
    }



    public void clearUserInfo() {
        // Clears every key in the file, including id and token, so hasLogin returns false
        // afterwards.
        sharedPreferences.edit().clear().commit();
    }
}
