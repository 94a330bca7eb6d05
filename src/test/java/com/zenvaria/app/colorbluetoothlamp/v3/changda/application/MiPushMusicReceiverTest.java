/*
 * Checks that a clicked push message, sent as a broadcast, makes the app start the main activity
 * with the song attached, and that an activity built from that intent opens on its music page. The
 * test sends the broadcast and runs the main looper so the receiver gets it. It then reads the
 * next started activity from the shadow application, sets up the activity with that exact intent
 * and checks the pager.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.application;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.MainActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.MainActivityTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MiPushMusicReceiverTest {

    /**
     * Kept in a field so tearDown can close the activity this test built; it is still null if the
     * test stops before the activity is set up.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        MainActivityTest.close(controller);
    }

    /** A tapped push with a song opens the main screen on its music page. */
    @Test
    public void tappedPushOpensTheMusicPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(PushMessageReceiver.ACTION_MESSAGE_CLICKED).setPackage(app.getPackageName());
        // The JSON is passed as the message content; the test checks only the title that comes
        // back in the extra, not how the fields are read.
        push.putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("Night songs", "{\"id\":\"7\",\"linkType\":\"1\"}"));
        app.sendBroadcast(push);
        // The broadcast is delivered through the main looper, so the receiver does not run until
        // the looper idles.
        idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        MiPushMusicReceiver.PushMusic music = (MiPushMusicReceiver.PushMusic) opened.getSerializableExtra(MiPushMusicReceiver.EXTRA_PUSH_MUSIC);
        assertEquals("Night songs", music.getTitle());

        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Building the activity from the captured intent replays what the receiver sent, so the
        // page chosen depends only on the extras it carried.
        controller = Robolectric.buildActivity(MainActivity.class, opened).setup();
        idle();
        // The test treats pager index 1 as the music page.
        assertEquals(1, ((ViewPager) controller.get().findViewById(R.id.viewPager)).getCurrentItem());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
