/*
 * Drives the RF433 group manager screen against an emulated lamp and reads the outcome back from
 * the screen's group list. Groups are held by the shared lamp manager, so each test empties them
 * before it starts, and tearDown empties them again and disconnects the lamp. The helpers groups
 * and row look only at the data rows of the list and skip its footer rows. groups also sorts the
 * names, so the list's own order never matters to an assertion.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.GroupingRF433PopupWindow;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceGroupSubInfoEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupManagerRF433ActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
        // The lamp manager is one for the whole app, so groups left here would be listed by the
        // next test.
        LampManager.getInstance(RuntimeEnvironment.getApplication()).deleteAllGroupSubColorLampRF433();
        EmulatedLamp.disconnect();
    }

    /** A group renamed and another deleted on the screen are so on the lamp, and the list shows it. */
    @Test
    public void renameAndDeleteReachTheLamp() {
        EmulatedLamp.connect("C9:70:21:00:00:07");
        LampManager lampManager = LampManager.getInstance(RuntimeEnvironment.getApplication());
        // Emptied before adding, so that only the two groups added below are listed.
        lampManager.deleteAllGroupSubColorLampRF433();
        lampManager.addGroupSubColorLampRF433(2, "Desk");
        lampManager.addGroupSubColorLampRF433(3, "Bed");
        idle();
        GroupManagerRF433Activity screen = Screens.open(GroupManagerRF433Activity.class, null);
        idle();
        ListView list = (ListView) screen.findViewById(R.id.lv_group_list);
        assertEquals("[Bed, Desk]", groups(list));

        // row builds a fresh view for the matching group; the rename button on it opens the dialog
        // that is then read back as the latest dialog.
        row(list, "Desk").findViewById(R.id.btn_update_groupname).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_dialog_name)).setText("Sofa");
        rename.findViewById(R.id.btn_dialog_ok).performClick();
        // One second of main-looper time passes after the rename before the delete is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        row(list, "Bed").findViewById(R.id.btn_delete_groupname).performClick();
        // The delete asks for confirmation in a dialog of its own, confirmed here with its ok
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        idle();

        assertEquals("[Sofa]", groups(list));
    }

    /** Two groups created on the screen take two slots of the lamp: both are listed there and in the title's group selector. */
    @Test
    public void twoNewGroupsAreBothKept() {
        EmulatedLamp.connect("C9:70:21:00:00:08");
        LampManager lampManager = LampManager.getInstance(RuntimeEnvironment.getApplication());
        lampManager.deleteAllGroupSubColorLampRF433();
        GroupManagerRF433Activity screen = Screens.open(GroupManagerRF433Activity.class, null);
        idle();
        ListView list = (ListView) screen.findViewById(R.id.lv_group_list);

        for (String name : new String[]{"Desk", "Bed"}) {
            // The row at the last adapter position starts a new group. The name is then typed, the
            // two next presses and the done press step through the creation, and the looper runs
            // before the next name is started.
            list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
            ((EditText) screen.findViewById(R.id.et_groupname)).setText(name);
            screen.findViewById(R.id.btn_next).performClick();
            screen.findViewById(R.id.btn_next).performClick();
            screen.findViewById(R.id.btn_done).performClick();
            idle();
        }

        assertEquals("[Bed, Desk]", groups(list));
        // A group selector popup is opened over the title with the same lamp manager, and its
        // child lamp list must hold one row for each group created.
        new GroupingRF433PopupWindow(screen, 0).showAsDropDown(screen.findViewById(R.id.titleView), lampManager);
        idle();
        ListView selector = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_child_lamp);
        assertEquals(2, selector.getAdapter().getCount());
    }

    /** The names listed, in alphabetical order (the list keeps no order of its own). */
    private static String groups(ListView list) {
        List<String> names = new ArrayList<>();
        // The adapter count includes footer views, so they are subtracted to keep the loop on
        // group entities; casting a footer item to the entity type would fail.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            names.add(((BluetoothDeviceGroupSubInfoEntity) list.getAdapter().getItem(i)).getName());
        }
        Collections.sort(names);
        return names.toString();
    }

    private static View row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            if (name.equals(((BluetoothDeviceGroupSubInfoEntity) list.getAdapter().getItem(i)).getName())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        // Fails the test with the missing name instead of returning null.
        throw new AssertionError("no group " + name);
    }
}
