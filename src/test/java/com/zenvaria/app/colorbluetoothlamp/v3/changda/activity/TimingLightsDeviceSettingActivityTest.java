/*
 * Tests the edit screen for one alarm kept on an emulated lamp. A helper builds the alarm entry
 * and opens the screen with it, either as a new alarm or as one to edit. Saving sends the alarm
 * and its light to the lamp. A lamp-alarm listener, registered on the lamp manager, records the
 * light the lamp reports back when asked for an alarm's light; tear-down removes it before the
 * lamp disconnects.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.WeekConvertUtil;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceAlarmEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimingLightsDeviceSettingActivityTest {

    private final List<String> lights = new ArrayList<>();
    /**
     * Turns each light report into one string of its type, brightness and cold-warm value; the
     * colour channels are left out, and alarm-fired calls are ignored.
     */
    private final LampManager.LampAlarmListener recorder = new LampManager.LampAlarmListener() {
        @Override
        public void onLampAlarm(int alarmIndex, boolean isMute) {
        }

        @Override
        public void onLampAlarmColor(int lampType, int r, int g, int b, int brightness, int coldWarm) {
            lights.add("type " + lampType + " bright " + brightness + " white " + coldWarm);
        }
    };

    @Before
    public void setUp() {
        EmulatedLamp.connect("C9:70:21:00:00:05");
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        LampManager.getInstance(RuntimeEnvironment.getApplication()).removeOnBluetoothDeviceLampAlarmListener(recorder);
        EmulatedLamp.disconnect();
    }

    /**
     * Every alarm opened here is at 06:30 on workdays; only its index and whether it is new
     * change.
     */
    private TimingLightsDeviceSettingActivity open(int index, boolean create) {
        BluetoothDeviceAlarmEntity entry = new BluetoothDeviceAlarmEntity();
        entry.setIndex(index);
        entry.setHour(6);
        entry.setMinute(30);
        // A copy, so anything the screen does to the array leaves the shared workday constant
        // intact for the assertion that compares against it.
        entry.setRepeat(WeekConvertUtil.WORKDAY_ARRS.clone());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimingLightsDeviceSettingActivity.class)
                .putExtra("alarm.entry", entry).putExtra(TimingLightsDeviceSettingActivity.TAG_IS_CREATE_ALARM, create);
        return Screens.open(TimingLightsDeviceSettingActivity.class, intent);
    }

    /** A new alarm with a ring of the lamp and a white light is kept by the lamp once saved. */
    @Test
    public void aSavedAlarmReachesTheLamp() {
        TimingLightsDeviceSettingActivity screen = open(3, true);

        screen.findViewById(R.id.layout_ring).performClick();
        // Picks the third entry of the ring dialog, which the saved alarm below stores as ring id
        // 2.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("Bells", ((TextView) screen.findViewById(R.id.tv_ring_value)).getText().toString());

        screen.findViewById(R.id.layout_light).performClick();
        Intent selector = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LightSelectorActivity.class.getName(), selector.getComponent().getClassName());
        // The selector answers type 1 with colour 40 and brightness 20; the label then reads
        // white, and the lamp later reports 40 as the cold-warm value.
        shadowOf(screen).receiveResult(selector, Activity.RESULT_OK,
                new Intent().putExtra("type", 1).putExtra("color", 40).putExtra("bright", 20));
        assertEquals(screen.getString(R.string.text_white), ((TextView) screen.findViewById(R.id.tv_light_value)).getText().toString());

        screen.findViewById(R.id.right_btn1).performClick();
        idle();

        List<BluetoothDeviceAlarmEntity> alarms = EmulatedLamp.deviceManager().getBluetoothDeviceAlarmManager().getCurrentAlarmList();
        assertEquals(1, alarms.size());
        BluetoothDeviceAlarmEntity saved = alarms.get(0);
        // One string holds index, time, ring, state and repeat days so that a mismatch shows the
        // whole alarm at once.
        assertEquals("3 06:30 ring 2 on " + Arrays.toString(WeekConvertUtil.WORKDAY_ARRS),
                saved.getIndex() + String.format(" %02d:%02d", saved.getHour(), saved.getMinute())
                        + " ring " + saved.getRingId() + (saved.isState() ? " on " : " off ") + Arrays.toString(saved.getRepeat()));
        LampManager lampManager = LampManager.getInstance(RuntimeEnvironment.getApplication());
        // Registered only after the save, so the list records just the answer to the query for
        // alarm 3.
        lampManager.addOnBluetoothDeviceLampAlarmListener(recorder);
        lampManager.getAlarmWithLight(3);
        idle();
        assertEquals("[type 1 bright 20 white 40]", lights.toString());
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** An alarm opened for editing shows the light the lamp keeps for it. */
    @Test
    public void editingShowsTheLightKeptOnTheLamp() {
        LampManager lampManager = LampManager.getInstance(RuntimeEnvironment.getApplication());
        lampManager.turnColorOn();
        // Stores a light for alarm 4 on the lamp before the edit screen opens.
        lampManager.setAlarmWithCommonLight(4, 12, 60, false);
        idle();
        TimingLightsDeviceSettingActivity screen = open(4, false);
        // Gives the screen time to ask the lamp for alarm 4's light and show the answer.
        idle();
        // the lamp is in colour, so the alarm's light would default to colour without the lamp's answer
        assertEquals(screen.getString(R.string.text_white), ((TextView) screen.findViewById(R.id.tv_light_value)).getText().toString());
    }
}
