/*
 * Builds and prepares locations under a fixed folder on the shared external storage for downloaded
 * audio, camera captures, crop results, audition tracks and saved bitmaps, and maps a Uri to a
 * file path. Each location method first checks that storage is mounted writable, then creates the
 * needed directory. It returns null when storage is unavailable, and the methods that create files
 * also return null when that fails, so callers must handle a null result. Every path is built by
 * appending BASE_FILE_PATH and a subfolder name to the external storage root.
 */
package com.elvilio.changda.loginlibrary.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件管理类
 *
 */
public class FileUtil {
    /**
     * Root folder appended to the external storage directory; the leading and trailing slashes let
     * subfolder names such as "music/" be concatenated directly.
     */
    public static final String BASE_FILE_PATH = "/snailCMR/";//路径

    /**
     * 获取保存音频的文件路径
     */
    public static String getDownloadPath(Context context) {
        String path = "";

        // Returns null rather than an empty string when storage is not mounted writable, since the
        // empty initial value is never returned.
        if (isExternalStorageAvailable()) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + BASE_FILE_PATH + "music/";
            File fileCamera = new File(path);
            fileCamera.mkdirs();//创建目录
            // The path always ends with a slash, so the last slash is its final character and the
            // substring keeps the whole path: a storage root R yields R/snailCMR/music/ unchanged.
            int index = path.lastIndexOf("/");
            if (-1 != index) {
                return path.substring(0, index + 1);
            }
        }

        return null;
    }

    /**
     * 判断文件是否存在
     */
    public static boolean isFileExist(String filePath) {
        // Null or empty paths count as missing instead of being handed to File.
        if (!TextUtils.isEmpty(filePath)) {
            File tempFile = new File(filePath);
            return tempFile.exists();
        } else {
            return false;
        }
    }

    /**
     * 判断是否有sd卡
     */
    private static boolean isExternalStorageAvailable() {
        String state = android.os.Environment.getExternalStorageState();
        boolean mExternalStorageAvailable = false;
        // Only MEDIA_MOUNTED counts as available; a read-only mount falls through to false like
        // every other state, because callers go on to create directories and files.
        if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
            // We can read and write the media
            mExternalStorageAvailable = true;
        } else if (android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            // We can only read the media
            mExternalStorageAvailable = false;
        } else {
            // Something else is wrong. It may be one of many other states, but all we need to know
            // is we can neither read nor write
            mExternalStorageAvailable = false;
        }
        return mExternalStorageAvailable;
    }

    /**
     * 获取拍照文件
     */
    public static File getTakePhotoFile() {
        File picFile = null;
        if (isExternalStorageAvailable()) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + BASE_FILE_PATH + "camera/";
            File fileCamera = new File(path);
            if (!fileCamera.exists()) {
                fileCamera.mkdirs();
            }
            // Fixed file name, so every call returns the same file and each capture overwrites the
            // previous one; an existing file is returned as is.
            picFile = new File(fileCamera, "takePhotoTemp");
            if (picFile.exists()) {
                return picFile;
            } else {
                try {
                    picFile.createNewFile();
                    return picFile;
                } catch (IOException e) {
                    Log.w("FileTAG", "getTakeCameraFile()", e);
                }
            }
        }
        return null;
    }

    /**
     * 创建裁剪文件
     */
    public static File getCropFile() {
        File cropFile = null;
        if (isExternalStorageAvailable()) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + BASE_FILE_PATH + "cropFile/";
            File fileCamera = new File(path);
            if (!fileCamera.exists()) {
                fileCamera.mkdirs();
            }
            // Named by the current time in milliseconds with no extension, giving each call a new
            // file; if that name already exists the method falls through and returns null.
            cropFile = new File(fileCamera, String.valueOf(System.currentTimeMillis()));
            if (!cropFile.exists()) {
                try {
                    cropFile.createNewFile();
                    return cropFile;
                } catch (IOException e) {
                    Log.w("FileTAG", "getCropFile()", e);
                }
            }
        }
        return null;
    }

    /**
     * 构建试听文件
     */
    public static File getAuditionFile(String filename) {
        File auditionFile = null;
        if (isExternalStorageAvailable()) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + BASE_FILE_PATH + "auditionFile/";
            File fileCamera = new File(path);
            if (!fileCamera.exists()) {
                fileCamera.mkdirs();
            }
            // Only the directory is created here, not the file, so the returned file may not exist
            // yet.
            auditionFile = new File(fileCamera, filename);
        }
        return auditionFile;
    }

    /**
     * uri转路径
     */
    public static String getRealFilePath(Context context, final Uri contentUri) {
        if (null == contentUri) {
            return null;
        }
        String realFilePath = null;
        final String scheme = contentUri.getScheme();
        // A Uri without a scheme or with the file scheme already carries the path; any scheme
        // other than file or content leaves the result null.
        if (scheme == null) {
            realFilePath = contentUri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            realFilePath = contentUri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            //文件路劲类型存放列
            final String[] filePathColumn = {MediaStore.Images.ImageColumns.DATA};
            // Content Uris are resolved by asking the provider for its DATA column; a null cursor,
            // an empty result or a missing column all leave the result null.
            Cursor cursor = context.getContentResolver().query(contentUri, filePathColumn, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    if (columnIndex > -1) {
                        realFilePath = cursor.getString(columnIndex);
                    }
                }
                // Closed whenever the query returned a cursor, whether or not a row was found.
                cursor.close();
            }
        }
        return realFilePath;
    }

    /**
     * 保存图片到文件
     */
    public static File saveImage(Bitmap bmp) {
        File appDir = null;
        if (isExternalStorageAvailable()) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + BASE_FILE_PATH + "serverFile/";
            appDir = new File(path);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            // The file name is the current millisecond time, with no .jpg extension even though
            // the content is JPEG.
            File file = new File(appDir, String.valueOf(System.currentTimeMillis()));
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // Compresses at the maximum JPEG quality of 100 directly into the file stream.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                Log.v("FileTAG", "saveImage() file.size = " + file.length());
                return file;
            } catch (Exception e) {
                // Any exception, including one from a null bitmap, is logged and the method
                // returns null after the finally block closes the stream.
                Log.w("FileTAG", "", e);
            } finally {
                // The stream is null only when opening the file failed; a close failure is logged
                // and does not change the value already being returned.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.w("FileTAG", "", e);
                    }
                }
            }
        }
        return null;
    }
}
