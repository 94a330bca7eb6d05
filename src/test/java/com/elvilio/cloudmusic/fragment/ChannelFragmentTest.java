/*
 * Robolectric tests that open a channel fragment against a local HTTP server, with the page
 * endpoint's reply set first or the server stopped. Each test opens the fragment in a plain
 * FragmentActivity and polls the window's view tree until an expected text appears. setUp points
 * PageNetManager at the server and resets the "music" channel cache and the ads-SDK flag. The
 * tests cover loading and caching the page, the click event read back from the latest toast,
 * unfolding a card, the ad banner, the failure tip, falling back to the cache, and
 * pull-to-refresh.
 */
package com.elvilio.cloudmusic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorbedex.umengsocial.retrofit.LocalServer;
import com.elvilio.cloudmusic.R;
import com.elvilio.cloudmusic.bean.ChannelListBean;
import com.elvilio.cloudmusic.net.PageNetManager;
import com.elvilio.cloudmusic.utils.CloudPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class ChannelFragmentTest {

    /**
     * One channel page holding one banner, one navigation entry, one list card with four items and
     * one information block. Only the first item carries jump data. The ad test rewrites the exact
     * text "\"isAd\":0", so that part must stay as written.
     */
    private static final String PAGE = "{\"content\":{\"result\":{\"success\":true},"
            + "\"channel\":{\"code\":\"music\",\"id\":\"1\",\"navigationStyle\":\"page_six\",\"informationCardSort\":1},"
            + "\"bannerList\":[{\"id\":\"b1\",\"isAd\":0,\"linkType\":\"2\",\"value\":\"v-b1\"}],"
            + "\"navigationList\":[{\"id\":\"n1\",\"name\":\"Nav one\",\"linkType\":\"3\",\"value\":\"v-n1\"}],"
            + "\"cardList\":[{\"id\":\"c1\",\"title\":\"Hot songs\",\"styleSign\":\"l_small_1\",\"cardBlockList\":["
            + "{\"id\":\"i1\",\"title\":\"Song one\",\"jumpType\":\"5\",\"jumpValue\":\"song-1\"},"
            + "{\"id\":\"i2\",\"title\":\"Song two\"},{\"id\":\"i3\",\"title\":\"Song three\"},{\"id\":\"i4\",\"title\":\"Song four\"}]}],"
            + "\"informationList\":[{\"id\":\"f1\",\"styleId\":\"spread_1\",\"title\":\"Apps\","
            + "\"dataList\":[{\"id\":\"d1\",\"title\":\"App one\"}]}]}}";

    private LocalServer server;
    private FragmentActivity activity;
    private CloudPreferences preferences;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        // The base address is set before any fragment is opened, so the page request goes to the
        // local server.
        PageNetManager.setBaseUrl(server.url());
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        preferences = CloudPreferences.getInstance(activity);
        // Each test starts with no cached page for the code "music" and with the ads SDK marked as
        // not initialised. Tests that need a cache or the SDK set it themselves.
        preferences.putChannelData("music", null);
        preferences.setHasInitAdsSdk(false);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens the fragment on a channel whose code is "music", which is both the request's code and
     * the cache key the tests read. commitNow creates the fragment's view before the method
     * returns.
     */
    private void open() {
        ChannelListBean.Channel channel = new ChannelListBean.Channel();
        channel.setCode("music");
        channel.setId("1");
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ChannelFragment.newInstance(channel)).commitNow();
    }

    /**
     * Depth-first search in child order for a TextView whose whole text equals the given one. It
     * returns the first match, or null if there is none. The isShown check skips views hidden by
     * their own or an ancestor's visibility, so folded card items count as absent.
     */
    private TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls the decor view through LocalServer.await until a shown TextView with exactly this text
     * exists.
     */
    private void awaitText(final String text) throws Exception {
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return findText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    @Test
    public void channelPageLoadsItsBlocksFromTheServerAndReportsClicks() throws Exception {
        // The reply is registered before open(), so the fragment's first request is answered.
        server.answer("/api/getchannelinformation", PAGE);
        open();

        awaitText("Song three");
        View root = activity.getWindow().getDecorView();
        // The first recorded request must match this path and query string character for
        // character.
        assertEquals("/api/getchannelinformation?code=music ", server.requests.get(0));
        assertNotNull(findText(root, "Hot songs"));
        assertNotNull(findText(root, "Nav one"));
        assertNotNull(findText(root, "App one"));
        // With isAd 0, the banner is drawn as a plain image view.
        assertNotNull(activity.findViewById(R.id.iv_banner_img));
        // a list card shows 3 items until it is unfolded
        assertNull(findText(root, "Song four"));
        // The reply is cached verbatim under the channel code.
        assertEquals(PAGE, preferences.getChannelData("music"));

        // Climbs from the title text up to the RecyclerView's direct child, which is the row view
        // that gets clicked.
        View item = findText(root, "Song one");
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        String click = ShadowToast.getTextOfLatestToast();
        // The toast text has to name the item id i1, its jump value, the parent card c1 and click
        // event type 3. On failure the whole text is shown.
        assertTrue(click, click.contains("id='i1'") && click.contains("value='song-1'")
                && click.contains("parentEventId='c1'") && click.contains("clickEventType=3"));

        // Tapping the expand text unfolds the card, and the fourth item then appears.
        findText(root, activity.getString(R.string.text_expand)).performClick();
        awaitText("Song four");
    }

    @Test
    public void adBannerNeedsTheAdsSdkAndStaysEmptyWithoutAnAd() throws Exception {
        // The banner is flagged as an ad and the ads SDK as initialised, so the banner slot holds
        // ad content instead of an image. No ad arrives in the test, so the slot stays empty.
        server.answer("/api/getchannelinformation", PAGE.replace("\"isAd\":0", "\"isAd\":1"));
        preferences.setHasInitAdsSdk(true);
        open();
        awaitText("Song one");

        ViewGroup adSlot = (ViewGroup) activity.findViewById(R.id.layout_banner_ads);
        assertEquals(0, adSlot.getChildCount());
        assertNull(activity.findViewById(R.id.iv_banner_img));
    }

    @Test
    public void failedReplyWithNothingCachedShowsTheNetworkTip() throws Exception {
        // The reply reports success false and nothing is cached, so the network tip is shown and
        // nothing is stored.
        server.answer("/api/getchannelinformation", "{\"content\":{\"result\":{\"success\":false}}}");
        open();

        awaitText(activity.getString(R.string.tip_loading_failure_please_check_the_internet));
        assertNull(preferences.getChannelData("music"));
    }

    @Test
    public void cachedPageShowsWhenTheServerCannotBeReached() throws Exception {
        // The page is seeded in the cache and the server is stopped, so the request fails and the
        // page is drawn from the cache without the tip.
        preferences.putChannelData("music", PAGE);
        server.stop();
        open();

        awaitText("Song one");
        assertNull(findText(activity.getWindow().getDecorView(),
                activity.getString(R.string.tip_loading_failure_please_check_the_internet)));
    }

    @Test
    public void pullingDownThePageRequestsItAgain() throws Exception {
        server.answer("/api/getchannelinformation", PAGE);
        open();
        awaitText("Song one");

        View refreshView = activity.findViewById(R.id.refresh_view);
        // Three events with the same timestamp drag from y 100 down to y 500, a 400-pixel pull on
        // the refresh view.
        long now = SystemClock.uptimeMillis();
        refreshView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        refreshView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 500, 0));
        refreshView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 500, 0));

        // Waits for a second recorded request, after the first load, which shows the pull started
        // a reload.
        LocalServer.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.requests.size() == 2;
            }
        });
    }
}
