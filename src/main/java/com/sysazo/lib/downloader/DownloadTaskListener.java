package com.sysazo.lib.downloader;

/**
 * Hears how a download goes. status: 1 downloading, 2 stopped, 3 waiting, 4 complete, 5 error,
 * 6 the sizes already recorded, reported again.
 */
public interface DownloadTaskListener {

    void onStatusChange(String uniq, String filePath, long total, long downloadSize, long speed, int status,
            int downloadType);

    /**
     * Reports a failure of the task named by uniq, with its cause.
     */
    void onError(String uniq, String filePath, int downloadType, Throwable erro);
}
