// Stand-in for Tencent Bugly (an outside crash-report service): the call does nothing.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    /**
     * Unlike Bugly, this starts no crash reporting and ignores its arguments.
     */
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
