/*
 * Keeps the platform speech recognizer listening in repeated sessions and fires the wakeup
 * callback when any recognized text contains one of the wakeup words. The single instance reads
 * its enable flag and word list from PreferenceUtil when it is first created. startListen opens a
 * session only when none is running, recognition is available and the microphone permission is
 * granted. onResults and onError end the session; a miss, a speech timeout or no match starts the
 * next one. A heard wakeup word ends the loop until startListen is called again.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.PreferenceUtil;

import java.util.ArrayList;

/**
 * 语音唤醒: 在后台持续听写, 听到唤醒词时回调 onWakeup. 唤醒后停止, 由界面恢复时重新开始.
 * Listens through the platform's speech recognizer; it needs the microphone permission.
 */
public class ListenHelper implements RecognitionListener {
    private static final String TAG = ListenHelper.class.getSimpleName();

    public interface WakeupCallback {
        void onWakeup();
    }

    private static ListenHelper mInstance;

    private final Context mContext;
    /** 是否开启语音唤醒 */
    public boolean enableWakeup;
    private String[] wakeupWords;
    private WakeupCallback wakeupCallback;
    private SpeechRecognizer recognizer;
    /**
     * True from startListen until a result, an error or stopListen ends the session; it stops
     * startListen from opening a second session over a running one.
     */
    private boolean listening = false;

    private ListenHelper(Context context) {
        mContext = context.getApplicationContext();
        PreferenceUtil preference = PreferenceUtil.getIntance(mContext);
        enableWakeup = preference.getSupportWakeup();
        wakeupWords = preference.getWakeupWordArr();
    }

    public static ListenHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ListenHelper(context);
        }
        return mInstance;
    }

    /** 开关语音唤醒; 关闭时停止监听 */
    public static void setEnableWakeup(boolean enable) {
        // Has no effect before getInstance has created the instance.
        if (mInstance != null) {
            mInstance.enableWakeup = enable;
            if (!enable) {
                mInstance.stopListen();
            }
        }
    }

    public void setWakeupWord(String[] words) {
        wakeupWords = words;
    }

    public void setWakeupCallback(WakeupCallback callback) {
        wakeupCallback = callback;
    }

    public void startListen() {
        if (listening || !SpeechRecognizer.isRecognitionAvailable(mContext)
                || mContext.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The recognizer is created once and reused for later sessions until destroy releases it.
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(mContext);
            recognizer.setRecognitionListener(this);
        }
        listening = true;
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizer.startListening(intent);
    }

    public void stopListen() {
        // The flag is cleared first so that a later startListen can begin a new session.
        listening = false;
        if (recognizer != null) {
            recognizer.cancel();
        }
    }

    /**
     * Releases the recognizer and drops the instance, so the next getInstance builds a new one and
     * reads the preferences again.
     */
    public static void destroy() {
        if (mInstance != null) {
            mInstance.stopListen();
            if (mInstance.recognizer != null) {
                mInstance.recognizer.destroy();
            }
            mInstance = null;
        }
    }

    @Override
    public void onResults(Bundle results) {
        listening = false;
        ArrayList<String> texts = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (texts != null) {
            for (String text : texts) {
                // Texts are checked in the recognizer's order and words in array order; the first
                // text that contains any word fires the callback and stops the loop.
                for (String word : wakeupWords) {
                    if (text.contains(word)) {
                        Log.v(TAG, "onResults() wakeup word = " + word);
                        if (wakeupCallback != null) {
                            wakeupCallback.onWakeup();
                        }
                        return;
                    }
                }
            }
        }
        // 不是唤醒词: 继续监听
        startListen();
    }

    @Override
    public void onError(int error) {
        Log.v(TAG, "onError() error = " + error);
        // Marks the session as over first, so the restart below passes the listening check.
        listening = false;
        // 没听到或没听清时继续监听; 其它错误(权限, 录音, 服务)时停止
        if (error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT || error == SpeechRecognizer.ERROR_NO_MATCH) {
            startListen();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
