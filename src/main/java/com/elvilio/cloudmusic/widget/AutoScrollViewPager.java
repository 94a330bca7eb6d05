/*
 * Pages an InfiniteViewPager forward on a timer. startScroll posts the runnable on its own
 * Handler, and the runnable moves one page. When the smooth scroll settles, the listener installed
 * by setAutoScroll(true, …) posts the runnable again on the view after interval. stopScroll,
 * detaching and scroll movement cancel pending ticks, and outside listeners get events only
 * through that installed listener.
 */
package com.elvilio.cloudmusic.widget;

import com.elvilio.musiclibrary.widget.InfiniteViewPager;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends InfiniteViewPager {

    // 切换时间
    private long interval;
    // 是否自动播放
    private boolean autoScroll;

    // 播放Runnable
    private AutoScrollRunnable runnable = new AutoScrollRunnable();

    // startScroll() 通过postDelayed() 延时执行自动滑动
    private Handler handler = new Handler();

    private OnPageChangeListener listener;

    private class AutoScrollRunnable implements Runnable {

        @Override
        public void run() {
            int item = getCurrentItem();
            if (getAdapter() != null && getAdapter().getCount() > 0) {
                // Wraps to the first page after the last: with 3 pages, item 2 moves to (2+1)%3 =
                // 0. Nothing happens without an adapter or pages, and the runnable never
                // reschedules itself.
                setCurrentItem((item + 1) % getAdapter().getCount(), true);
            }
        }
    }

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoScroll(boolean autoScroll, long interval) {
        this.interval = interval;
        this.autoScroll = autoScroll;
        if (autoScroll) {
            super.addOnPageChangeListener(new OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (listener != null) {
                        listener.onPageSelected(position);
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                    if (listener != null) {
                        listener.onPageScrolled(arg0, arg1, arg2);
                    }
                    // This autoScroll is the captured setAutoScroll argument, not the field. It is
                    // therefore true whenever this listener exists, so any scroll cancels the
                    // view-queued tick, even after stopScroll.
                    if (autoScroll) {
                        removeCallbacks(runnable);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                    if (listener != null) {
                        listener.onPageScrollStateChanged(arg0);
                    }
                    switch (arg0) {
                    case SCROLL_STATE_IDLE:
                        if (AutoScrollViewPager.this.autoScroll && interval > 0) {
                            postDelayed(runnable, interval);
                        }
                        break;
                    }
                }
            });
        }
    }

    public void startScroll() {
        autoScroll = true;
        removeCallbacks(runnable);
        // The runnable may be queued on the view or on this Handler, so both queues are cleared
        // before rescheduling.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, interval);
    }

    public void stopScroll() {
        autoScroll = false;
        removeCallbacks(runnable);
        handler.removeCallbacks(runnable);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        // Holds one listener only, so a second call replaces the first.
        this.listener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(runnable);
        handler.removeCallbacks(runnable);
    }

}
