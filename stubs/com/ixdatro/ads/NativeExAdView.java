package com.ixdatro.ads;

import android.view.View;

/**
 * Stand-in for the ads SDK's native ad view (an ad service, not rebuilt). The stand-in loads no
 * ad, so none is ever handed out.
 */
public interface NativeExAdView {
    View getView();

    void render();
}
