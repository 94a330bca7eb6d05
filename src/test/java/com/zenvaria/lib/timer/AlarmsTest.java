/*
 * Schedules alarms through Alarms against Robolectric's shadow AlarmManager with the wall clock
 * pinned, and checks the trigger times chosen and what happens when an alarm fires. setUp clears
 * the Alarms singleton, sets the clock before getInstance, and lets alarms start Service.class in
 * the background, so a fired alarm shows up as a started service. fire() moves the clock to the
 * trigger time, fires the next scheduled alarm and runs the main looper, so that work including
 * rescheduling finishes before the assertions.
 */
package com.zenvaria.lib.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
// instrumented, so that System.currentTimeMillis() there follows SystemClock.setCurrentTimeMillis
@Config(instrumentedPackages = "com.zenvaria.lib.timer")
public class AlarmsTest {
    private Application app;
    private ShadowAlarmManager alarmManager;
    private Alarms alarms;

    @Before
    public void setUp() {
        // Cleared so that getInstance below builds a new Alarms for this test rather than
        // returning one from an earlier test.
        Alarms.instance = null;
        app = RuntimeEnvironment.getApplication();
        alarmManager = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Wednesday 3 January 2035, 10:00
        SystemClock.setCurrentTimeMillis(at(3, 10, 0));
        alarms = Alarms.getInstance(app);
        alarms.setAllowInBack(true, Service.class);
    }

    /**
     * Epoch millis for the given day of the test month at hour:minute in the default time zone.
     * clear() first zeroes every other field, so seconds and millis are 0 and trigger times
     * compare exactly.
     */
    private static long at(int januaryDay, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2035, Calendar.JANUARY, januaryDay, hour, minute);
        return c.getTimeInMillis();
    }

    /**
     * Alarm at hour:minute with the given repeat days; with no days given, the alarm does not
     * repeat.
     */
    private static Alarm alarm(int hour, int minute, Alarm.Day... days) {
        Alarm alarm = new Alarm();
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        alarm.setAlarmTime(time);
        alarm.setDays(days);
        return alarm;
    }

    /**
     * Asserts that exactly one alarm is scheduled and returns its trigger time, so each caller
     * also proves that no other alarm remains.
     */
    private long onlyTrigger() {
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarmManager.getScheduledAlarms();
        assertEquals(1, scheduled.size());
        return scheduled.get(0).getTriggerAtMs();
    }

    private void fire(long now) {
        SystemClock.setCurrentTimeMillis(now);
        alarmManager.fireAlarm(alarmManager.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A saved alarm rings on its next day and time: the receiver hands it to the service and sets the day after. */
    @Test
    public void savedAlarmRingsThroughServiceAndRepeats() {
        // From the Wednesday 10:00 start, Monday and Friday give Friday first: at(5, 7, 30), two
        // days on.
        Alarm alarm = alarm(7, 30, Alarm.Day.MONDAY, Alarm.Day.FRIDAY);
        alarms.saveAlarm(alarm);
        assertEquals(at(5, 7, 30), onlyTrigger());

        fire(at(5, 7, 30));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Service.class.getName(), started.getComponent().getClassName());
        assertEquals(alarm.getId(), ((Alarm) started.getSerializableExtra(Alarms.EXTRA_ALARM)).getId());
        // After ringing, the next occurrence is the following Monday, at(8, 7, 30), three days
        // after the Friday.
        assertEquals(at(8, 7, 30), onlyTrigger());
    }

    /** A day whose time has passed rolls over to the same day next week. */
    @Test
    public void passedTimeOnOnlyDayRollsToNextWeek() {
        // Wednesday 7:30 is already past at 10:00, so today is skipped and the trigger is at(10,
        // 7, 30), seven days on.
        alarms.saveAlarm(alarm(7, 30, Alarm.Day.WEDNESDAY));
        assertEquals(at(10, 7, 30), onlyTrigger());
    }

    /** Without repeat days an alarm rings once, later today, then is switched off in the store. */
    @Test
    public void alarmWithoutDaysRingsOnceThenIsOff() {
        // 22:15 is still ahead of 10:00 today, so the one-off alarm is set for at(3, 22, 15).
        Alarm alarm = alarm(22, 15);
        alarms.saveAlarm(alarm);
        assertEquals(at(3, 22, 15), onlyTrigger());

        fire(at(3, 22, 15));

        // Nothing is rescheduled, and the stored copy read back by id is now inactive.
        assertTrue(alarmManager.getScheduledAlarms().isEmpty());
        assertFalse(alarms.getAlarm(alarm.getId()).getAlarmActive());
    }

    /** Alarms switched off or deleted are not scheduled; the store brings back the others on start. */
    @Test
    public void storeReschedulesOnlyAlarmsThatAreOn() {
        // Three alarms: one saved as inactive, one deleted after saving, and one on Saturday and
        // Sunday. getAlarm gives null for the deleted id.
        Alarm off = alarm(8, 0, Alarm.Day.THURSDAY);
        off.setAlarmActive(false);
        Alarm deleted = alarm(9, 0, Alarm.Day.THURSDAY);
        alarms.saveAlarm(off);
        alarms.saveAlarm(deleted);
        alarms.saveAlarm(alarm(11, 45, Alarm.Day.SATURDAY, Alarm.Day.SUNDAY));
        alarms.deleteAlarm(deleted);
        assertNull(alarms.getAlarm(deleted.getId()));

        // cancel(false) clears the schedule; a new Alarms, built after instance is reset, then
        // rebuilds the schedule from the stored alarms in activieAllEnable.
        alarms.cancel(false);
        Alarms.instance = null;
        Alarms.getInstance(app).activieAllEnable();

        // Only the Saturday 11:45 alarm is scheduled, at(6, 11, 45), the nearer of its two days.
        // The inactive and deleted Thursday alarms would have added entries, which onlyTrigger's
        // count of 1 rules out.
        assertEquals(at(6, 11, 45), onlyTrigger());
    }

    /** cancel(true) unschedules every alarm and stops handing alarms to the service. */
    @Test
    public void cancelStopsSchedulingAndRinging() {
        Alarm alarm = alarm(12, 0, Alarm.Day.WEDNESDAY);
        alarms.saveAlarm(alarm);
        // After cancel(true), alert() on a saved alarm's id starts no service. The true flag
        // therefore blocks the service hand-off as well as removing every scheduled trigger.
        alarms.cancel(true);
        assertTrue(alarmManager.getScheduledAlarms().isEmpty());

        alarms.alert(alarm.getId());

        assertNull(shadowOf(app).getNextStartedService());
    }
}
