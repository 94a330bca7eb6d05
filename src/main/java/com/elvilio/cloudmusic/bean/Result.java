package com.elvilio.cloudmusic.bean;

import java.io.Serializable;

/**
 * Status block of a server reply ("result" inside "content"); success false or a missing block
 * makes the request fail.
 */
public class Result implements Serializable {

    /**
     * A missing success key reads as false, which makes the request fail.
     */
    private boolean success;

    public boolean getSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "Result{success=" + success + "}";
    }
}
