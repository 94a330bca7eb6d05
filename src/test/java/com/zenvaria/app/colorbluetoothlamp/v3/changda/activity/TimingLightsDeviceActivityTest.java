/*
 * Checks the screen that lists the alarms kept on an emulated lamp. The test empties the lamp's
 * alarm list, writes two alarms straight to it and opens the screen. It then uses one row's toggle
 * and another row's delete, and reads the result back from both the lamp's alarm manager and the
 * list.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceAlarmEntity;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceAlarmManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimingLightsDeviceActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
        EmulatedLamp.disconnect();
    }

    /** The lamp's alarms are listed in alarm mode; switching one off and deleting another reach the lamp. */
    @Test
    public void theLampsAlarmsAreSwitchedOffAndDeleted() {
        EmulatedLamp.connect("C9:70:21:00:00:0C");
        BluetoothDeviceAlarmManager lampAlarms = EmulatedLamp.deviceManager().getBluetoothDeviceAlarmManager();
        for (BluetoothDeviceAlarmEntity old : lampAlarms.getCurrentAlarmList()) {
            // Clears whatever alarms the lamp already holds so that the counts below are exact.
            lampAlarms.remove(old);
        }
        lampAlarms.set(alarm(1, 7));
        lampAlarms.set(alarm(2, 8));
        TimingLightsDeviceActivity screen = Screens.open(TimingLightsDeviceActivity.class, null);
        // Lets the screen's commands and the lamp's answers run before the mode and the list are
        // checked.
        idle();
        assertEquals(8, EmulatedLamp.deviceManager().getMode());
        ListView list = (ListView) screen.findViewById(R.id.lv_timing_list);
        // Footer rows are not alarms, so they are taken off the adapter's count.
        assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());

        list.getAdapter().getView(0, null, list).findViewById(R.id.cb_alarm_toggle).performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.btn_delete_timer).performClick();

        List<BluetoothDeviceAlarmEntity> kept = lampAlarms.getCurrentAlarmList();
        assertEquals(1, kept.size());
        // The remaining alarm is the one toggled in row 0, now switched off.
        assertFalse(kept.get(0).isState());
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    private static BluetoothDeviceAlarmEntity alarm(int index, int hour) {
        BluetoothDeviceAlarmEntity entry = new BluetoothDeviceAlarmEntity();
        entry.setIndex(index);
        entry.setHour(hour);
        entry.setRepeat(new boolean[7]);
        // Every entry starts switched on, so the toggle in the test has a state to turn off.
        entry.setState(true);
        return entry;
    }
}
