/*
 * Hosts the lamp colour fragment in a bare activity with an emulated lamp connected, and drives
 * its panel callbacks as a user's touches would. Results are read back from the shared
 * LampStateManager, or from the visibility of the rhythm entrance after the proxy changes mode.
 * Main-looper time is advanced after each step so queued commands and lamp replies can run. The zh
 * qualifier selects the Chinese resources.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.frags;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.CommandSendFilter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampStateManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.ChangdaLampLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class ColorLampFragmentTest {

    /**
     * Looked up by id only after the fragment is committed, so setUp must add the fragment before
     * finding the panel.
     */
    private ChangdaLampLayout panel;
    private ColorLampFragment fragment;

    @Before
    public void setUp() {
        EmulatedLamp.connect("C9:A3:00:00:00:07");
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        fragment = new ColorLampFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        panel = (ChangdaLampLayout) activity.findViewById(R.id.changda_lamp_layout);
        // Three seconds of looper time let connection traffic settle before a test acts.
        idle(3);
    }

    @After
    public void tearDown() {
        // Removing the fragment ends its life cycle before the emulated lamp is disconnected.
        fragment.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        EmulatedLamp.disconnect();
        // the command filter remembers this test's clock; the next test's clock starts again
        ReflectionHelpers.setStaticField(CommandSendFilter.class, "mInstance", null);
    }

    /** Colour, brightness and power set on the lamp page reach the lamp. */
    @Test
    public void colourBrightnessAndPowerReachTheLamp() {
        LampStateManager state = LampStateManager.getInstance();
        // The two flags after the red, green and blue values are both passed as true; the test
        // only checks that 10, 200 and 30 reach the state bean.
        panel.onColorChange(10, 200, 30, true, true);
        idle(1);
        assertEquals("10 200 30", state.getLampStateBean().mRed + " " + state.getLampStateBean().mGreen + " " + state.getLampStateBean().mBlue);

        // The white level is set to 7 on the view before the brightness callback, and 7, not the
        // 40 passed in, is what the state bean should hold.
        panel.getChangdaView().setBrightnessValue16(7);
        panel.onBrightChange(40, false, true);
        idle(1);
        assertEquals(7, state.getLampStateBean().mWhiteBrightness);

        // The lamp starts out on; one switch callback plus two seconds of looper time turn it off.
        assertEquals(true, state.isLampState());
        panel.onSwitchChanged(true, true);
        idle(2);
        assertEquals(false, state.isLampState());
    }

    /** A mode the lamp reports reaches the page: the rhythm entrance shows only while the lamp plays the phone's sound. */
    @Test
    public void modeReportedByTheLampReachesThePage() {
        BluetoothDeviceManagerProxy proxy = BluetoothDeviceManagerProxy.getInstance(RuntimeEnvironment.getApplication());
        // Line-in hides the rhythm entrance; setting mode 0 directly brings it back.
        proxy.changeToLineIn();
        idle(1);
        assertEquals(View.INVISIBLE, panel.getIvSpeedEntrance().getVisibility());

        proxy.setMode(0);
        idle(1);
        assertEquals(View.VISIBLE, panel.getIvSpeedEntrance().getVisibility());
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
