package ble;

import android.bluetooth.BluetoothDevice;

/**
 * Receives each advertisement a scan sees, or the reason the scan could not run.
 */
public interface ScanListener {
    /**
     * Called once for each advertisement seen; scanRecord holds its raw bytes.
     */
    void onScan(BluetoothDevice device, int rssi, byte[] scanRecord);

    /**
     * Called instead of onScan when the scan cannot run at all.
     */
    void onError(ScanError error);
}
