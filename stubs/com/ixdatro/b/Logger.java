package com.ixdatro.b;

import android.util.Log;

/**
 * Stand-in for the ads SDK's logger (an ad service, not rebuilt): writes to the Android log.
 */
public class Logger {
    private static final String TAG = "IxdaTro";

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
