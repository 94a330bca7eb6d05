/*
 * Checks the application class in three areas: the static lamp-type and mode listeners, which an
 * emulated lamp connection feeds; the static address filter; and the crash handler, which writes
 * crash files under the app's files folder and passes each crash on. Listeners set here are static
 * on the application class, so tear-down removes them and disconnects the lamp before the next
 * test.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.application;

import static com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.CrashHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomApplicationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    /**
     * Records each lamp-type change as "type", so that connecting and disconnecting can each be
     * checked for one.
     */
    private final CustomApplication.OnLampTypeChange typeChange = new CustomApplication.OnLampTypeChange() {
        @Override
        public void onTypeChange() {
            heard.add("type");
        }
    };

    @After
    public void tearDown() {
        CustomApplication.removeLampTypeChange(typeChange);
        CustomApplication.sOnModeChangeListener = null;
        EmulatedLamp.disconnect();
    }

    /** The manifest's application starts with its SDK stand-ins; the lamp's connection and modes reach its shared state. */
    @Test
    public void lampConnectionAndModeReachTheSharedState() {
        assertTrue(app instanceof CustomApplication);
        CustomApplication.addLampTypeChange(typeChange);
        CustomApplication.sOnModeChangeListener = new CustomApplication.OnModeChangeListener() {
            @Override
            public void onModeChange(int mode) {
                // Writes both the value handed to the listener and getMode() at that moment; "mode
                // 3 3" shows that the shared mode was already updated when the listener ran.
                heard.add("mode " + mode + " " + CustomApplication.getMode());
            }
        };

        EmulatedLamp.connect("C9:77:00:00:00:01");
        // Checked straight after connect, with no idle in between.
        assertTrue(heard.contains("type"));
        BluetoothDeviceManagerProxy.getInstance(app).changeToLineIn();
        idle();
        assertEquals("mode 3 3", heard.get(heard.size() - 1));

        heard.clear();
        EmulatedLamp.disconnect();
        assertTrue(heard.contains("type"));
    }

    /** Only lamps of the accepted address ranges match, whatever the length of their prefix. */
    @Test
    public void onlyAcceptedLampAddressesMatch() {
        assertTrue(CustomApplication.matchMACAddress("C9:70:21:00:00:01"));
        assertTrue(CustomApplication.matchMACAddress("C9:A3:10:00:00:01"));
        assertFalse(CustomApplication.matchMACAddress("C9:70:22:00:00:01"));
        // A null address gives false rather than an exception.
        assertFalse(CustomApplication.matchMACAddress(null));
    }

    /** A crash is written to the app's crash folder and still reaches the handler set before, also after a second start. */
    @Test
    public void crashIsLoggedAndPassedOn() throws Exception {
        // Kept so the finally block restores the process-wide default handler whatever the test
        // does.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        final List<Throwable> passedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                passedOn.add(ex);
            }
        });
        try {
            // Even after init runs twice, a crash is passed on exactly once, as the count of 1
            // below checks.
            CrashHandler.getInstance().init(app);
            CrashHandler.getInstance().init(app);
            IllegalStateException crash = new IllegalStateException("lamp gone");
            // Calls the installed handler directly on the test thread instead of throwing, so the
            // test keeps running.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);

            assertEquals(1, passedOn.size());
            assertSame(crash, passedOn.get(0));
            // Exactly one file under files/crash holds the message.
            File[] logs = new File(app.getFilesDir(), "crash").listFiles();
            assertEquals(1, logs.length);
            assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8).contains("lamp gone"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
