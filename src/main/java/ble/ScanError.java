package ble;

/**
 * Why a scan could not run.
 */
public enum ScanError {
    /**
     * Bluetooth being switched off is the only reason a scan can fail to run.
     */
    BLUETOOTH_OFF
}
