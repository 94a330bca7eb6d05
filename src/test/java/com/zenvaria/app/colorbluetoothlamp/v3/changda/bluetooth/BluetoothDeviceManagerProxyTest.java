/*
 * Verifies that asking the shared proxy to switch the emulated lamp to line-in makes it notify
 * mode listeners, remember the new mode, and then hand out an aux manager. Both listeners append
 * to one list, so the assertions rely on arrival order: the mode first, then the aux manager.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth;

import static com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceAuxManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BluetoothDeviceManagerProxyTest {

    /**
     * Shared record for both callbacks, in arrival order: index 0 should be the mode and index 1
     * the aux manager.
     */
    private final List<Object> heard = new ArrayList<>();
    /**
     * The proxy is a singleton, so tearDown must remove the listener or it would outlive this test
     * instance.
     */
    private final BluetoothDeviceManagerProxy proxy = BluetoothDeviceManagerProxy.getInstance(RuntimeEnvironment.getApplication());
    private final BluetoothDeviceManagerProxy.OnModeChangedListener modeListener = new BluetoothDeviceManagerProxy.OnModeChangedListener() {
        @Override
        public void onModeChanged(int mode) {
            heard.add(mode);
        }
    };
    private final BluetoothDeviceManagerProxy.OnDeviceAusManagerReady auxReady = new BluetoothDeviceManagerProxy.OnDeviceAusManagerReady() {
        @Override
        public void onAusManagerReady(BluetoothDeviceAuxManager auxManager) {
            heard.add(auxManager);
        }
    };

    @After
    public void tearDown() {
        proxy.removeOnModeChangedListener(modeListener);
        EmulatedLamp.disconnect();
    }

    /** A mode the lamp switches to (here line-in) reaches the app, and line-in brings the aux input. */
    @Test
    public void modeChangeReportedByTheLampReachesTheApp() {
        EmulatedLamp.connect("C9:77:00:00:00:04");
        proxy.addOnModeChangedListener(modeListener);

        proxy.changeToLineIn();
        // Idling lets the mode report come back from the lamp before the aux manager is requested.
        idle();
        proxy.getBluetoothDeviceAusManager(auxReady);

        // The list holds boxed Integers, so this uses the Object overload; the test expects 3 as
        // the line-in mode.
        assertEquals(3, heard.get(0));
        assertEquals(3, proxy.getBluetoothManagerMode());
        assertNotNull(heard.get(1));
    }
}
