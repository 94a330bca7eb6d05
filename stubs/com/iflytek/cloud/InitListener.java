// Stand-in for the iFlytek cloud speech SDK (not served; its engine is native Android code):
// told once that the synthesizer or understander is ready.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
