package com.ixdatro.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixdatro.pi.NativeExAdListener;

/**
 * Stand-in for the ads SDK's native ad (an ad service, not rebuilt): each load reports, on the main
 * thread, that no ad is to be had.
 */
public class NativeExAd {
    public static final int NO_AD = 1;

    private final NativeExAdListener listener;

    public NativeExAd(Context context, int widthPx, int heightPx, int adType, String posId, NativeExAdListener listener) {
        this.listener = listener;
    }

    public void loadAD(int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(NO_AD, "no ad");
            }
        });
    }
}
