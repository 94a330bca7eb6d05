/*
 * Checks that the CommandSendFilter singleton runs the first command at once and, within its
 * interval, keeps only the latest one to run when main-looper time advances. Time is stepped by
 * hand on Robolectric's main looper.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommandSendFilterTest {

    private final List<String> sent = new ArrayList<>();

    private Runnable command(final String name) {
        return new Runnable() {
            @Override
            public void run() {
                sent.add(name);
            }
        };
    }

    /** A drag's commands: the first goes at once, within the interval only the latest is kept. */
    @Test
    public void onlyTheLatestCommandOfAnIntervalIsSent() {
        CommandSendFilter filter = CommandSendFilter.getInstance();
        // Advancing a second first moves past any earlier interval, so red is sent immediately.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        filter.setRunnable(command("red"));
        filter.setRunnable(command("orange"));
        filter.setRunnable(command("yellow"));
        assertEquals("[red]", sent.toString());

        // After 500 ms only yellow, the latest command, has run; orange was replaced by it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("[red, yellow]", sent.toString());

        filter.setRunnable(command("green"));
        // cancel drops the pending green, so a further second sends nothing.
        filter.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[red, yellow]", sent.toString());
    }
}
