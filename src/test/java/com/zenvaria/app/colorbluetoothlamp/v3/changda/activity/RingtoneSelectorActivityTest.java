/*
 * Robolectric tests of the ring picker screen, both fed songs by a fake media provider registered
 * under the MediaStore authority. The first waits for the list to fill, picks the "Alpha" song,
 * turns on the weather report, answers the city picker it opens, goes back, and checks the
 * AlarmRingBean in the result intent. The second holds the song query on a latch, destroys the
 * screen, then releases the query and runs the main looper so the late scan result meets a closed
 * screen.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.elvilio.musiclibrary.media.OwnPlayer;
import com.sysazo.lib.playerengine.core.local.LocalPlayerTest;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmRingBean;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.IShowContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RingtoneSelectorActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** A phone song picked as the ring, with the weather report of a chosen city, goes back to the alarm. */
    @Test
    public void aSongAndTheWeatherCityGoBackToTheAlarm() throws InterruptedException {
        // Robolectric routes the screen's MediaStore queries to this provider, which supplies the
        // path and name the final assertion expects.
        Robolectric.setupContentProvider(LocalPlayerTest.MediaProvider.class, MediaStore.AUTHORITY);
        AlarmRingBean ring = new AlarmRingBean();
        ring.setAlarm_id(9);
        // The bean goes in under "extraRing", the same key the result is read back from.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingtoneSelectorActivity.class).putExtra("extraRing", ring);
        RingtoneSelectorActivity screen = Screens.open(RingtoneSelectorActivity.class, intent);
        ListView songs = (ListView) screen.findViewById(R.id.lv_ring_list);
        // Waits up to 300 rounds of 10 ms, about 3 s, for at least two songs, idling the main
        // looper each round so work posted there runs; after 300 rounds it goes on regardless.
        for (int i = 0; i < 300 && (songs.getAdapter() == null || songs.getAdapter().getCount() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Stays -1 if no entry shows "Alpha"; when several do, the last one found is kept.
        int alpha = -1;
        for (int i = 0; i < songs.getAdapter().getCount(); i++) {
            if ("Alpha".equals(((IShowContent) songs.getAdapter().getItem(i)).getShowContent())) {
                alpha = i;
            }
        }
        // No row view is passed, and the index serves as both position and id.
        songs.performItemClick(null, alpha, alpha);

        // The weather switch is expected to start the city picker for a result, and the shadow
        // records that intent without launching it.
        screen.findViewById(R.id.cb_alarm_toggle).performClick();
        Intent citySelector = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CitySelectorActivity.class.getName(), citySelector.getComponent().getClassName());
        // Feeds the screen RESULT_OK with the city name, as if the picker had returned.
        shadowOf(screen).receiveResult(citySelector, Activity.RESULT_OK, new Intent().putExtra("extraCityName", "杭州"));
        // The result read next is expected to be set when back is pressed.
        screen.onBackPressed();

        AlarmRingBean chosen = (AlarmRingBean) shadowOf(screen).getResultIntent().getSerializableExtra("extraRing");
        // All four fields are joined into one string, so a single mismatch shows them all: song
        // path, song name, weather on, and the city from the picker.
        assertEquals("/sdcard/Music/a.mp3 Alpha true 杭州", chosen.getMusicPath() + " " + chosen.getMusicName() + " "
                + chosen.isWeatherOpen() + " " + chosen.getCityName());
    }

    /** The ring screen closed before the phone's songs are listed leaves the app running. */
    @Test
    public void closedBeforeTheSongsAreListed() throws InterruptedException {
        OwnPlayer.getInstance(RuntimeEnvironment.getApplication()).release();
        // With this provider the screen's song query blocks until SCAN is counted down, or for 5 s
        // at most.
        Robolectric.setupContentProvider(HeldMediaProvider.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingtoneSelectorActivity.class).putExtra("extraRing", new AlarmRingBean());
        // The screen is set up and then paused, stopped and destroyed while its query is still
        // waiting.
        Robolectric.buildActivity(RingtoneSelectorActivity.class, intent).setup().pause().stop().destroy();
        // The query is released only after destroy, so the scan finishes after the screen is gone.
        HeldMediaProvider.SCAN.countDown();
        // Runs the main looper for about a second so the late result is delivered; the test
        // asserts nothing and passes if no exception escapes.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The phone's songs, handed to the scan only once the test lets it go on. */
    public static class HeldMediaProvider extends LocalPlayerTest.MediaProvider {
        /**
         * A static latch with count 1, so once it reaches zero every later query in the same run
         * goes straight through.
         */
        static final CountDownLatch SCAN = new CountDownLatch(1);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            try {
                // The await result is ignored, so after 5 s the query runs even without a
                // countDown; on interrupt the flag is restored and the query still runs.
                SCAN.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return super.query(uri, projection, selection, args, sortOrder);
        }
    }
}
