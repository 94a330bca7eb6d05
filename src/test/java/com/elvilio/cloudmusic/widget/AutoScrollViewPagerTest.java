/*
 * Checks the auto-scrolling pager's timing on Robolectric's paused main looper. Moving the clock
 * by exact milliseconds shows when the page changes, that the pager wraps from the last page to
 * the first, and that stopScroll halts it.
 */
package com.elvilio.cloudmusic.widget;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AutoScrollViewPagerTest {

    /** Three plain pages, as the banner's pager holds one page per banner. */
    private static PagerAdapter pages() {
        // instantiateItem returns the page view itself, so isViewFromObject can compare by
        // identity.
        return new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        };
    }

    @Test
    public void bannerAdvancesAfterTheIntervalAndWrapsFromTheLastPage() {
        AutoScrollViewPager pager = new AutoScrollViewPager(RuntimeEnvironment.getApplication());
        pager.setAutoScroll(true, 5000);
        pager.setAdapter(pages());
        pager.startScroll();

        // After 4999 ms the page is still 0, and one more millisecond moves it to 1. The step
        // therefore comes exactly 5000 ms after startScroll.
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());

        // Page 2 is the last of three. startScroll is called again so the next step is timed from
        // here, and that step wraps to page 0.
        pager.setCurrentItem(2);
        pager.startScroll();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());

        // After stopScroll a full interval passes with no page change.
        pager.stopScroll();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(0, pager.getCurrentItem());
    }
}
