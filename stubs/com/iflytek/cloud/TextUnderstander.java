// Stand-in for the iFlytek cloud speech SDK's text understanding: there is no cloud here, so every
// text is answered on the main thread with a result that holds the text it was given and no
// "service", which is how an answer with no meaning found reads.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class TextUnderstander {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static TextUnderstander createTextUnderstander(Context context, final InitListener listener) {
        TextUnderstander understander = new TextUnderstander();
        if (listener != null) {
            understander.handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return understander;
    }

    public int understandText(String text, final TextUnderstanderListener listener) {
        final JSONObject answer = new JSONObject();
        try {
            answer.put("text", text == null ? "" : text);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(new UnderstanderResult(answer.toString()));
            }
        });
        return 0;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
