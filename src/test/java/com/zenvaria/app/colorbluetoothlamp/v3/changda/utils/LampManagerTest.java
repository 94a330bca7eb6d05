/*
 * Drives LampManager's RF433 group and alarm commands against an EmulatedLamp and checks what
 * comes back through listener callbacks, each turned into a text report. Every test connects the
 * emulated lamp first, issues its commands, then calls idle() so the queued exchanges run before
 * the collected reports are read. tearDown disconnects so the next test starts with no lamp.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import static com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp.idle;
import static org.junit.Assert.assertEquals;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceGroupSubInfoEntity;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceColorLampManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LampManagerTest {

    /**
     * Report strings from every callback in arrival order; last() and the final assertions read
     * this list.
     */
    private final List<String> reports = new ArrayList<>();
    private LampManager lampManager;

    @Before
    public void setUp() {
        lampManager = LampManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        EmulatedLamp.disconnect();
    }

    /** Groups made on the lamp are reported back; a group selection is kept by the lamp. */
    @Test
    public void rf433GroupsAreKeptOnTheLamp() {
        EmulatedLamp.connect("C9:70:21:00:00:03");
        // Formats each list the lamp reports as "groups" followed by number=name for every entry
        // flagged as a group, so the newest such report mirrors the lamp's latest group list.
        lampManager.getGroupSubRF433CurrentInfo(new BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampGroupChildInfoListener() {
            @Override
            public void onBluetoothDeviceColorLampGroupChildInfoListener(List<BluetoothDeviceGroupSubInfoEntity> list) {
                StringBuilder groups = new StringBuilder("groups");
                for (BluetoothDeviceGroupSubInfoEntity entity : list) {
                    if (entity.isGroupSub()) {
                        groups.append(' ').append(entity.getSubChildNumber()).append('=').append(entity.getName());
                    }
                }
                reports.add(groups.toString());
            }
        });

        // Adds 2=Desk and 3=Bed, renames 3 to Sofa under the same number, then deletes 2, so the
        // lamp's list should end as just 3=Sofa.
        lampManager.addGroupSubColorLampRF433(2, "Desk");
        lampManager.addGroupSubColorLampRF433(3, "Bed");
        lampManager.updateGroupSubColorLampRF433(3, 3, "Sofa");
        lampManager.deleteGroupSubColorLampRF433(2);
        // Selects group 3; the control query below is expected to report status 3 with 3 as the
        // first child.
        lampManager.setGroupMainSubColorLampRF433(3);
        lampManager.getGroupControlColorLampRF433CurrentInfo(new BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampGroupControlInfoListener() {
            @Override
            public void onBluetoothDeviceColorLampGroupInfoListener(int status, int[] colorLampChilds) {
                reports.add("control " + status + " " + colorLampChilds[0]);
            }
        });
        // Runs the queued exchanges, so the listeners above have received the lamp's answers.
        // Earlier group reports may still hold intermediate lists.
        idle();
        lampManager.getGroupSubRF433CurrentInfo(null);

        assertEquals("groups 3=Sofa", last("groups"));
        assertEquals("control 3 3", last("control"));
    }

    /**
     * Returns the newest report whose text starts with kind, or null when none does; later matches
     * overwrite earlier ones as the loop walks the list.
     */
    private String last(String kind) {
        String found = null;
        for (String report : reports) {
            if (report.startsWith(kind)) {
                found = report;
            }
        }
        return found;
    }

    /** The light of a lamp alarm is stored on the lamp and read back by its index. */
    @Test
    public void alarmLightIsReadBack() {
        EmulatedLamp.connect("C9:70:21:00:00:03");
        LampManager.LampAlarmListener listener = new LampManager.LampAlarmListener() {
            @Override
            public void onLampAlarm(int alarmIndex, boolean isMute) {
                reports.add("alarm " + alarmIndex + " " + isMute);
            }

            @Override
            public void onLampAlarmColor(int lampType, int red, int green, int blue, int brightness, int coldWarm) {
                reports.add("light " + lampType + " " + red + " " + green + " " + blue + " " + brightness + " " + coldWarm);
            }
        };
        lampManager.addOnBluetoothDeviceLampAlarmListener(listener);

        // Alarm index 2 with brightness 200, cold-warm 0, the mute flag true and RGB 10, 20, 30.
        // The expected light report orders these as type, red, green, blue, brightness, cold-warm,
        // giving "light 2 10 20 30 200 0".
        lampManager.setAlarmWithColorLight(2, 200, 0, true, 10, 20, 30);
        // Reads alarm 2's light back. The listener is registered before idle(), so both callbacks
        // are caught.
        lampManager.getAlarmWithLight(2);
        idle();
        // Removed only after idle(). The exact list asserted below also shows that one alarm
        // report and one light report arrived, in that order.
        lampManager.removeOnBluetoothDeviceLampAlarmListener(listener);

        assertEquals("[alarm 2 true, light 2 10 20 30 200 0]", reports.toString());
    }
}
