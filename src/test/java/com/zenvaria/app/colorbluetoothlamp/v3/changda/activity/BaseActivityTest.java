/*
 * Tests the shared BaseActivity behaviour through ScreenActivity, a minimal subclass that records
 * its setup steps and handles alarms like the app's screens. open() builds and sets up a screen
 * through Robolectric and keeps its controller so that tearDown can pause, stop and destroy it.
 * MySubject, reached as a singleton, reports the last opened screen as its top and relays alarms
 * to the open screens. The tests cover the setup order and screen stack, the alarm prompt on the
 * front screen, and the title back button and network check.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.listeners.MySubject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A lamp screen as the app's screens are written: it reacts to the alarm only while in front. */
    public static class ScreenActivity extends BaseActivity {
        /**
         * Filled by the overridden setup hooks. The test compares it as one string, so both the
         * labels and their order are part of the assertion.
         */
        final List<String> steps = new ArrayList<>();

        @Override
        public int getLayoutId() {
            steps.add("layout");
            // A platform layout containing android.R.id.text1, so that initUI can tell whether the
            // layout was already inflated when it runs.
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void initBase() {
            steps.add("base");
        }

        @Override
        public void initUI() {
            // Logs "ui true" only if the layout is already set, which proves getLayoutId is
            // applied before initUI.
            steps.add("ui " + (findViewById(android.R.id.text1) != null));
        }

        @Override
        public void initData() {
            steps.add("data");
        }

        @Override
        public void initListener() {
            steps.add("listener");
        }

        @Override
        public void updateConnectState() {
        }

        @Override
        public void updateAlarm(int state) {
            // Every open screen receives the alarm, but only the one CustomApplication reports as
            // current reacts, so a single prompt shows. State 1 raises the prompt and any other
            // state dismisses it.
            if (CustomApplication.getActivity() == this) {
                if (state == 1) {
                    createAlarmToast();
                } else {
                    dismissAlarmDialog();
                }
            }
        }
    }

    /**
     * Controllers for the screens opened in a test. They are destroyed in tearDown so the screens
     * do not carry over into the next test.
     */
    private final List<ActivityController<ScreenActivity>> opened = new ArrayList<>();

    private ScreenActivity open() {
        ActivityController<ScreenActivity> controller = Robolectric.buildActivity(ScreenActivity.class).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<ScreenActivity> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** Screens are built through their four steps and kept in opening order until they are destroyed. */
    @Test
    public void screensAreKeptInOpeningOrder() {
        ScreenActivity main = open();
        ScreenActivity above = open();
        MySubject subject = MySubject.getSubject();

        assertEquals("[layout, base, ui true, data, listener]", main.steps.toString());
        assertSame(above, subject.getTopActivity());
        assertFalse(subject.isOnlyActivity(main));
        // Finishes the screen opened above main and leaves main open, so main becomes the top
        // again.
        subject.clearAboveMainActivity();
        assertTrue(above.isFinishing());
        assertFalse(main.isFinishing());
        assertSame(main, subject.getTopActivity());
        // Taking the controller out of opened keeps tearDown from destroying this screen a second
        // time. After the destroy, main is the only screen left.
        opened.remove(1).pause().stop().destroy();
        assertTrue(subject.isOnlyActivity(main));
    }

    /** The lamp's alarm prompt shows on the screen in front only, and goes when the alarm stops. */
    @Test
    public void alarmPromptShowsOnTheScreenInFront() {
        open();
        open();

        // Two screens are open, yet exactly one prompt is shown: the one belonging to the front
        // screen.
        MySubject.getSubject().noticeAlarm(1);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());

        MySubject.getSubject().noticeAlarm(0);
        assertFalse(prompt.isShowing());
    }

    /** The title's back button closes the screen; without a network the check says so. */
    @Test
    public void titleBackAndNetworkCheck() {
        ScreenActivity screen = open();
        ConnectivityManager connectivity = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, checkNetwork returns false either way. Its flag only decides
        // whether a toast also shows the no-network text.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        assertFalse(screen.checkNetwork(false));
        assertNull(ShadowToast.getLatestToast());
        assertFalse(screen.checkNetwork(true));
        assertEquals(screen.getString(R.string.text_no_network), ShadowToast.getTextOfLatestToast());

        // A bare view with the back button's id is enough, because onClick acts on the view's id
        // here.
        View back = new View(screen);
        back.setId(R.id.left_btn);
        screen.onClick(back);
        assertTrue(screen.isFinishing());
    }
}
