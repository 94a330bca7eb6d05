/*
 * Lazily created singleton that wraps an iFlytek SpeechSynthesizer to read text aloud. The
 * constructor creates and configures the synthesizer once. start hands text to it with this object
 * as listener, so onCompleted can pass the end of speech on to the caller's SpeakCallback. stop
 * and destroy drop that callback before halting speech, and destroy also releases the synthesizer
 * and resets the singleton so the next getInstance builds a fresh one.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 语音合成工具类
 */
public class TTSHelper implements SynthesizerListener {
    public interface SpeakCallback {
        void onSpeakFinish();
    }

    /**
     * Callback from the last successful start; it is cleared only by stop, not when speech
     * completes.
     */
    private SpeakCallback speakCallback;
    private static TTSHelper mInstance = null;

    private static final String TAG = TTSHelper.class.getSimpleName();
    private SpeechSynthesizer mTts;
    /**
     * Never reassigned, so setParam always takes the cloud branch.
     */
    private String mEngineType = "cloud";

    private TTSHelper(Context context) {
        // The init result code is only logged, and setParam runs right after without waiting for
        // it.
        mTts = SpeechSynthesizer.createSynthesizer(context, new InitListener() {
            public void onInit(int code) {
                Log.v(TAG, "createSynthesizer() onInit() code = " + code);
            }
        });
        setParam();
    }

    /**
     * The context is used only on the first call, or the first call after destroy; later calls
     * return the existing helper whatever context they pass.
     */
    public static TTSHelper getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new TTSHelper(context);
        }
        return mInstance;
    }

    private void setParam() {
        // Passing null for params clears earlier parameters before the fixed set below is applied.
        mTts.setParameter("params", null);
        if (mEngineType.equals("cloud")) {
            mTts.setParameter("engine_type", "cloud");
            mTts.setParameter("voice_name", "xiaoyan");
        }
        mTts.setParameter("speed", "60");
        mTts.setParameter("pitch", "50");
        mTts.setParameter("volume", "50");
        mTts.setParameter("stream_type", AudioManager.STREAM_MUSIC + "");
        mTts.setParameter("request_audio_focus", "true");
        mTts.setParameter("audio_format", "wav");
        // 设置合成音频保存路径
        mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
    }

    /**
     * The callback is stored only if synthesis started, that is when ret is 0. On failure, it is
     * told at once that speaking has finished, and the earlier callback stays in place.
     */
    public void start(String text, SpeakCallback callback) {
        // This object is the listener, so the end of speech arrives in onCompleted below.
        int ret = mTts.startSpeaking(text, this);
        Log.v(TAG, "start() text = " + text + "   code = " + ret);
        if (ret == 0) {
            speakCallback = callback;
        } else if (callback != null) {
            callback.onSpeakFinish();
        }
    }

    public void stop() {
        // Cleared before stopSpeaking, so no completion reported for the interrupted text reaches
        // the caller.
        speakCallback = null;
        mTts.stopSpeaking();
    }

    public boolean isSpeaking() {
        return mTts.isSpeaking();
    }

    /**
     * Static and does nothing when no helper exists. stop runs first so the callback is dropped
     * before the synthesizer is destroyed.
     */
    public static void destroy() {
        if (mInstance != null) {
            if (mInstance.mTts != null) {
                mInstance.stop();
                mInstance.mTts.destroy();
            }
            mInstance = null;
        }
    }

    public void onSpeakBegin() {
        Log.v(TAG, "onSpeakBegin()");
    }

    public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        Log.v(TAG, "onBufferProgress() percent = " + percent + "   beginPos = " + beginPos + "   endPos = " + endPos + "   info = " + info);
    }

    public void onSpeakPaused() {
        Log.v(TAG, "onSpeakPaused()");
    }

    public void onSpeakResumed() {
        Log.v(TAG, "onSpeakResumed()");
    }

    public void onSpeakProgress(int percent, int beginPos, int endPos) {
        Log.v(TAG, "onSpeakProgress() percent = " + percent + "   beginPos = " + beginPos + "   endPos = " + endPos);
    }

    /**
     * A normal end and one with an error are both reported to the callback as finished.
     */
    public void onCompleted(SpeechError speechError) {
        Log.v(TAG, "onCompleted() speechError = " + speechError);
        if (speakCallback != null) {
            speakCallback.onSpeakFinish();
        }
    }

    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        Log.v(TAG, "onEvent() eventType = " + eventType);
    }
}
