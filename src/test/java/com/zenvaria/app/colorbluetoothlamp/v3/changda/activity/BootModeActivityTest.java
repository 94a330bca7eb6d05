/*
 * Checks the power-on mode screen. It has three rows, each with its own check mark, and only the
 * tapped row's mark is visible. The choice is still shown when the screen is opened again. Screens
 * opens and keeps track of the activities, and closeAll in tearDown closes them.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootModeActivityTest {

    /**
     * Row order used by checked(), so each expected string reads last state, light on, light off.
     */
    private static final int[] ROWS = {R.id.lomv_last_state, R.id.lomv_light_on, R.id.lomv_light_off};

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** A tapped power-on mode is the only one checked, and is checked again when the screen reopens. */
    @Test
    public void theTappedModeIsCheckedAndKept() {
        BootModeActivity screen = Screens.open(BootModeActivity.class, null);
        // On first opening, only the last-state row shows its mark.
        assertEquals("[true, false, false]", checked(screen));

        screen.findViewById(R.id.lomv_light_off).performClick();
        assertEquals("[false, false, true]", checked(screen));

        // A second instance must read the stored choice back, because it shares no views with the
        // first instance.
        assertEquals("[false, false, true]", checked(Screens.open(BootModeActivity.class, null)));
    }

    /**
     * Joins the visibility of each row's check mark into text such as [false, false, true], in
     * ROWS order.
     */
    private static String checked(BootModeActivity screen) {
        StringBuilder rows = new StringBuilder();
        for (int id : ROWS) {
            boolean on = screen.findViewById(id).findViewById(R.id.iv_mode_check).getVisibility() == View.VISIBLE;
            rows.append(rows.length() == 0 ? "[" : ", ").append(on);
        }
        return rows.append("]").toString();
    }
}
