/*
 * Checks that the spoken "brighter" keyword handled by SpeechLampController starts from the lamp's
 * reported brightness. White brightness 10 is set through LampAdapterManager and idle() lets the
 * lamp report it; the keyword is then parsed, idle() runs again, and the new level is read from
 * LampStateManager.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly;

import static com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp.idle;
import static org.junit.Assert.assertEquals;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampStateManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampAdapterManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpeechLampControllerTest {

    @After
    public void tearDown() {
        EmulatedLamp.disconnect();
    }

    /** "Brighter" starts from the brightness the lamp last reported. */
    @Test
    public void brighterStepsUpFromTheReportedBrightness() {
        EmulatedLamp.connect("C9:A3:00:00:00:05");
        // Starting from 10, one spoken step ends at 14, so one step adds 4 here. Without the
        // idle() between, the controller could start from a brightness the lamp had not yet
        // reported.
        LampAdapterManager.getInstance(RuntimeEnvironment.getApplication()).setBrightness(10);
        idle();

        new SpeechLampController(RuntimeEnvironment.getApplication()).parseKeyWord("亮一点");
        idle();

        assertEquals(14, LampStateManager.getInstance().getWhiteBrightness());
    }
}
