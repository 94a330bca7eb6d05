/*
 * Tests the Bluetooth lamp list screen against the emulated lamp that EmulatedLamp reaches through
 * the app's device manager. setUp bonds two devices, a lamp and a headset, to the adapter that
 * manager uses. tearDown re-enables Bluetooth, clears the bonds and disconnects, so the next test
 * starts with no bonds and no connection. Each test opens the screen and drives its rows, row
 * menus and dialogs. It then idles the main looper so connection callbacks run before it checks
 * the connected device and the ConnectMessage behind row 0.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.connect.ConnectMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectionActivityTest {

    /**
     * The adapter held by the device manager, so that the bonds and the enabled state set on its
     * shadow are the ones the screen sees.
     */
    private BluetoothAdapter adapter;
    private BluetoothDevice lamp;

    @Before
    public void setUp() {
        adapter = EmulatedLamp.adapter();
        lamp = adapter.getRemoteDevice("C9:77:00:00:00:21");
        // A bonded device that is not a lamp. The list showing a single row proves it was left
        // out.
        BluetoothDevice headset = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>(Arrays.asList(lamp, headset)));
    }

    @After
    public void tearDown() {
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(new HashSet<BluetoothDevice>());
        EmulatedLamp.disconnect();
    }

    /** Only lamps are listed; a tap connects the lamp, which is then saved and shown as connected. */
    @Test
    public void tappingAFoundLampConnectsAndSavesIt() {
        shadowOf(adapter).setEnabled(true);
        ListView list = open();
        assertEquals(1, list.getAdapter().getCount());

        // Tapping row 0 starts the connection; idle lets the connection result and the row update
        // reach the main thread.
        list.performItemClick(null, 0, 0);
        idle();

        assertEquals(lamp, EmulatedLamp.deviceManager().getBluetoothDeviceConnected());
        ConnectMessage row = (ConnectMessage) list.getAdapter().getItem(0);
        // After the tap, the row's type is 1 and its address is the lamp's. After the lamp is
        // removed in the next test, the same row reads 0.
        assertEquals(1, row.getType());
        assertEquals(lamp.getAddress(), row.getAddress());
    }

    /** Removing the connected saved lamp forgets it and disconnects it. */
    @Test
    public void removingTheSavedLampDisconnectsAndForgetsIt() {
        shadowOf(adapter).setEnabled(true);
        // Connected before the screen opens, so the lamp is already the connected device when the
        // list is built.
        EmulatedLamp.connect(lamp.getAddress());
        ListView list = open();
        ListAdapter rows = list.getAdapter();
        View row = rows.getView(0, null, list);

        // The row's menu button shows its actions. Delete then asks for confirmation in a dialog,
        // and the dialog's OK button carries the removal out.
        row.findViewById(R.id.device_item_button).performClick();
        row.findViewById(R.id.layout_delete_device).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        idle();

        assertNull(EmulatedLamp.deviceManager().getBluetoothDeviceConnected());
        // The row is still listed, but its type has dropped to 0 and no device is connected.
        assertEquals(0, ((ConnectMessage) rows.getItem(0)).getType());
    }

    /** A lamp connected on this screen and renamed keeps the new name in the list and stays connected. */
    @Test
    public void renamingTheConnectedLampKeepsTheNewName() {
        shadowOf(adapter).setEnabled(true);
        ListView list = open();
        list.performItemClick(null, 0, 0);
        // Unlike a plain idle, which runs only tasks already due, this advances the looper clock 5
        // s so delayed posts after the connection run too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ListAdapter rows = list.getAdapter();
        View row = rows.getView(0, null, list);

        row.findViewById(R.id.device_item_button).performClick();
        row.findViewById(R.id.layout_rename_device).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_dialog_name)).setText("Desk lamp");
        rename.findViewById(R.id.btn_dialog_ok).performClick();
        // Another 4 s of looper time lets the delayed work after the rename finish before the list
        // is read again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals("Desk lamp", ((ConnectMessage) list.getAdapter().getItem(0)).getBluetoothName());
        assertEquals(lamp, EmulatedLamp.deviceManager().getBluetoothDeviceConnected());
    }

    /** With Bluetooth off the screen asks to turn it on instead of searching. */
    @Test
    public void bluetoothOffAsksToTurnItOn() {
        // Disabled before the screen is built, so that its start-up sees Bluetooth off.
        shadowOf(adapter).setEnabled(false);
        BluetoothConnectionActivity activity = Robolectric.buildActivity(BluetoothConnectionActivity.class).setup().get();

        // The screen asks the system to enable Bluetooth and lists nothing, not even the two
        // bonded devices.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(0, ((ListView) activity.findViewById(R.id.listview_bluetoothdevice_list)).getAdapter().getCount());
    }

    /**
     * Builds, sets up and idles the screen so that the first device list is filled before the test
     * reads it.
     */
    private ListView open() {
        BluetoothConnectionActivity activity = Robolectric.buildActivity(BluetoothConnectionActivity.class).setup().get();
        idle();
        return (ListView) activity.findViewById(R.id.listview_bluetoothdevice_list);
    }
}
