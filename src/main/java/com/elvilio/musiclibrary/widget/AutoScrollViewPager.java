/*
 * Advances an InfiniteViewPager one page at a time after a delay. setAutoScroll installs an
 * internal page-change listener on the superclass that forwards events to the listener stored by
 * the overridden setOnPageChangeListener. That internal listener cancels a pending advance while a
 * page scrolls and schedules the next one each time scrolling goes idle. startScroll and
 * stopScroll toggle the shared autoScroll flag and the pending runnable.
 */
package com.elvilio.musiclibrary.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

public class AutoScrollViewPager extends InfiniteViewPager  {
    private boolean autoScroll;
    private OnPageChangeListener listener;
    private long interval;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private AutoScrollRunnable runnable = new AutoScrollRunnable();
    private Handler handler = new Handler();

    /**
     * Until this is called with autoScroll true, no listener is registered on the superclass, so a
     * listener passed to setOnPageChangeListener receives no events.
     */
    public void setAutoScroll(final boolean autoScroll, long interval){
        this.interval = interval;
        this.autoScroll = autoScroll;
        if(autoScroll){
            super.setOnPageChangeListener(new OnPageChangeListener() {
                                              @Override
                                              public void onPageSelected(int position) {
                                                  if (listener != null)
                                                      listener.onPageSelected(position);
                                              }

                                              @Override
                                              public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                                  if (listener != null)
                                                      listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                                                  if (autoScroll)
                                                      removeCallbacks(runnable);
                                              }

                                              @Override
                                              public void onPageScrollStateChanged(int state) {
                                                  if (listener != null)
                                                      listener.onPageScrollStateChanged(state);
                                                  switch (state) {
                                                      case SCROLL_STATE_IDLE:
                                                          // This reads the field rather than the captured
                                                          // parameter, so stopScroll still stops rescheduling;
                                                          // a zero or negative interval also disables it.
                                                          if (AutoScrollViewPager.this.autoScroll && interval > 0)
                                                              postDelayed(runnable, interval);
                                                          break;
                                                  }
                                              }
                                          }
            );
        }
    }

    public void startScroll(){
        autoScroll = true;
        removeCallbacks(runnable);
        handler.removeCallbacks(runnable);
        // The runnable can be pending on both the view's queue and this handler, so both are
        // cleared before one new post. The interval is whatever setAutoScroll last stored, or zero
        // if it was never called.
        handler.postDelayed(runnable, interval);
    }
    public void stopScroll(){
        autoScroll = false;
        removeCallbacks(runnable);
        handler.removeCallbacks(runnable);
    }
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }


    private class AutoScrollRunnable implements Runnable {

        @Override
        public void run() {
            int item = getCurrentItem();
            // Wraps to the first page after the last: with 5 pages and item 4, (4+1) % 5 gives 0.
            // The runnable never reposts itself; any next advance comes from the idle state
            // callback.
            if (getAdapter() != null && getAdapter().getCount() > 0)
                setCurrentItem((++item) % getAdapter().getCount(), true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(runnable);
        handler.removeCallbacks(runnable);
    }
}
