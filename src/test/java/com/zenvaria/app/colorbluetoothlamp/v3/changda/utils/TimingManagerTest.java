/*
 * Steps TimingManager by hand to check a countdown task. A 2000 ms task loses 1000 per run() and
 * reports the remaining time; on reaching zero it reports stop instead and is removed from the
 * manager.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimingManagerTest {

    /** The sleep timer counts its task down a second a tick, then stops it and drops it. */
    @Test
    public void taskCountsDownThenStops() {
        TimingManager manager = TimingManager.getInstance();
        TimingManager.TimingTask task = new TimingManager.TimingTask(2000);
        final List<String> events = new ArrayList<>();
        task.addCallback(new TimingManager.ProgressCallback() {
            @Override
            public void onProgressChange(int remindTime, int extraNumber) {
                events.add("change " + remindTime);
            }

            @Override
            public void onProgressStop() {
                events.add("stop");
            }
        });
        manager.addTask("sleep", task);
        // Stopped first; the expected events then follow from exactly the two run() calls below.
        manager.stop();

        // First run: 2000 goes to 1000, reported as "change 1000". Second run: 1000 goes to 0,
        // which gives "stop" rather than "change 0" and drops the task held under "sleep".
        manager.run();
        manager.run();

        assertEquals(List.of("change 1000", "stop"), events);
        assertNull(manager.getTask("sleep"));
    }
}
