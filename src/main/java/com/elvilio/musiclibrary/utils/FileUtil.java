/*
 * Finds the download folder on external storage and checks whether files exist.
 */
package com.elvilio.musiclibrary.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.elvilio.musiclibrary.manager.cloud.MusicLibraryManager;

import java.io.File;

/**
 * 保存歌词和下载的工具类
 */
public class FileUtil {
    /**
     * Builds the external storage root plus "/" plus MusicLibraryManager.getDownloadFilePath(),
     * creates that path as directories, then returns the text up to and including its last slash.
     * It returns null when storage is not mounted writable. E.g. root /sdcard and path music/down
     * create /sdcard/music/down and return /sdcard/music/.
     */
    public static String getDownloadpath(Context context) {

        if (isExternalStorageAvailable()) {

            String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
            String partName = sdcard + MusicLibraryManager.getDownloadFilePath();


            File file = new File(partName);
            file.mkdirs();
            int index = partName.lastIndexOf("/");
            if (-1 != index) {
                return partName.substring(0, index + 1);
            }
        }
        return null;
    }

    /**
     * 判断文件是否存在
     *
     * @param path 文件路径
     * @return
     */
    public static boolean isFileExist(String path) {
        if (!TextUtils.isEmpty(path)) {
            return new File(path).exists();
        }
        return false;
    }

    private static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }
}
