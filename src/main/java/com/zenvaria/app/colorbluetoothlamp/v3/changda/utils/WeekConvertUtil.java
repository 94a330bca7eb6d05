/*
 * Converts alarm repeat days between Alarm.Day arrays, seven-slot boolean arrays indexed by Day
 * ordinal, and display text. getWeekText first checks the everyday and workday patterns and uses
 * their resource strings. Otherwise it joins the names from the weeks_alarm string array for each
 * set slot. The boolean form is the middle format that both parse methods convert to or from.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.content.Context;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.lib.timer.Alarm;

import java.util.ArrayList;
import java.util.List;

/**
 * 周期的转换帮助类
 */
public class WeekConvertUtil {
    /**
     * Loaded from resources on the first getWeekText call and reused afterwards, so it keeps the
     * strings of the configuration active at that time.
     */
    private static String[] mAlarmWeeks;

    public static String getWeekText(Context context, boolean[] weeks) {
        if (mAlarmWeeks == null) {
            mAlarmWeeks = context.getResources().getStringArray(R.array.weeks_alarm);
        }

        String weekText;
        if (isEveryDay(weeks)) {
            weekText = context.getResources().getString(R.string.text_everyday);
        } else if (isWorkDay(weeks)) {
            weekText = context.getResources().getString(R.string.text_week_day);
        } else {
            StringBuilder sb = new StringBuilder();
            // Slot i looks up its name by the same index, so the resource array needs an entry for
            // every slot. Names are joined with 、 and the trailing separator is trimmed: slots 0
            // and 2 give name0、name2, and no set slot gives an empty string.
            for (int i = 0; i < weeks.length; i++) {
                if (weeks[i]) {
                    sb.append(mAlarmWeeks[i]).append("、");
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            weekText = sb.toString();
        }
        return weekText;
    }

    //周期多选状态数组
    public static final boolean[] WORKDAY_ARRS = {false, true, true, true, true, true, false};
    public static final boolean[] EVERYDAY_ARRS = {true, true, true, true, true, true, true};

    public static boolean[] parseBooleanArrs(Alarm.Day[] days) {
        boolean[] checkedItems = new boolean[7];
        // Each day's ordinal picks its slot, so a repeated day just sets the same flag again;
        // every ordinal must be below 7.
        for (int i = 0; i < days.length; i++) {
            int position = days[i].ordinal();
            checkedItems[position] = true;
        }
        return checkedItems;
    }

    /**
     * 从多选的BooleanArrs中解析出周期的数组
     */
    public static Alarm.Day[] parseDayArrs(boolean[] arrs) {
        List<Alarm.Day> list = new ArrayList<>();
        Alarm.Day[] allDay = Alarm.Day.values();
        // Reads exactly the first seven slots, so the input needs at least seven; slot i maps to
        // the Day whose ordinal is i.
        for (int i = 0; i < 7; i++) {
            if (arrs[i]) {
                list.add(allDay[i]);
            }
        }
        Alarm.Day[] days = new Alarm.Day[list.size()];
        return list.toArray(days);
    }

    //判断周期数组是否为每天的周期数组
    public static boolean isEveryDay(boolean[] checkedItems) {
        boolean isEveryDay = false;
        // Any false slot ends the check at once. An empty array has no false slot, so it counts as
        // every day.
        for (boolean item : checkedItems) {
            if (!item) {
                return isEveryDay;
            }
        }
        isEveryDay = true;
        return isEveryDay;
    }

    //判断周期数组是否为周一到周五的周期数组
    public static boolean isWorkDay(boolean[] checkedItems) {
        boolean isWorkDay = true;
        // Compares all seven slots against WORKDAY_ARRS, so only an array with positions 1 to 5
        // set and positions 0 and 6 clear matches. The input needs at least seven slots.
        for (int i = 0; i < WORKDAY_ARRS.length; i++) {
            if (WORKDAY_ARRS[i] != checkedItems[i]) {
                isWorkDay = false;
                return isWorkDay;
            }
        }
        return isWorkDay;
    }
}
