/*
 * Opens the colour selector with a colour and a brightness in its intent, then checks that the
 * emulated lamp shows the dimmed colour and that the screen hands back the values it was given.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampStateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LightSelectorActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
        EmulatedLamp.disconnect();
    }

    /** The colour the selector opens with goes to the lamp, and it is handed back when the screen closes. */
    @Test
    public void theChosenColourGoesToTheLampAndBack() {
        EmulatedLamp.connect("C9:70:21:00:00:06");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LightSelectorActivity.class)
                .putExtra("type", 0).putExtra("color", Color.BLUE).putExtra("bright", 200);
        LightSelectorActivity screen = Screens.open(LightSelectorActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // this lamp has no colour brightness of its own, so the brightness dims the colour
        LampStateManager lamp = LampStateManager.getInstance();
        assertEquals("0 0 200", lamp.getRed() + " " + lamp.getGreen() + " " + lamp.getBlue());

        // Leaving by back sets the result read below, with the code RESULT_OK.
        screen.onBackPressed();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The colour is compared as the int value of Color.BLUE, so the handed-back extra must be
        // the undimmed colour, unlike what the lamp shows.
        assertEquals("0 " + Color.BLUE + " 200", result.getIntExtra("type", -1) + " "
                + result.getIntExtra("color", -1) + " " + result.getIntExtra("bright", -1));
    }
}
