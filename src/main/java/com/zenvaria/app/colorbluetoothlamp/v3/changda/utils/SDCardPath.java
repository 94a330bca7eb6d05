/*
 * Builds paths and file names for images on external storage. getSDPath and checkSDCard both
 * return the storage root as a string, or null when storage is not mounted. getFilePath and
 * getImgPath append a fixed folder to a root passed in, and getImagePath produces a time-stamped
 * JPEG name.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Calendar;

public class SDCardPath {
	public static String getSDPath(){
	    File sdDir = null;
	    boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);//判断sd卡是否存在
	    if(sdCardExist){
	    	sdDir = Environment.getExternalStorageDirectory();//获取跟目录
	    }
		// Null when storage is not mounted, as checkSDCard gives.
		return sdDir != null ? sdDir.toString() : null;
	}
	
	public static String checkSDCard() {
	    final String state = Environment.getExternalStorageState();

	    if (!Environment.MEDIA_MOUNTED.equals(state)) {
	        Log.v("SQL", "SD card is not avaiable/writeable right now.");
	        return null;
	    }
	    else {
	        return Environment.getExternalStorageDirectory().toString();
	    }
	}
	
	/**
	 * No separator is checked: a root of /sdcard gives /sdcard/MyImages/, and a null root gives
	 * null/MyImages/ because StringBuilder appends null as text.
	 */
	public static String getFilePath(String sdPath){
		StringBuilder sb = new StringBuilder();
		sb.delete( 0, sb.length() );
		sb.append(sdPath);
		sb.append("/MyImages/");
		return sb.toString();
	}
	public static String getImgPath(String sdPath){
		StringBuilder sb = new StringBuilder();
		sb.delete( 0, sb.length() );
		sb.append(sdPath);
		sb.append("/MyImages_sl/");
		return sb.toString();
	}
	
	/**
	 * Returns a bare file name, not a path: IMG_ followed by the timestamp and then .jpg.
	 */
	public static String getImagePath(String folderChart){
		StringBuilder sb = new StringBuilder();
		sb.delete( 0, sb.length() );
		sb.append(getUploadImageName());
		sb.append(".jpg");
		return sb.toString();
	}
	/**
	 * 用current time作为filenamepart来命名上传照片的名字
	 */
	public static String getUploadImageName(){
		Calendar c = Calendar.getInstance();
		String fileNamePrefix = "IMG_";
		// Each field is zero-padded to a fixed width, so names sort by time within a year. Seconds
		// are the finest unit, so two calls within the same second give the same name.
		String fileNameShrot = String.format("%04d%02d%02d_%02d%02d%02d",
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY),
                c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND));
        
        return fileNamePrefix + fileNameShrot;
	}
	
}
