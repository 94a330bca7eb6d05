package com.ixdatro.pm;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ads SDK's manager (an ad service, not rebuilt): booting it fetches nothing, and
 * every ad request reports that no ad is to be had.
 */
public class BirdAdManager {
    private static BirdAdManager instance;

    public static synchronized BirdAdManager getInstance() {
        if (instance == null) {
            instance = new BirdAdManager();
        }
        return instance;
    }

    public void initWith(Context context) {
        Log.i("IxdaTro", "ads stand-in booted for " + System.getProperty("bird_cid") + ": no ads are served");
    }
}
