/*
 * Robolectric test of the intro sound trial, with a LocalServer answering /getsubject and
 * ShadowMediaPlayer given fixed media info for the sample URL. The test starts
 * ExperienceSoundFragment in IntroActivity, waits for the first title, dismisses the tip dialog,
 * and checks title, duration, progress and the passage list. It then moves to the second song,
 * which has no readable passages, and finishes the trial through its confirm dialog, checking that
 * the score dialog shows.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorbedex.umengsocial.retrofit.LocalServer;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.IntroActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExperienceSoundFragmentTest {

    /**
     * This URL is never fetched, because ShadowMediaPlayer serves it from the info registered in
     * setUp.
     */
    private static final String SONG = "http://localhost/sample.mp3";
    private LocalServer server;
    private ActivityController<IntroActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // Set before the activity is built, so the server's address is in place when the activity
        // starts.
        System.setProperty("intro.server.url", server.url());
        // MediaInfo takes a 60000 ms duration and a 0 ms preparation delay, so preparing completes
        // at once and the total reads 01:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
    }

    /** The sound test plays the server's sample songs with their passages, none for a song whose passages can't be read; ending it early shows the score. */
    @Test
    public void playsTheSampleSongsAndScoresOnFinish() throws Exception {
        // The description is JSON carried inside a JSON string and escaped twice: \\\" in Java
        // becomes \" in the response and " once parsed. It yields a list of two passages, at 0 and
        // 20 seconds.
        String description = "{\\\"abstract\\\":\\\"Strings and drums\\\",\\\"musicList\\\":[{\\\"time\\\":0,\\\"soundDes\\\":\\\"Bass\\\",\\\"feelDes\\\":\\\"Warm\\\"},"
                + "{\\\"time\\\":20,\\\"soundDes\\\":\\\"Voice\\\",\\\"feelDes\\\":\\\"Clear\\\"}]}";
        // Wraps the songs in content.result and content.data.list. The second song's musicList is
        // the string "none" instead of an array, which is the unreadable case expected to give
        // zero passages.
        server.answer("/getsubject", "{\"content\":{\"result\":{\"success\":true,\"status\":\"0\"},\"data\":{\"list\":["
                + "{\"name\":\"Sample\",\"artist\":\"Band\",\"audioUrl\":\"" + SONG + "\",\"description\":\"" + description + "\"},"
                + "{\"name\":\"Solo\",\"artist\":\"Band\",\"audioUrl\":\"" + SONG + "\",\"description\":\"{\\\"abstract\\\":\\\"Piano\\\",\\\"musicList\\\":\\\"none\\\"}\"}]}}}");
        controller = Robolectric.buildActivity(IntroActivity.class).setup();
        IntroActivity intro = controller.get();
        intro.startFragment(new ExperienceSoundFragment());
        idle(0);
        Dialog tip = ShadowDialog.getLatestDialog();
        TextView title = (TextView) intro.findViewById(R.id.tv_music_title);
        // Polls up to 100 times with real 20 ms sleeps, about 2 s, because the server answer needs
        // wall-clock time to arrive.
        for (int i = 0; i < 100 && title.length() == 0; i++) {
            Thread.sleep(20);
            idle(0);
        }
        // The tip dialog is closed first; idling 2 s of looper time then lets playback start and
        // the progress move past 00:00.
        tip.findViewById(R.id.btn_dialog_ok).performClick();
        idle(2);

        assertEquals("Sample", title.getText().toString());
        assertEquals("01:00", ((TextView) intro.findViewById(R.id.tv_music_total)).getText().toString());
        assertNotEquals("00:00", ((TextView) intro.findViewById(R.id.tv_music_progress)).getText().toString());
        // The two entries are the two passages parsed from the first song's description.
        assertEquals(2, ((RecyclerView) intro.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertTrue(server.requests.get(0).startsWith("/getsubject?id="));

        // Moves to the next song, "Solo", whose passages cannot be read, so the list empties.
        intro.findViewById(R.id.right_btn1).performClick();
        idle(2);
        assertEquals("Solo", title.getText().toString());
        assertEquals(0, ((RecyclerView) intro.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        intro.findViewById(R.id.btn_finish_audio_trying).performClick();
        // The first latest dialog is the finish confirmation; after its OK, the latest dialog is
        // the score dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        Dialog score = ShadowDialog.getLatestDialog();
        assertTrue(score.isShowing());
        assertTrue(score.findViewById(R.id.btn_goto_main) != null);
    }

    /**
     * idleFor advances the main looper clock by the given seconds and runs the tasks that fall
     * due; with 0 it runs only the tasks already due.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
