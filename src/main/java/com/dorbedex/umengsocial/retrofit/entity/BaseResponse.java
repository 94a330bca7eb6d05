package com.dorbedex.umengsocial.retrofit.entity;

/**
 * Status part of every user-server reply: code "10000" is success, message says why not.
 */
public class BaseResponse {

    /**
     * A string, so compare it with equals, as LoginNewFragment does with CODE_SUCCESS.
     */
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code='" + code + "', message='" + message + "'}";
    }
}
