package ble;

/**
 * A scanner that can be started and stopped; scanning tells whether a scan is under way.
 */
public abstract class ScannerBase {
    /**
     * Starts false; subclasses set it while their scan runs.
     */
    protected boolean scanning = false;

    public abstract void startScan();

    public abstract void stopScan();
}
