/*
 * Exercises LampAdapterManager against EmulatedLamp lamps and records every LampListener callback
 * as a text report. The address passed to connect decides which kind of lamp is emulated, as the
 * V2 test shows. setUp registers the recorder on the adapter from getInstance, and tearDown
 * removes it and disconnects. connect() clears the reports after connecting, and idle() after each
 * command lets the lamp's answers arrive before last() reads the newest report of a kind.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp.disconnect;
import static com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp.idle;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LampAdapterManagerTest {

    private final List<String> reports = new ArrayList<>();
    /**
     * Each callback becomes a string whose first word is the kind that last() matches on;
     * OnLampSeekBarNum is logged as "white" and LampSupportColdAndWhite as "coldWarm".
     */
    private final LampManager.LampListener recorder = new LampManager.LampListener() {
        @Override
        public void onLampStateInqiryBackChange(boolean colorState, boolean on) {
            reports.add("status " + colorState + " " + on);
        }

        @Override
        public void onLampStateFeedBackChange(boolean colorState, boolean on) {
            reports.add("state " + colorState + " " + on);
        }

        @Override
        public void onLampRhythmChange(int rhythm) {
            reports.add("rhythm " + rhythm);
        }

        @Override
        public void onLampColor(int brightness, int red, int green, int blue) {
            reports.add("color " + brightness + " " + red + " " + green + " " + blue);
        }

        @Override
        public void onLampBrightness(int brightness) {
            reports.add("brightness " + brightness);
        }

        @Override
        public void OnLampSeekBarNum(int seekBarNum) {
            reports.add("white " + seekBarNum);
        }

        @Override
        public void LampSupportColdAndWhite(boolean isSupport) {
            reports.add("coldWarm " + isSupport);
        }
    };
    private LampAdapterManager manager;

    @Before
    public void setUp() {
        manager = LampAdapterManager.getInstance(RuntimeEnvironment.getApplication());
        manager.addOnBluetoothDeviceLampListener(recorder);
    }

    @After
    public void tearDown() {
        manager.removeOnBluetoothDeviceLampListener(recorder);
        disconnect();
    }

    /**
     * Clearing after connecting drops whatever the lamp reports while connecting, so assertions
     * see only answers to the test's own commands.
     */
    private void connect(String mac) {
        EmulatedLamp.connect(mac);
        reports.clear();
    }

    /**
     * Newest report whose first word is exactly kind, or null; the added space stops a longer
     * first word that merely begins with kind from matching.
     */
    private String last(String kind) {
        String found = null;
        for (String report : reports) {
            if (report.startsWith(kind + " ")) {
                found = report;
            }
        }
        return found;
    }

    /** Colour, white brightness and power sent to a connected lamp come back from it. */
    @Test
    public void colourBrightnessAndPowerReachTheLamp() {
        connect("C9:A3:00:00:00:01");

        // Arguments are brightness first, then red, green and blue, and the colour report echoes
        // them in that order: 128, 0, 255, 0.
        manager.setColor(128, 0, 255, 0);
        idle();
        assertEquals("color 128 0 255 0", last("color"));

        // White brightness 5 is reported back, and the lamp also sends a state report with
        // colorState false and on true.
        manager.setBrightness(5);
        idle();
        assertEquals("brightness 5", last("brightness"));
        assertEquals("state false true", last("state"));

        // Power off is checked in two places: the lamp's state report, and the shared
        // LampStateManager, which no longer reports the lamp as on.
        manager.lampOff();
        idle();
        assertEquals("state false false", last("state"));
        assertFalse(LampStateManager.getInstance().isLampState());
    }

    /** Connecting reaches the capability query: white support, brightness, RF433 but no 2.4G. */
    @Test
    public void connectingAsksTheLampWhatItSupports() {
        // No idle() is needed here: the capability answers already hold straight after connect()
        // returns.
        connect("C9:A3:00:00:00:01");

        assertTrue(manager.isSupportLightBrightness());
        assertTrue(manager.isSupportRF433());
        assertFalse(manager.isSupport24G());
        assertTrue(LampStateManager.getInstance().isSupportColdAndWhite());
    }

    /** A lamp without colour brightness (V2) gets the brightness folded into the colour. */
    @Test
    public void brightnessIsFoldedIntoTheColourOfAV2Lamp() {
        // This address connects a lamp without colour brightness, as the first assertion confirms.
        connect("C9:77:00:00:00:02");
        assertFalse(manager.isSupportLightBrightness());

        // Full red at brightness 128 comes back as red 128, matching 255 × 128 / 255, with
        // brightness 128 reported alongside.
        manager.setColor(128, 255, 0, 0);
        idle();

        assertEquals("color 128 128 0 0", last("color"));
    }

    /** The pulse effect is sent in the code of the connected lamp and reported back as 5. */
    @Test
    public void pulseEffectFollowsTheConnectedLamp() {
        connect("C9:A3:00:00:00:01");

        // Effect 5 is sent in the connected lamp's own code, which LampStateManager stores as
        // rhythm 1, while listeners are still told 5.
        manager.setLampEffect(5);
        idle();

        assertEquals(1, LampStateManager.getInstance().getRhythm());
        assertEquals("rhythm 5", last("rhythm"));
    }

    /** Once the lamp is gone, commands are dropped and nothing comes back. */
    @Test
    public void commandsAfterDisconnectionAreDropped() {
        connect("C9:A3:00:00:00:01");
        // Disconnect, then clear, so only reports caused by the two commands below could appear.
        // None do, and RF433 support reads false once no lamp is connected.
        disconnect();
        reports.clear();

        manager.setColor(255, 1, 2, 3);
        manager.lampOn();
        idle();

        assertFalse(manager.isConnected());
        assertFalse(manager.isSupportRF433());
        assertTrue(reports.isEmpty());
    }
}
