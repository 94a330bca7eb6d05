/*
 * Checks the radio screen with the emulated lamp connected. Opening the screen switches the lamp's
 * mode to 4 and lists the stations kept in FMCollectDAO. Deleting a row removes it from both the
 * list and the store. The test first deletes whatever queryAll(0) returns and saves two stations
 * of its own, so the counts do not depend on earlier runs. tearDown closes the screens and
 * disconnects the lamp.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.FMCollectBuilder;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.FMCollectDAO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FMActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
        EmulatedLamp.disconnect();
    }

    /** The radio screen turns the lamp to its radio and lists the kept stations; a deleted one goes. */
    @Test
    public void theLampPlaysRadioAndAStationCanBeDeleted() {
        // Connected before the screen opens, so the screen finds a lamp to switch.
        EmulatedLamp.connect("C9:70:21:00:00:09");
        FMCollectDAO dao = FMCollectDAO.getDao(RuntimeEnvironment.getApplication());
        for (FMCollectBuilder.FMBean kept : dao.queryAll(0)) {
            dao.delete(kept);
        }
        dao.saveOrUpdate(new FMCollectBuilder.FMBean(1017, 0));
        dao.saveOrUpdate(new FMCollectBuilder.FMBean(886, 0));

        FMActivity screen = Screens.open(FMActivity.class, null);
        // Lets the mode change reach the device manager before getMode is read.
        EmulatedLamp.idle();
        assertEquals(4, EmulatedLamp.deviceManager().getMode());
        ListView list = (ListView) screen.findViewById(R.id.lv_fm_list);
        assertEquals(2, list.getAdapter().getCount());

        // Since 1017 is what remains, row 0 must have held 886, the second station saved. The list
        // therefore does not follow the saving order.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_fm_delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("[1017]", frequencies(dao));
    }

    /**
     * Lists the frequencies that queryAll(0) returns as text such as [1017], with a comma before
     * every entry after the first.
     */
    private static String frequencies(FMCollectDAO dao) {
        StringBuilder text = new StringBuilder("[");
        for (FMCollectBuilder.FMBean bean : dao.queryAll(0)) {
            text.append(text.length() > 1 ? ", " : "").append(bean.getFrequency());
        }
        return text.append("]").toString();
    }
}
