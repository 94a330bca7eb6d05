/*
 * Wraps the platform's legacy BLE scan API: the constructor takes the adapter from the system
 * Bluetooth service, and startScan registers a shared callback that forwards each advertisement
 * (device, RSSI, raw scan record) to the listener. stopScan unregisters that same callback object.
 */
package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.util.Log;

public class BleScanner extends ScannerBase {
    private static final String TAG = BleScanner.class.getName();

    public BluetoothAdapter adapter = null;
    private ScanListener listener = null;

    /**
     * Kept as a single instance because stopLeScan must receive the same callback object that
     * startLeScan registered.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            listener.onScan(device, rssi, scanRecord);
        }
    };

    public BleScanner(Context context, ScanListener listener) {
        this.listener = listener;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();
    }

    @Override
    public void startScan() {
        if (adapter != null) {
            // The inherited scanning flag takes the result of startLeScan, which is false if the
            // platform refused the start.
            scanning = adapter.startLeScan(scanCallback);
            Log.i(TAG, "mBluetooth.startLeScan() " + scanning);
        } else {
            listener.onError(ScanError.BLUETOOTH_OFF);
        }
    }

    @Override
    public void stopScan() {
        scanning = false;
        if (adapter != null) {
            adapter.stopLeScan(scanCallback);
        }
    }
}
