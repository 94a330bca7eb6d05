/*
 * Shows Grouping24GPopupWindow for a connected emulated lamp and checks both what it reads from
 * the lamp and how taps change its selection array. LampManager first tells the lamp that group 2
 * is selected, and idle() lets that settle before the popup is built. The popup is then shown
 * against an anchor in a set-up activity, and idle() runs again. Its views are found through
 * Robolectric's latest popup window.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import static com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class Grouping24GPopupWindowTest {

    @After
    public void tearDown() {
        EmulatedLamp.disconnect();
    }

    /** The popup lists the lamp's 2.4G sub-lamps and shows which lamps the lamp says are driven over 2.4G; taps on the main lamp and a sub-lamp change the selection it hands back. */
    @Test
    public void showsTheLampsSelectionAndTakesTheUsersTick() {
        EmulatedLamp.connect("C9:77:00:00:00:03");
        LampManager lampManager = LampManager.getInstance(RuntimeEnvironment.getApplication());
        // Selects index 2 on the lamp; after showing, both getmLampSelected()[2] and the main-lamp
        // box read as checked.
        lampManager.setGroupMainSubColorLamp24G(2);
        idle();
        Activity activity = Robolectric.setupActivity(Activity.class);
        View anchor = new View(activity);
        activity.setContentView(anchor);

        Grouping24GPopupWindow popup = new Grouping24GPopupWindow(activity, 0);
        popup.showAsDropDown(anchor, lampManager);
        idle();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        CheckBox mainLamp = (CheckBox) content.findViewById(R.id.cb_main_lamp);
        ListView subLamps = (ListView) content.findViewById(R.id.lv_child_lamp);
        assertTrue(popup.isShowing());
        // The list holds two sub-lamp rows. The clicks below show that the main-lamp box maps to
        // index 0 of getmLampSelected() and the first row to index 1.
        assertTrue(mainLamp.isChecked());
        assertTrue(popup.getmLampSelected()[2]);
        assertEquals(2, subLamps.getAdapter().getCount());

        // Clicking the checked main lamp clears index 0, and clicking the first row's box, in a
        // view built fresh from the adapter, sets index 1. Index 2, which came from the lamp,
        // stays set.
        mainLamp.performClick();
        subLamps.getAdapter().getView(0, null, subLamps).findViewById(R.id.cb_groupName).performClick();
        assertFalse(popup.getmLampSelected()[0]);
        assertTrue(popup.getmLampSelected()[1]);
        assertTrue(popup.getmLampSelected()[2]);
    }
}
