/*
 * Checks CounterManager's sleep timer with the main-looper clock moved forward in steps. With a
 * lamp connected, the timer halves the lamp's volume by the halfway point and turns the lamp off
 * when it ends. About 2.5 s later the volume goes back to 30. Without a lamp, the phone's music
 * stream is faded and then restored to its starting level. tearDown stops the counter and
 * disconnects, so no timer keeps running into the next test.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampAdapterManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CounterManagerTest {

    @After
    public void tearDown() {
        CounterManager.stop();
        EmulatedLamp.disconnect();
    }

    /** The sleep timer steps the lamp's volume down, turns the lamp off at the end and then gives the volume back. */
    @Test
    public void sleepTimerFadesTheVolumeAndTurnsTheLampOff() {
        EmulatedLamp.connect("C9:A3:00:00:00:71");
        // 30 is the level the lamp should return to after the timer.
        EmulatedLamp.deviceManager().setVolume(30);
        LampAdapterManager.getInstance(RuntimeEnvironment.getApplication()).lampOn();
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        CounterManager counter = CounterManager.getInstance(app, app);

        // A one-unit timer that the steps below show ends between 30.5 s and 60.5 s.
        counter.startCounter(1);
        idle(30500);
        // Halfway through, the volume has dropped from 30 to 15 and the lamp is still on.
        assertEquals(15, EmulatedLamp.deviceManager().getCurrentVolume());
        assertTrue(LampStateManager.getInstance().isLampState());

        idle(30000);
        assertFalse(counter.isSleepMode());
        assertFalse(LampStateManager.getInstance().isLampState());
        // The volume is restored 2.5 s after the timer ends, not at the same moment.
        idle(2500);
        assertEquals(30, EmulatedLamp.deviceManager().getCurrentVolume());
    }

    /** Without a lamp the phone's music volume is faded instead, and given back when the timer ends. */
    @Test
    public void sleepTimerWithoutALampGivesThePhoneVolumeBack() {
        EmulatedLamp.disconnect();
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0);
        // Clearing the static instance makes getInstance build a new counter now that no lamp is
        // connected, not reuse the one from the other test.
        ReflectionHelpers.setStaticField(CounterManager.class, "mInstance", null);
        CounterManager counter = CounterManager.getInstance(app, app);

        counter.startCounter(1);
        idle(60500);
        assertFalse(counter.isSleepMode());
        // The music stream has been faded below its starting 12 by the end.
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < 12);
        idle(2500);
        // 2.5 s after the end, the stream is back at exactly 12.
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
