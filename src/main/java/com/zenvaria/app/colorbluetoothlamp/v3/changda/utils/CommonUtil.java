/*
 * Static helpers: a readable name for numeric mode codes, unsigned byte conversion, blocking
 * sleeps, package version and name lookup, a country check, a countdown formatter, colon
 * appending, and a few shared constants. None of the methods keep state. The only link between
 * them is sleepCommandInterval, which calls sleepMillis with the fixed COMMAND_INTERVAL.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.Locale;

/**
 * 通用工具类.
 * 
 */
public class CommonUtil {

	/**
	 * Pause in milliseconds between consecutive commands, used by sleepCommandInterval.
	 */
	private static final long COMMAND_INTERVAL = 500;

	private static final String TAG = CommonUtil.class.getSimpleName();

	/**
	 * Codes without a case fall to the default branch and give "Mode.Other " plus the number, so
	 * the result is never null.
	 */
	public static String getModeString(int newMode) {
		String modeString = null;
		switch (newMode) {
		case 0:
			modeString = "Mode.A2DP";
			break;
		case 1:
			modeString = "Mode.CARD";
			break;
		case 2:
			modeString = "Mode.USB";
			break;
		case 3:
			modeString = "Mode.LINE_IN";
			break;
		case 4:
			modeString = "Mode.RADIO";
			break;
		case 8:
			modeString = "Mode.ALARM";
			break;
		case 9:
			modeString = "Mode.URECORD";
			break;
		case 20:
			modeString = "Mode.RECORD";
			break;
		case 98:
			modeString = "Mode.MODE_SLEEP";
			break;
		case -1:
			modeString = "Mode.UNKNOWN";
			break;
		default:
			modeString = "Mode.Other " + newMode;
			break;
		}
		return modeString;
	}

	/**
	 * 返回byte的数值（无符号）.
	 * 
	 * @param byteNumber
	 *            byte的字节数
	 * @return byte的数值
	 */
	public static int getUnsignedByteValue(int byteNumber) {
		// Shifting left 24 bits and then unsigned right 24 bits keeps only the low 8 bits: -1
		// gives 255 and 300 gives 44.
		return byteNumber << 24 >>> 24;
	}

	/**
	 * 当阻塞线程到达指定的时间时将会被调用.
	 * 
	 * @param timeMillis
	 *            阻塞线程执行时间 单位：毫秒
	 */
	public static void sleepMillis(long timeMillis) {
		try {
			Thread.sleep(timeMillis);
		} catch (InterruptedException e) {
			// An interrupt is logged and swallowed, so the sleep can end early, and the thread's
			// interrupt flag is left cleared.
			Log.e(TAG, "", e);
		}
	}

	/**
	 * 发送command-command间隔，线程阻塞指定的时间
	 */
	public static void sleepCommandInterval() {
		sleepMillis(COMMAND_INTERVAL);
	}

	/**
	 * 获取版本名称
	 */
	public static String getAppVersionName(Context context) {
		// Stays "" if the package lookup throws; every exception is swallowed.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
		}
		return versionName;
	}

	/**
	 * 获取包名称
	 */
	public static String getAppPackageName(Context context) {
		// Stays "" if the package lookup throws.
		String packageName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			packageName = pi.packageName;
		} catch (Exception e) {
		}
		return packageName;
	}

	/**
	 * 当前语言是否是中文.
	 * 
	 * @return true 语言是中文
	 */
	public static boolean isCNLanguage(Context context) {
		boolean result = false;
		// Only the region is checked, not the language, so Chinese with a "TW" country gives
		// false.
		Locale locale = context.getResources().getConfiguration().locale;
		String country = locale.getCountry();
		if ("CN".equals(country)) {
			result = true;
		}
		return result;
	}

	/**
	 * 设置时间文本"hh:mm".
	 * 
	 * @param time
	 *            时间
	 * @return "hh:mm"字符串
	 */
	public static String formatTimeHHmmUpper(int time) {
		// time is in milliseconds. A value from 1 to 1000 counts as one second so that it still
		// rounds up to a minute; 0 prints "00:00".
		int seconds = time / 1000;
		if (time <= 1000 && time > 0) {
			seconds = 1;
		}
		int minutes = 0;
		int hour = 0;
		String printHour = "00";
		String printMInute = "00";
		// Exactly 60 seconds skips this split and stays as leftover seconds, giving "00:01"; 60
		// minutes gives "01:00" through the hour split below.
		if (seconds > 60) {
			minutes = seconds / 60;
			seconds = seconds % 60;
		}
		if (minutes >= 60) {
			hour = minutes / 60;
			minutes = minutes % 60;
		}
		// Leftover seconds round the minutes up, carrying into hours at 60. For 3,599,000 ms (59
		// min 59 s) this prints "01:00", and for 61,000 ms (1 min 1 s) it prints "00:02".
		if (seconds > 0) {
			minutes++;
			if (minutes == 60) {
				minutes = 0;
				hour++;
			}
		}

		// Hours are not capped, and ten or more print unpadded, so 100 hours prints "100:00".
		if (hour < 10) {
			printHour = "0" + hour;
		} else {
			printHour = hour + "";
		}
		if (minutes < 10) {
			printMInute = "0" + minutes;
		} else {
			printMInute = minutes + "";
		}
		printHour = printHour + ":" + printMInute;
		return printHour;
	}

	public static final String MODE_TAG = "modeTAG";

	public static final int SLEEP_TIME_90 = 90;

	public static final int SLEEP_TIME_60 = 60;

	public static final int SLEEP_TIME_45 = 45;

	public static final int SLEEP_TIME_30 = 30;

	/**
	 * 附带冒号.
	 * 
	 * @param msg
	 *            文本
	 * @return 文本冒号
	 */
	public static String getColonString(String msg) {
		// A full-width "：" or an ASCII ":" already at the end counts as a colon. null is returned
		// unchanged.
		String result = msg;
		if (result != null) {
			if (!result.endsWith("：") && !result.endsWith(":")) {
				result += "："; // 默认在后面带上冒号
			}
		}
		return result;
	}
}
