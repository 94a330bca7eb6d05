package com.ximalaya.ting.android.opensdk.model;

/**
 * Stand-in for the Ximalaya open SDK's playable model (not served): what the player plays, known
 * by its data id. Track is the one kind there is here.
 */
public class PlayableModel {

    private long dataId;

    public long getDataId() {
        return dataId;
    }

    public void setDataId(long dataId) {
        this.dataId = dataId;
    }
}
