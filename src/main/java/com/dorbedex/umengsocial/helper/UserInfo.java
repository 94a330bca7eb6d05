/*
 * Supplies the logged-in user's id and token for payment requests.
 */
package com.dorbedex.umengsocial.helper;

/**
 * 用户信息，需要对接自己的用户信息
 */
public interface UserInfo {
    String getUserId();
    String getUserToken();
    String getUserName();
}
