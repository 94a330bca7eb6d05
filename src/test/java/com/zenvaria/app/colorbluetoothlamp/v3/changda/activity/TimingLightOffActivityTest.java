/*
 * Drives the sleep-timer screen against an emulated lamp that each test connects and switches on,
 * then moves the main looper's clock up to or past the timer's end. One test checks that the lamp
 * is still on a minute before the end, and that just after the end it is off, in mode 98, with the
 * screen finishing; the other checks the toast shown when no time is chosen and that a second
 * press of the confirm button stops a running timer.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampStateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimingLightOffActivityTest {

    @Before
    public void setUp() {
        EmulatedLamp.connect("C9:70:21:00:00:0B");
        LampManager.getInstance(RuntimeEnvironment.getApplication()).lampOn();
        // Runs queued work so the on command reaches the lamp before any screen opens.
        idle();
    }

    @After
    public void tearDown() {
        // Closes every screen the test opened before the lamp goes away.
        Screens.closeAll();
        EmulatedLamp.disconnect();
    }

    /** A 30 minute sleep timer turns the lamp off and puts it to sleep at its end. */
    @Test
    public void theTimerTurnsTheLampOffAtTheEnd() {
        TimingLightOffActivity screen = Screens.open(TimingLightOffActivity.class, null);
        screen.findViewById(R.id.rb_timing_30).performClick();
        screen.findViewById(R.id.btn_timing_ok).performClick();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertTrue(LampStateManager.getInstance().isLampState());
        // 29 minutes plus 1 minute 3 seconds puts the clock at 30:03, three seconds past the 30
        // minute end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1).plusSeconds(3));

        assertFalse(LampStateManager.getInstance().isLampState());
        assertEquals(98, EmulatedLamp.deviceManager().getMode());
        assertTrue(screen.isFinishing());
    }

    /** Without a time nothing starts; a timer cancelled before its end leaves the lamp on. */
    @Test
    public void noTimeOrACancelledTimerLeavesTheLampOn() {
        TimingLightOffActivity screen = Screens.open(TimingLightOffActivity.class, null);
        screen.findViewById(R.id.btn_timing_ok).performClick();
        assertEquals(screen.getString(R.string.tip_please_select_the_power_off_time), ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.rb_timing_45).performClick();
        screen.findViewById(R.id.btn_timing_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // Pressed again ten minutes in, the same button stops the timer: 10 plus 40 is 50 minutes,
        // past the 45 minute end, so a timer still running would have turned the lamp off before
        // the check below.
        screen.findViewById(R.id.btn_timing_ok).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(40));

        assertTrue(LampStateManager.getInstance().isLampState());
        assertFalse(screen.isFinishing());
    }
}
