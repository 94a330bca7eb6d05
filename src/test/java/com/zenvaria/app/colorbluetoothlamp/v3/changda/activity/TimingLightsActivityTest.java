/*
 * Exercises the phone-side alarm list and its edit screen, deleting the stored alarms before each
 * test so that counts start from nothing. The first test follows the path from the list's add row,
 * through the edit screen and its light and ring selectors, to the saved alarm, the light and ring
 * tables keyed by the alarm's id, and the system alarm scheduler. The second test works the toggle
 * and delete buttons in the list rows.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmLightColor;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmRingBean;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.AlarmLightColorDAO;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.AlarmRingDAO;
import com.zenvaria.lib.timer.Alarm;
import com.zenvaria.lib.timer.Alarms;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimingLightsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Alarm store of the test application, used to clear alarms before each test and to read back
     * what the screens saved.
     */
    private final Alarms alarms = Alarms.getInstance(app);

    @Before
    public void setUp() {
        for (Alarm alarm : alarms.getAlarms()) {
            alarms.deleteAlarm(alarm);
        }
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** A new alarm saved with its light and ring is kept on the phone, with them, and scheduled. */
    @Test
    public void aNewAlarmIsSavedWithItsLightAndRingAndScheduled() {
        TimingLightsActivity list = Screens.open(TimingLightsActivity.class, null);
        ListView alarmList = (ListView) list.findViewById(R.id.lv_timing_list);
        // The last adapter row, past the alarms, opens the edit screen for a new alarm; the id
        // check below shows that the alarm already has a store id when the edit screen starts.
        alarmList.getAdapter().getView(alarmList.getAdapter().getCount() - 1, null, alarmList).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        Alarm alarm = (Alarm) edit.getSerializableExtra("alarm");
        assertTrue(alarm.getId() > 0);

        TimingLightsSettingActivity setting = Screens.open(TimingLightsSettingActivity.class, edit);
        setting.findViewById(R.id.layout_light).performClick();
        // Answers the light selector as if the user chose a light of type 0, red, at brightness
        // 200.
        shadowOf(setting).receiveResult(shadowOf(setting).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("type", 0).putExtra("color", Color.RED).putExtra("bright", 200));
        setting.findViewById(R.id.layout_ring).performClick();
        Intent ringSelector = shadowOf(setting).getNextStartedActivityForResult().intent;
        // The ring selector is handed the alarm's current ring, which the test fills in and
        // returns as the selector's result.
        AlarmRingBean ring = (AlarmRingBean) ringSelector.getSerializableExtra("extraRing");
        ring.setMusicPath("/sdcard/Music/morning.mp3");
        ring.setMusicName("Morning");
        shadowOf(setting).receiveResult(ringSelector, Activity.RESULT_OK, new Intent().putExtra("extraRing", ring));
        setting.findViewById(R.id.right_btn1).performClick();

        Alarm saved = alarms.getAlarm(alarm.getId());
        assertTrue(saved.getAlarmActive());
        // The alarm's own tone field keeps the ring's name, while the ring table checked below
        // keeps the file path.
        assertEquals("Morning", saved.getAlarmTonePath());
        AlarmLightColor light = AlarmLightColorDAO.getDao(app).query(String.valueOf(alarm.getId()));
        // Both values are joined into one string so that a failure shows colour and brightness
        // together.
        assertEquals(Color.RED + " " + 200, light.getColor() + " " + light.getBrightness());
        assertEquals("/sdcard/Music/morning.mp3", AlarmRingDAO.getDao(app).query(String.valueOf(alarm.getId())).getMusicPath());
        assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    /** The list switches an alarm off and deletes another. */
    @Test
    public void alarmsAreSwitchedOffAndDeleted() {
        Alarm first = new Alarm();
        Alarm second = new Alarm();
        alarms.saveAlarm(first);
        alarms.saveAlarm(second);
        TimingLightsActivity list = Screens.open(TimingLightsActivity.class, null);
        ListView alarmList = (ListView) list.findViewById(R.id.lv_timing_list);

        alarmList.getAdapter().getView(0, null, alarmList).findViewById(R.id.cb_alarm_toggle).performClick();
        // Row 0 toggles the first alarm and row 1 deletes the second, so the list must keep the
        // order in which the alarms were saved.
        alarmList.getAdapter().getView(1, null, alarmList).findViewById(R.id.btn_delete_timer).performClick();

        assertFalse(alarms.getAlarm(first.getId()).getAlarmActive());
        assertNull(alarms.getAlarm(second.getId()));
        // The add row counts as a footer, so taking footers off the count leaves only the one
        // remaining alarm.
        assertEquals(1, alarmList.getAdapter().getCount() - alarmList.getFooterViewsCount());
    }
}
