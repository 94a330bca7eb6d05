/*
 * Drives IntroActivity against an emulated Bluetooth lamp in three cases: finding and connecting a
 * bonded lamp, the colour sweep of the lamp test, and a lamp lost while in the background. open
 * builds the activity and idles it. idle advances the main looper's clock by whole seconds so
 * posted and delayed work runs. tearDown destroys the activity, clears the bonded devices and
 * disconnects, so no test sees another's lamp.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.ConnectionDeviceIntroFragment;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.LampControlIntroFragment;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampStateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /**
     * One lamp address is shared by the bonded-device list and the connect calls.
     */
    private static final String LAMP = "C9:77:00:00:00:31";
    private ActivityController<IntroActivity> controller;

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // Bonded devices live on the shared adapter shadow, so they are cleared here.
        shadowOf(EmulatedLamp.adapter()).setBondedDevices(new HashSet<BluetoothDevice>());
        EmulatedLamp.disconnect();
    }

    /** With no lamp connected, the test step first finds the lamp, connects the tapped one and then opens the lamp test. */
    @Test
    public void connectStepFindsAndConnectsTheLampThenOpensTheLampTest() {
        EmulatedLamp.disconnect();
        BluetoothAdapter adapter = EmulatedLamp.adapter();
        shadowOf(adapter).setEnabled(true);
        // One bonded lamp means the device list should show exactly one row.
        shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Collections.singletonList(adapter.getRemoteDevice(LAMP))));
        IntroActivity intro = open();

        intro.findViewById(R.id.btn_goto_test).performClick();
        idle(1);
        ListView devices = (ListView) intro.findViewById(R.id.listview_bluetoothdevice_list);
        assertEquals(1, devices.getAdapter().getCount());
        // Tapping row 0 picks the only lamp found.
        devices.performItemClick(null, 0, 0);
        idle(1);

        assertEquals(LAMP, EmulatedLamp.deviceManager().getBluetoothDeviceConnected().getAddress());
        List<Fragment> pages = intro.getSupportFragmentManager().getFragments();
        // The last fragment in the list is taken as the one on top.
        assertTrue(pages.get(pages.size() - 1) instanceof LampControlIntroFragment);
    }

    /** The lamp test sweeps the colours on the lamp, stopping first on blue. */
    @Test
    public void lampTestSweepsColoursOnTheLamp() throws Exception {
        EmulatedLamp.connect(LAMP);
        IntroActivity intro = open();
        intro.startFragment(new LampControlIntroFragment());
        idle(1);

        // Starts the colour sweep on the lamp.
        intro.findViewById(R.id.tv_next_step).performClick();
        List<Integer> colours = new ArrayList<Integer>();
        // The loop runs at most 100 times with 50 ms real sleeps, about 5 s. It stops as soon as
        // blue has been seen, so a sweep that never reaches blue fails the assertion.
        for (int i = 0; i < 100 && !colours.contains(Color.BLUE); i++) {
            Thread.sleep(50);
            // Zero seconds runs only the main-looper tasks that are due now.
            idle(0);
            LampStateManager.LampStateBean lamp = LampStateManager.getInstance().getLampStateBean();
            // The colour is rebuilt from the lamp state's red, green and blue parts, so pure blue
            // matches Color.BLUE.
            colours.add(Color.rgb(lamp.mRed, lamp.mGreen, lamp.mBlue));
        }
        assertTrue(colours.contains(Color.BLUE));
    }

    /** A lamp lost while the intro is in the background takes it back to the connect step when it comes back. */
    @Test
    public void lampLostInTheBackgroundReturnsToTheConnectStep() {
        EmulatedLamp.connect(LAMP);
        IntroActivity intro = open();
        intro.startFragment(new LampControlIntroFragment());
        idle(1);

        // The state is saved before stop, as the system does when an activity goes to the
        // background.
        controller.pause().saveInstanceState(new Bundle()).stop();
        EmulatedLamp.disconnect();
        // Bringing the activity back is what should let it notice the lost lamp and go back to the
        // connect step.
        controller.start().resume().postResume();
        idle(1);
        List<Fragment> pages = intro.getSupportFragmentManager().getFragments();
        assertTrue(pages.get(pages.size() - 1) instanceof ConnectionDeviceIntroFragment);
    }

    private IntroActivity open() {
        controller = Robolectric.buildActivity(IntroActivity.class).setup();
        idle(1);
        return controller.get();
    }

    private static void idle(int seconds) {
        // idleFor moves the looper's clock forward and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
