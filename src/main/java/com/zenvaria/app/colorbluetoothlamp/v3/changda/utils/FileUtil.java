/*
 * Builds the app's music download folder on writable external storage and checks whether a file
 * path exists.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class FileUtil {
	public static String getDownloadpath(Context context) {
		// Returns null unless external storage is mounted writable. The result of mkdirs is
		// ignored, so the path is returned even if the folder could not be created.
		if (isExternalStorageAvailable()) {
			String sdcardDir = android.os.Environment
					.getExternalStorageDirectory().getAbsolutePath() + "/";
			String fPath = sdcardDir + "elvilio/ilight/music/";
			File dir = new File(fPath);
			dir.mkdirs();
			// fPath ends with "/", so the substring keeps the whole path, trailing slash included.
			int nlen = fPath.lastIndexOf("/");
			if (-1 != nlen) {
				return fPath.substring(0, nlen + 1);
			}
		}
		return null;
	}

	private static boolean isExternalStorageAvailable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)
				&& !Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static boolean isFileExist(String filePath) {
		// A null or empty path returns false without touching the file system.
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			return file.exists();
		}
		return false;
	}
}
