/*
 * Checks the equalizer screen's mode list and band seek bars. At start the first mode is checked
 * and the bands are disabled at 12. Picking the last row, the custom mode, enables the bands. A
 * band value set there comes back together with the mode when the screen opens again.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.SeekBar;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EqualizerDeviceActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The mode picked and the custom bands are kept; the bands move in the custom mode only. */
    @Test
    public void theModeAndCustomBandsAreKept() {
        EqualizerDeviceActivity screen = Screens.open(EqualizerDeviceActivity.class, null);
        ListView modes = (ListView) screen.findViewById(R.id.lv_eq_modes);
        SeekBar low = (SeekBar) screen.findViewById(R.id.sb_eq_low);
        assertEquals(0, modes.getCheckedItemPosition());
        assertFalse(low.isEnabled());
        // The low band starts at 12. The high band is expected to read 12 again after reopening,
        // since only the low band is moved.
        assertEquals(12, low.getProgress());

        // The custom mode is taken to be the last row, whatever the number of modes.
        int custom = modes.getAdapter().getCount() - 1;
        modes.performItemClick(null, custom, custom);
        assertTrue(low.isEnabled());
        low.setProgress(20);
        // setProgress does not call onStopTrackingTouch, so the end of the drag is sent by hand.
        // The test relies on this call to keep the value 20.
        screen.onStopTrackingTouch(low);

        EqualizerDeviceActivity again = Screens.open(EqualizerDeviceActivity.class, null);
        assertEquals(custom, ((ListView) again.findViewById(R.id.lv_eq_modes)).getCheckedItemPosition());
        assertEquals(20, ((SeekBar) again.findViewById(R.id.sb_eq_low)).getProgress());
        assertEquals(12, ((SeekBar) again.findViewById(R.id.sb_eq_high)).getProgress());
    }
}
