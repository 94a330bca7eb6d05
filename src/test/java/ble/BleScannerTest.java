/*
 * Tests that BleScanner registers a low-energy scan callback on the adapter, passes each reported
 * device to its ScanListener and removes the callback on stop. The listener logs each scan as
 * "address rssi length" and each error as the ScanError itself, so a test can compare the whole
 * event list in order.
 */
package ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class BleScannerTest {
    private final List<Object> events = new ArrayList<>();
    private final ScanListener listener = new ScanListener() {
        @Override
        public void onScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            events.add(device.getAddress() + " " + rssi + " " + scanRecord.length);
        }

        @Override
        public void onError(ScanError error) {
            events.add(error);
        }
    };

    /** A scan hands each advertisement the adapter sees to the listener, until it is stopped. */
    @Test
    public void scanReportsAdvertisements() {
        Context context = RuntimeEnvironment.getApplication();
        BleScanner scanner = new BleScanner(context, listener);
        scanner.startScan();
        // scanning and adapter are package-private fields of the scanner, so the test, which is in
        // the same package, reads them directly.
        assertTrue(scanner.scanning);

        ShadowBluetoothAdapter adapter = shadowOf(scanner.adapter);
        // startScan registered its callback with this adapter, so the test can fire a scan result
        // by hand instead of waiting for radio traffic.
        BluetoothAdapter.LeScanCallback callback = adapter.getSingleLeScanCallback();
        callback.onLeScan(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), -60, new byte[31]);
        // The 31-byte record is what puts the 31 at the end of the expected string.
        assertEquals(List.of("00:11:22:33:44:55 -60 31"), events);

        scanner.stopScan();
        assertFalse(scanner.scanning);
        // stopScan must unregister the same callback, leaving the adapter with none.
        assertTrue(adapter.getLeScanCallbacks().isEmpty());
    }

    /** Without an adapter the scan reports BLUETOOTH_OFF and stopping it still works. */
    @Test
    public void noAdapterReportsBluetoothOff() {
        // With Bluetooth unsupported the default adapter is null, and startScan reports that as
        // BLUETOOTH_OFF.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        BleScanner scanner = new BleScanner(RuntimeEnvironment.getApplication(), listener);
        scanner.startScan();
        scanner.stopScan();
        // A single event: stopScan after a failed start adds nothing and throws nothing.
        assertEquals(1, events.size());
        assertSame(ScanError.BLUETOOTH_OFF, events.get(0));
        assertFalse(scanner.scanning);
    }
}
