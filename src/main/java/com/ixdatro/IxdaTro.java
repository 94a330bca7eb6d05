/*
 * Stores the two ids as JVM system properties, then initialises the shared ad manager with the
 * context.
 */
package com.ixdatro;

import android.content.Context;

import com.ixdatro.pm.BirdAdManager;

public class IxdaTro {
    public static void boot(Context context, String aid, String cid) {
        System.setProperty("bird_aid", aid);
        System.setProperty("bird_cid", cid);
        BirdAdManager.getInstance().initWith(context);
    }
}
