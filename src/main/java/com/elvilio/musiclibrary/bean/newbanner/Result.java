package com.elvilio.musiclibrary.bean.newbanner;

/**
 * The result part of a cloud server reply: whether the request succeeded.
 */
public class Result {
    /**
     * False both on failure and when the reply leaves success out.
     */
    private boolean success;

    public boolean getSuccess() {
        return success;
    }
}
