// Stand-in for the iFlytek cloud speech SDK: the answer to one understandText call.
package com.iflytek.cloud;

public interface TextUnderstanderListener {
    void onResult(UnderstanderResult result);

    void onError(SpeechError error);
}
