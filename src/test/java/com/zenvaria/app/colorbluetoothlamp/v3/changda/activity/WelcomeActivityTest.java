/*
 * Tests the splash screen's choice of the next screen and its cover ad. Each test sets the default
 * locale and the launch flags in the app's preferences. It then runs the splash through the helper
 * at the end, which idles until a screen starts and returns that screen's class name. A local HTTP
 * server, whose address reaches the app through a system property, answers the ad requests. The ad
 * test needs three starts in a row: the first fetches the ad details, the second downloads the
 * image and the third shows it.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorbedex.umengsocial.retrofit.LocalServer;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.IntroActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.PreferenceUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.widget.SplashView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Captured when the test object is built, so tear-down can restore the default locale after a
     * test changes it.
     */
    private final Locale locale = Locale.getDefault();
    private Application app;
    private PreferenceUtil preference;
    private LocalServer adServer;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        preference = PreferenceUtil.getIntance(app);
        adServer = new LocalServer();
        // Set before any splash starts, so the app's ad requests reach this server.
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

        // With this flag true, a simplified-Chinese start leads to the intro; with it false, it
        // leads to the main screen.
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
        // Jumps to the last page; idling then lets the pager lay out the pages around it.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        View go = null;
        // The pager also keeps neighbouring pages as children, so the test takes whichever child
        // shows its go button instead of assuming a position.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.iv_intro_go);
            if (button.getVisibility() == View.VISIBLE) {
                go = button;
            }
        }
        go.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(pages).getNextStartedActivity().getComponent().getClassName());
        // Leaving the pages clears the first-launch flag, so the next splash goes straight to the
        // main screen.
        assertFalse(preference.isFirstLaunch());
        assertEquals(MainActivity.class.getName(), nextScreen(launch));
    }

    /**
     * A cover ad of the ad server (asked for with the app's version) is fetched into a file of the
     * app's on the next start, and the start after shows it for its seconds with a skip count, then goes on.
     */
    @Test
    public void aCoverAdIsFetchedToAFileThenShownForItsSeconds() throws Exception {
        Locale.setDefault(Locale.US);
        preference.setFirstLaunch(false);
        adServer.answer("/getElvilioCoverAd", "{\"code\":10000,\"result\":{\"status\":1,\"imgPath\":\""
                + adServer.url() + "cover.png\",\"time\":3}}");
        adServer.answer("/cover.png", "cover image");
        Intent launch = new Intent(app, WelcomeActivity.class);
        assertEquals(MainActivity.class.getName(), nextScreen(launch));
        // The ad details arrive off the main thread, so the test polls until isNeedLoadElvilioAds
        // reports true.
        LocalServer.await(() -> preference.isNeedLoadElvilioAds());
        assertTrue(adServer.requests.toString(), adServer.requests.stream()
                .anyMatch(r -> r.startsWith("/getElvilioCoverAd?") && r.contains("&version=3.0 ")));

        assertEquals(MainActivity.class.getName(), nextScreen(launch));
        // The second start downloads the image and, once the download is done, puts its file path
        // under img_path in the splash_view preferences.
        LocalServer.await(() -> !app.getSharedPreferences("splash_view", Context.MODE_PRIVATE).getString("img_path", "").isEmpty());
        String path = app.getSharedPreferences("splash_view", Context.MODE_PRIVATE).getString("img_path", "");
        assertEquals("cover image", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));

        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // After 600 ms the cover view is the last child of the content frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ViewGroup content = (ViewGroup) splash.findViewById(android.R.id.content);
        SplashView cover = (SplashView) content.getChildAt(content.getChildCount() - 1);
        BitmapDrawable image = (BitmapDrawable) ((ImageView) cover.getChildAt(0)).getDrawable();
        assertEquals(path, shadowOf(image.getBitmap()).getCreatedFromPath());
        assertEquals(app.getString(R.string.text_skip, 3), ((TextView) cover.getChildAt(1)).getText().toString());
        // 600 plus 2900 is 3.5 s, and no screen has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // At 4 s in total the cover is off the screen, and the main screen starts only after a
        // further DELAY_TIME.
        assertNull(cover.getParent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(WelcomeActivity.DELAY_TIME));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    /** Runs the splash until it starts the next screen (at least 2 s), and names that screen. */
    private static String nextScreen(Intent launch) throws Exception {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            // Each round sleeps briefly in real time so background work can progress, then
            // advances the main looper by 200 ms; 50 rounds allow up to 10 s of looper time.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next.getComponent().getClassName();
    }
}
