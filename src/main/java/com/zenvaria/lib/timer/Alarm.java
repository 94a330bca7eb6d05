package com.zenvaria.lib.timer;

import java.io.Serializable;
import java.util.Calendar;

/**
 * One alarm kept on the phone: its time of day, the week days it repeats on (none means it rings
 * once), whether it is on, and its ring. The id is given by {@link Alarms} when first saved.
 */
public class Alarm implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Week days, Sunday first: the ordinal plus one is the Calendar.DAY_OF_WEEK value.
     */
    public enum Day {
        /**
         * Order matters: Alarms stores days as bits by ordinal, so reordering changes what saved
         * rows mean.
         */
        SUNDAY, MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY
    }

    /**
     * 0 until Alarms.saveAlarm inserts the row. Package-private so that only Alarms assigns it.
     */
    int id;
    private boolean alarmActive = true;
    private Calendar alarmTime = Calendar.getInstance();
    private Day[] days = new Day[0];
    private String alarmTonePath = "";

    public int getId() {
        return id;
    }

    public boolean getAlarmActive() {
        return alarmActive;
    }

    public void setAlarmActive(boolean alarmActive) {
        this.alarmActive = alarmActive;
    }

    public Calendar getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(Calendar alarmTime) {
        this.alarmTime = alarmTime;
    }

    public Day[] getDays() {
        return days;
    }

    public void setDays(Day[] days) {
        this.days = days;
    }

    public String getAlarmTonePath() {
        return alarmTonePath;
    }

    public void setAlarmTonePath(String alarmTonePath) {
        this.alarmTonePath = alarmTonePath;
    }

    /**
     * The first time after {@code now} at this alarm's hour and minute that falls on one of its
     * days, or on any day when it has none.
     */
    long nextTime(long now) {
        Calendar next = Calendar.getInstance();
        next.setTimeInMillis(now);
        // Only the hour and minute of alarmTime count; its date is ignored.
        next.set(Calendar.HOUR_OF_DAY, alarmTime.get(Calendar.HOUR_OF_DAY));
        next.set(Calendar.MINUTE, alarmTime.get(Calendar.MINUTE));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // Tries today and the next seven days. A Monday-only 07:00 alarm checked on Monday at
        // 08:00 lands on the following Monday, seven days on.
        for (int i = 0; i <= 7; i++, next.add(Calendar.DAY_OF_MONTH, 1)) {
            if (next.getTimeInMillis() > now && ringsOn(next.get(Calendar.DAY_OF_WEEK))) {
                break;
            }
        }
        return next.getTimeInMillis();
    }

    private boolean ringsOn(int dayOfWeek) {
        for (Day day : days) {
            if (day.ordinal() + 1 == dayOfWeek) {
                return true;
            }
        }
        // An alarm with no days matches every day.
        return days.length == 0;
    }
}
