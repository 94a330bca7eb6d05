package com.ixdatro.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixdatro.pi.SplashAdListener;

/**
 * Stand-in for the ads SDK's splash ad (an ad service, not rebuilt): the request reports, on the
 * main thread, that no ad is to be had, and the container stays as it is.
 */
public class SplashAd {
    public static final int NO_AD = 1;

    public SplashAd(Activity activity, ViewGroup container, View skipView, String posId,
            final SplashAdListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(NO_AD);
            }
        });
    }
}
