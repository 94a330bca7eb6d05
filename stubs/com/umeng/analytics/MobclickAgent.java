// Stand-in for Umeng analytics (an outside analytics service): every call does nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/**
 * Unlike Umeng, nothing is recorded or sent.
 */
public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }
}
