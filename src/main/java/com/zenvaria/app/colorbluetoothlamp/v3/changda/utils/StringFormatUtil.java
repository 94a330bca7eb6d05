/*
 * Formats numbers for display: durations as colon-separated clock text, byte counts as KB, MB or
 * GB, and a used/total ratio as a whole percentage.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class StringFormatUtil {
    /**
     * Splits the time using fixed unit lengths, where a month is 30 days and a year 360 days.
     * Leading units above the minute are dropped when zero, but minutes and seconds always appear
     * padded to two digits: 65000 ms gives 01:05 and 3725000 ms gives 1:02:05.
     */
    public static String formatDuration(long milliSecond) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        long day = 86400000;
        long month = day * 30L;
        long year = month * 12L;

        long years = milliSecond / year;
        long months = (milliSecond - years * year) / month;
        long days = (milliSecond - years * year - months * month) / day;
        long hour = (milliSecond - years * year - months * month - days * day) / hh;
        long minute = (milliSecond - years * year - months * month - days * day - hh * hour) / mi;
        long second = (milliSecond - years * year - months * month - days * day - hh * hour - mi * minute) / ss;

        java.text.NumberFormat nf = java.text.NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);

        String result = "";
        if (years != 0)
            result += (years + ":");
        if (months != 0)
            result += (months + ":");
        if (days != 0)
            result += (days + ":");
        if (hour != 0)
            result += (hour + ":");
        if (minute < 10) {
            result += "0" + minute + ":";
        }else{
            result += minute + ":";
        }
        if (second < 10) {
            result += "0" + second;
        }else{
            result += second;
        }

        if (TextUtils.isEmpty(result)) {
            result = "00:00";
        }

        return result;
    }

    public static String formatSize(long size) {
        DecimalFormat dfsmall = new DecimalFormat("0");
        DecimalFormat df = new DecimalFormat("0.00");
        String sizestring;
        // The thresholds mix bases. The KB branch needs the size below 1000×1000 bytes, so 512000
        // gives 500KB, while 1020000 bytes falls into MB as 0.97MB. From 1024×1024×1024 bytes
        // upward the GB branch is used.
        if (size / 1024d < 1024) {
            if (size / 1000d < 1000) {
                sizestring = dfsmall.format(size / 1024d) + "KB";
            } else {
                sizestring = df.format(size / (1024d * 1024d)) + "MB";
            }
        } else if (size / (1024d * 1024d) < 1024) {
            sizestring = df.format(size / (1024d * 1024d)) + "MB";
        } else {
            sizestring = df.format(size / (1024d * 1024d * 1024d)) + "GB";
        }
        return sizestring;

    }

    /**
     * Returns 0 when either input is zero or used exceeds total. Otherwise the percentage is
     * rounded down, so 1 of 3 gives 33 and used equal to total gives 100.
     */
    public static int percentSize(long used, long total) {
        if (used == 0 || total == 0
                || used > total) {
            return 0;
        }
        double u = (double) used;
        double t = (double) total;

        double r = u / t * 100d;
        DecimalFormat format = new DecimalFormat("0");
        // The floor is taken before formatting so the "0" pattern cannot round up; for example
        // 99.7 stays 99.
        int p = Integer.parseInt(format.format(Math.floor(r)));
        if (p <= 100) {
            return p;
        } else {
            return 0;
        }
    }
}
