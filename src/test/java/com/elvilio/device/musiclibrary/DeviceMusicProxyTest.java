/*
 * Tests the device music proxy against an emulated lamp that is connected before each test and
 * disconnected after it. The test class is itself the plug, mode, disconnect and manager-ready
 * listener, and each callback adds a short string to heard. Each test then compares heard as one
 * string, so both the events and their order are checked. The proxy and lamp manager are
 * application singletons, so every listener added in setUp or during a test is removed in
 * tearDown.
 */
package com.elvilio.device.musiclibrary;

import static com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elvilio.device.musiclibrary.fragment.OnDevicePlugListener;
import com.elvilio.musiclibrary.extra.DeviceNotifyImpl;
import com.elvilio.musiclibrary.extra.ExtraDefine;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceMusicManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeviceMusicProxyTest implements OnDevicePlugListener, DeviceMusicProxy.ModeChangeCallback,
        DeviceMusicProxy.BluetoothDisconnectedListener, OnDeviceMusicManagerReadyListener {

    /**
     * Callback events in arrival order, for example "mode 2" or "tf false".
     */
    private final List<String> heard = new ArrayList<>();
    private final DeviceMusicProxy proxy = DeviceMusicProxy.getInstance(RuntimeEnvironment.getApplication());
    private final BluetoothDeviceManagerProxy lamp = BluetoothDeviceManagerProxy.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // Connecting before the listeners are added keeps this connect's own events out of heard.
        EmulatedLamp.connect("C9:77:00:00:00:32");
        proxy.addOnDevicePlugListener(this);
        proxy.addModeChangeCallback(this);
        proxy.addBluetoothDisconnectedListener(this);
    }

    @After
    public void tearDown() {
        // Clearing the ready listener stops a later test from getting calls here on a shared
        // singleton.
        proxy.setOnBluetoothDeviceMusicReadyListener(null);
        proxy.removeOnDevicePlugListener(this);
        proxy.removeModeChangeCallback(this);
        proxy.removeBluetoothDisconnectedListener(this);
        EmulatedLamp.disconnect();
    }

    /** The lamp's mode reaches the proxy with the manager of its medium; the alarm mode leaves the music mode as it was. */
    @Test
    public void followsTheLampsModeAndHandsOnItsMusicManager() {
        assertTrue(proxy.isBluetoothConnected());
        assertEquals(0, proxy.getMode());
        proxy.setOnBluetoothDeviceMusicReadyListener(this);
        // Drops anything recorded during setUp, so only the mode changes below are compared.
        heard.clear();

        lamp.setMode(2);
        // Called after each change, so the proxy's callbacks have all arrived before the next step
        // and the list order matches the order of the actions.
        idle();
        lamp.changeToAlarm();
        idle();
        // Mode 2 produces one mode event and one ready event with the lamp's USB music manager.
        // The alarm switch adds no event.
        assertEquals("[mode 2, ready 2 usb]", heard.toString());
        assertEquals(2, proxy.getMode());
        // The lamp's own manager mode changes to 8, while the proxy still reports mode 2.
        assertEquals(8, lamp.getBluetoothManagerMode());
    }

    /** A lamp that drops tells the pages and the music library, and its card and disk count as unplugged. */
    @Test
    public void disconnectReachesThePagesAndUnplugsTheMedia() {
        // A dynamic proxy stands in for the music library's DeviceNotify: it records each
        // "...PlugChange" call with its first argument. It answers false for boolean methods and
        // null for all other methods.
        ExtraDefine.DeviceNotify library = (ExtraDefine.DeviceNotify) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ExtraDefine.DeviceNotify.class}, new InvocationHandler() {
                    public Object invoke(Object p, Method method, Object[] args) {
                        if (method.getName().endsWith("PlugChange")) {
                            heard.add(method.getName() + " " + args[0]);
                        }
                        return method.getReturnType() == boolean.class ? (Object) false : null;
                    }
                });
        DeviceNotifyImpl.getInstance().addDeviceNotify(library);
        EmulatedLamp.disconnect();
        // Removed right after the disconnect so the shared DeviceNotifyImpl does not keep this
        // listener for other tests.
        DeviceNotifyImpl.getInstance().removeDeviceNotify(library);
        // Expected order: first the disconnect, then the pages' card and disk unplugs, then the
        // library's.
        assertEquals("[disconnected, tf false, usb false, notifyTFCardPlugChange false, notifyUDiskPlugChange false]", heard.toString());
        assertFalse(proxy.isBluetoothConnected());
        // With the lamp gone, asking for the music manager of mode 1 returns false.
        assertFalse(proxy.getBluetoothDeviceMusicManager(1));
    }

    @Override
    public void onTFCardPlugChange(boolean isPlugged) {
        heard.add("tf " + isPlugged);
    }

    @Override
    public void onUDiskPlugChange(boolean isPlugged) {
        heard.add("usb " + isPlugged);
    }

    @Override
    public void onModeChange(int mode) {
        heard.add("mode " + mode);
    }

    @Override
    public void onBluetoothDisconnected() {
        heard.add("disconnected");
    }

    @Override
    public void onMusicManagerReady(BluetoothDeviceMusicManager.IBluetoothDeviceMusicManager manager, int mode) {
        // " usb" is added only when the manager is the lamp's own non-null USB music manager.
        heard.add("ready " + mode + (manager == lamp.getBluetoothDeviceManager().getBluetoothDeviceUsbMusicManager() && manager != null ? " usb" : ""));
    }

    @Override
    public void onMusicManagerReadyFailed(int mode) {
        heard.add("failed " + mode);
    }
}
