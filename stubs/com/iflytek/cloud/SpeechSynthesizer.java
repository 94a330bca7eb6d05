// Stand-in for the iFlytek cloud speech SDK's text-to-speech: there is no cloud voice here, so a
// session begins and completes without sound, its callbacks coming on the main thread as the
// service's would.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private SynthesizerListener current;

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        if (listener != null) {
            synthesizer.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return synthesizer;
    }

    /** The key "params" with a null value clears all parameters. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        stopSpeaking();
        current = listener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (current == listener) {
                    listener.onSpeakBegin();
                    listener.onSpeakProgress(100, 0, 0);
                    finish(listener);
                }
            }
        });
        return 0;
    }

    public boolean isSpeaking() {
        return current != null;
    }

    /** Ends the session now; its listener is told it completed. */
    public void stopSpeaking() {
        if (current != null) {
            finish(current);
        }
    }

    public void destroy() {
        current = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void finish(SynthesizerListener listener) {
        current = null;
        if (listener != null) {
            listener.onCompleted(null);
        }
    }
}
