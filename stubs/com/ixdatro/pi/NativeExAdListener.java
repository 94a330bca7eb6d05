package com.ixdatro.pi;

import com.ixdatro.ads.NativeExAdView;

import java.util.List;

/**
 * Stand-in for the ads SDK's native ad listener (an ad service, not rebuilt).
 */
public interface NativeExAdListener {
    void onADClicked(NativeExAdView view);

    void onADClosed(NativeExAdView view);

    void onADExposure(NativeExAdView view);

    void onADLeftApplication(NativeExAdView view);

    void onADLoaded(List<NativeExAdView> adList);

    void onADOpenOverlay(NativeExAdView view);

    void onNoAD(int code, String msg);

    void onRenderFail(NativeExAdView view);

    void onRenderSuccess(NativeExAdView view);
}
