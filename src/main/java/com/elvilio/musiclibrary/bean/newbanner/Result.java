package com.elvilio.musiclibrary.bean.newbanner;

/**
 * The result part of a cloud server reply.
 */
public class Result {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
