/*
 * Plain holder of one item's download progress: id, downloaded and total bytes, speed, status code
 * and an attached object, all filled in by setters.
 */
package com.sysazo.lib.downloader;

/**
 * The download state shown beside an item (a song) in a list.
 */
public class DownloadInfo {
    private Object attachEntity;
    private String id;
    private long downloadSize;
    private long totalSize;
    private long speed;
    private int statu;

    public void setAttachEntity(Object attachEntity) {
        this.attachEntity = attachEntity;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    @Override
    public String toString() {
        // attachEntity is printed through its own toString, or as null, so this text depends on
        // whatever object was attached.
        return "DownloadInfo{id=" + id + ", downloadSize=" + downloadSize + ", totalSize=" + totalSize + ", speed="
                + speed + ", statu=" + statu + ", attachEntity=" + attachEntity + "}";
    }
}
