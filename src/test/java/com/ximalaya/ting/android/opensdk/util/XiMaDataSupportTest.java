/*
 * Exercises XiMaDataSupport's background save, updateAll and findAll on a small PlayHistory row
 * type. Each call gets a callback from collect() that appends its result to one shared list.
 * idleUntilResults then pumps the main looper until the list reaches the expected length. Results
 * are read back by index in call order, so each call must be awaited before the next one starts.
 */
package com.ximalaya.ting.android.opensdk.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XiMaDataSupportTest {

    /**
     * Row type stored by the test. id is read after save and passed to findAll, so the save is
     * expected to fill it in.
     */
    public static class PlayHistory extends XiMaDataSupport {
        private long id;
        private String title;
        private int position;

        PlayHistory() {
        }

        PlayHistory(String title, int position) {
            this.title = title;
            this.position = position;
        }
    }

    /**
     * Shared by every callback in the test, in the order results arrive. JUnit makes a new test
     * instance for each test method, so the list starts empty each time.
     */
    private final List<Object> results = new ArrayList<>();

    private <T> IDbDataCallBack<T> collect() {
        return new IDbDataCallBack<T>() {
            @Override
            public void onResult(T result) {
                results.add(result);
            }
        };
    }

    /**
     * Idles the main looper so posted callbacks run, and sleeps 5 ms between rounds so the
     * background work can progress. It gives up after 10 s, and the closing assert then fails with
     * the size actually reached.
     */
    private void idleUntilResults(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(count, results.size());
    }

    /** Saves, updates and reads rows off the main thread, each result reaching its callback. */
    @Test
    public void savesUpdatesAndFindsInTheBackground() throws Exception {
        PlayHistory first = new PlayHistory("first", 10);
        first.save(this.<Boolean>collect());
        idleUntilResults(1);
        new PlayHistory("second", 20).save(this.<Boolean>collect());
        idleUntilResults(2);
        assertEquals(List.of(true, true), results);

        ContentValues values = new ContentValues();
        values.put("position", 99);
        // Sets position 99 on rows whose title is "second"; the callback gets the changed row
        // count, 1 here. The where clause picks the row, not the instance the method is called on.
        first.updateAll(this.<Integer>collect(), PlayHistory.class, values, "title = ?", "second");
        idleUntilResults(3);
        assertEquals(1, results.get(2));

        // With first.id as the trailing argument, only the first saved row comes back, still with
        // title "first" and position 10.
        first.findAll(this.<List<PlayHistory>>collect(), PlayHistory.class, false, first.id);
        idleUntilResults(4);
        List<PlayHistory> found = (List<PlayHistory>) results.get(3);
        assertEquals(1, found.size());
        assertEquals("first", found.get(0).title);
        assertEquals(10, found.get(0).position);

        // With no ids both rows come back, and the one at index 1 carries the updated position 99.
        first.findAll(this.<List<PlayHistory>>collect(), PlayHistory.class, false);
        idleUntilResults(5);
        found = (List<PlayHistory>) results.get(4);
        assertEquals(2, found.size());
        assertEquals(99, found.get(1).position);
    }
}
