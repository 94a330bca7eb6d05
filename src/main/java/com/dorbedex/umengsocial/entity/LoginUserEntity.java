/*
 * Holds a user-server login reply: the status fields come from BaseResponse, and result carries
 * the user, whose fields keep the server's snake_case key names. User implements
 * LoginHelper.UserInfo, so login code can read any reply class that extends this one through that
 * single interface.
 */
package com.dorbedex.umengsocial.entity;

import com.dorbedex.umengsocial.helper.LoginHelper;
import com.dorbedex.umengsocial.retrofit.entity.BaseResponse;

/**
 * Reply of the logins: the signed-in user, with the field names the user server takes in
 * api/user_updateuser and api/user_register.
 */
public class LoginUserEntity extends BaseResponse {

    /**
     * Null when the reply has no result field, so callers should check it before reading the user.
     */
    private User result;

    public User getResult() {
        return result;
    }

    public static class User implements LoginHelper.UserInfo {
        private String user_id;
        private String token;
        private String nick_name;
        private String head;
        private int sex;
        private String birthday;
        private String phone;
        private String province;
        private String city;
        private String hometown_province;
        private String hometown_city;

        @Override
        public String getUserId() {
            return user_id;
        }

        @Override
        public String getNickName() {
            return nick_name;
        }

        public String getHead() {
            return head;
        }

        /**
         * Returns the same head field as getHead; only the method name differs, to fit the
         * UserInfo interface.
         */
        @Override
        public String getHeadLogoUrl() {
            return head;
        }

        /**
         * sex is handed on unchanged as the gender int, and a reply without the key leaves it at
         * 0.
         */
        @Override
        public int getGender() {
            return sex;
        }

        @Override
        public String getProvince() {
            return province;
        }

        @Override
        public String getCity() {
            return city;
        }

        @Override
        public String getHometownProvince() {
            return hometown_province;
        }

        @Override
        public String getHometownCity() {
            return hometown_city;
        }

        @Override
        public String getBirthDay() {
            return birthday;
        }

        @Override
        public String getPhoneNumber() {
            return phone;
        }

        @Override
        public String getToken() {
            return token;
        }
    }
}
