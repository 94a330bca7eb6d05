/*
 * Debug logging helpers that write at info level under the tag myTag only while sIsPrintLog is
 * true. The overloads taking an object prefix the message with that object's simple class name,
 * and the third string is appended after a space.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.util.Log;

public class SimpleLog {
  private static boolean sIsPrintLog = false;

  public static void printLog(String msg) {
    if (sIsPrintLog) {
      Log.i("myTag", msg);
    }
  }

  public static void printLog(Object obj, String msg) {
    if (sIsPrintLog) {
      String TAG = obj.getClass().getSimpleName();
      Log.i("myTag", TAG + " " + msg);
    }
  }

  public static void printLog(Object obj, String msg, String val) {
    if (sIsPrintLog) {
      String TAG = obj.getClass().getSimpleName();
      Log.i("myTag", TAG + " " + msg + " " + val);
    }
  }
}
