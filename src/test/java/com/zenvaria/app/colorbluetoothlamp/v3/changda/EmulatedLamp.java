package com.zenvaria.app.colorbluetoothlamp.v3.changda;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Connects the SDK stand-in's emulated lamp for a test, through the app's own proxy. */
public final class EmulatedLamp {

    private EmulatedLamp() {
    }

    /**
     * Tests drive the same manager the app's screens get from the proxy singleton.
     */
    public static BluetoothDeviceManager deviceManager() {
        return BluetoothDeviceManagerProxy.getInstance(RuntimeEnvironment.getApplication()).getBluetoothDeviceManager();
    }

    /** The adapter the SDK stand-in works on: the default one when the proxy was made (Robolectric makes a new one each test). */
    public static BluetoothAdapter adapter() {
        // Enabling the adapter and getRemoteDevice must go to this adapter; the default adapter of
        // a later test is a different object.
        return ReflectionHelpers.getField(deviceManager(), "mAdapter");
    }

    public static void connect(String mac) {
        BluetoothAdapter adapter = adapter();
        // Bluetooth is turned on before connecting, so the connect runs with the adapter enabled.
        shadowOf(adapter).setEnabled(true);
        deviceManager().connect(adapter.getRemoteDevice(mac));
        // Runs posted main-looper work so the connection state has settled when this returns.
        idle();
    }

    public static void disconnect() {
        // Disconnects only when a device is connected, so tear-downs may call this after tests
        // that never connected.
        if (deviceManager().getBluetoothDeviceConnected() != null) {
            deviceManager().disconnect(deviceManager().getBluetoothDeviceConnected());
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
