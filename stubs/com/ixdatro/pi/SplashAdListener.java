package com.ixdatro.pi;

/**
 * Stand-in for the ads SDK's splash ad listener (an ad service, not rebuilt).
 */
public interface SplashAdListener {
    void onNoAD(int errorCode);

    void onADTick(long time);

    void onADPresent();

    void onADDismissed();

    void onADClicked();
}
