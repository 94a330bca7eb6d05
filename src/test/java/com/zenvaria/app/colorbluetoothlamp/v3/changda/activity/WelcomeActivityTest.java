package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorbedex.umengsocial.retrofit.LocalServer;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.IntroActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    private final Locale locale = Locale.getDefault();
    private Application app;
    private PreferenceUtil preference;
    private LocalServer adServer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        preference = PreferenceUtil.getIntance(app);
        adServer = new LocalServer();
        System.setProperty("ad.server.url", adServer.url());
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        adServer.stop();
    }

    /** The app starts on the splash; on a first simplified-Chinese run it goes on to the intro, later to the main screen. */
    @Test
    public void chineseRunsGoToTheIntroFirstThenToTheMainScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);

        preference.setLaunchedIntroPage(app, true);
        assertEquals(IntroActivity.class.getName(), nextScreen(launch));

        preference.setLaunchedIntroPage(app, false);
        assertEquals(MainActivity.class.getName(), nextScreen(launch));
    }

    /** Other languages see the introductory pages once; their last page leads to the main screen. */
    @Test
    public void otherLanguagesSeeTheIntroductoryPagesOnce() throws Exception {
        Locale.setDefault(Locale.US);
        preference.setFirstLaunch(true);
        Intent launch = new Intent(app, WelcomeActivity.class);
        assertEquals(IntroductoryActivity.class.getName(), nextScreen(launch));

        IntroductoryActivity pages = Robolectric.buildActivity(IntroductoryActivity.class).setup().get();
        ViewPager pager = (ViewPager) pages.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View go = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.iv_intro_go);
            if (button.getVisibility() == View.VISIBLE) {
                go = button;
            }
        }
        go.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
        assertFalse(preference.isFirstLaunch());
        assertEquals(MainActivity.class.getName(), nextScreen(launch));
    }

    /** Runs the splash until it starts the next screen (at least 2 s), and names that screen. */
    private static String nextScreen(Intent launch) throws Exception {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next.getComponent().getClassName();
    }
}
