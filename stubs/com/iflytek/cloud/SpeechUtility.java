// Stand-in for the iFlytek cloud speech SDK: the service set-up with the app's parameters
// ("appid=..."). There is no cloud here, so it only keeps them.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility(params);
    }

    @Override
    public String toString() {
        return "SpeechUtility{" + params + "}";
    }
}
