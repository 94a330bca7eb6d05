/*
 * Formats numbers for display: a millisecond duration or a second count as colon-separated time, a
 * byte count as K, M or G, and a used/total pair as a whole percentage. Every method is static and
 * keeps no state; secToTime pads its fields through unitFormat, while formatDuration pads minutes
 * and seconds itself.
 */
package com.elvilio.musiclibrary.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class StringFormatUtil {
    /**
     * 格式化音乐时长
     */
    public static String formatDuration(long milliSecond) {
        long year = 0;
        long month = 0;
        long day = 0;
        int hour = 0;
        int minute = 0;
        int second = 0;

        // Unit sizes in milliseconds; a month counts as 30 days and a year as 12 such months, so
        // the larger units are calendar approximations. day1 is computed in int arithmetic, which
        // fits because 86,400,000 is below the int limit.
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        long day1 = hh * 24;
        long month1 = day1 * 30 ;
        long year1 = month1 * 12 ;

        // Each unit is what remains after subtracting all larger units, divided by its size.
        // Example: 3,725,000 ms gives 0 years, months and days, hour 1, minute 2, second 5, and
        // the result "1:02:05"; leftover milliseconds are dropped.
        year = milliSecond / year1;
        month = (milliSecond - (year * year1)) / month1 ;
        day = (milliSecond - (year * year1 + month * month1)) / day1 ;
        hour = (int) ((milliSecond - (year * year1 + month * month1+ day * day1)) / hh);
        minute = (int) ((milliSecond - (year * year1 + month * month1 + day * day1 + hour * hh)) / mi);
        second = (int) ((milliSecond - (year * year1 + month * month1 + day * day1 + hour * hh + minute * mi)) / ss);

        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);

        String sumStr = "";

        // Year, month, day and hour appear only when non-zero and are not zero-padded, while
        // minute and second always appear with two digits, so 65,000 ms gives "01:05".
        if (year != 0) {
            sumStr += String.valueOf(year) + ":";
        }

        if (month != 0) {
            sumStr += String.valueOf(month) + ":";
        }

        if (day != 0) {
            sumStr += String.valueOf(day) + ":";
        }

        if (hour != 0) {
            sumStr += String.valueOf(hour) + ":";
        }

        if (minute < 10) {
            sumStr += "0" + String.valueOf(minute) + ":";
        } else {
            sumStr += String.valueOf(minute) + ":";
        }

        if (second < 10) {
            sumStr += "0" + String.valueOf(second);
        } else {
            sumStr += String.valueOf(second);
        }
        if (TextUtils.isEmpty(sumStr)) {
            sumStr = "00:00";
        }
        return sumStr;
    }

    /**
     * 格式化存储大小显示单位
     */
    public static String formatSize(long size)
    {
        DecimalFormat dfsmall = new DecimalFormat("0");
        DecimalFormat df = new DecimalFormat("0.00");
        String sizestring;
        // size/1024 < 1024 holds below 1,048,576 bytes; within that range, sizes of at least
        // 1,000,000 bytes switch to M early so the K figure never shows four digits, e.g.
        // 1,020,000 bytes gives "0.97M" rather than "996K".
        if (size / 1024 < 1024)
        {
            if(size / 1000 < 1000) {
                // K is shown with no decimals, rounded by DecimalFormat.
                sizestring = dfsmall.format((double) size / 1024) + "K";
            }else{
                sizestring = df.format((double) size / (1024*1024)) + "M";
            }
        }else if (size / (1024 * 1024) < 1024)
        {
            sizestring = df.format((double) size / (1024 * 1024)) + "M";
        } else
        {
            sizestring = df.format((double) size / (1024 * 1024 * 1024)) + "G";
        }
        return sizestring;
    }

    /**
     * 计算已用大小占总大小的百分比
     */
    public static int percentSize(long used,long total)
    {
        int result = 0;
        // Zero, missing or over-full input yields 0. Example: used 1, total 3 gives 33.33, floored
        // to 33.
        if(used != 0l && total != 0 && used <= total) {
            double percent = (double) used / (double) total * 100;
            DecimalFormat format = new DecimalFormat("0");
            result = Integer.parseInt(format.format(Math.floor(percent)));
            if(result > 100){
                result = 0;
            }
        }

        return result;
    }

    /**
     * 秒转化成时间
     */
    public static String secToTime(int time) {
        String timeStr;
        // Non-positive input shows "00:00". Under an hour gives mm:ss, e.g. 125 gives "02:05";
        // otherwise hh:mm:ss, e.g. 3725 gives "01:02:05"; 100 hours or more is clamped to
        // "99:59:59".
        if (time <= 0) {
            timeStr = "00:00";
        } else {
            int minute = time / 60;
            if (minute < 60) {
                int second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                int hour = minute / 60;
                if (hour > 99) {
                    timeStr = "99:59:59";
                } else {
                    minute = minute % 60;
                    int second = time - hour * 3600 - minute * 60;
                    timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"	+ unitFormat(second);
                }
            }
        }
        return timeStr;
    }

    public static String unitFormat(int i){
        String retStr;
        // Pads 0 to 9 to two digits; negatives and values of 10 or more are printed unchanged.
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }
}
