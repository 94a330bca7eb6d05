/*
 * Requests and gives up system audio focus for the music stream and turns focus changes into pause
 * and play calls on the supplied callback. Long and short requests share one listener, so both get
 * the same handling.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

/**
 * 处理音频焦点事物
 */
public class AudioFocusManager {

    private static final String TAG = AudioFocusManager.class.getSimpleName();
    private AudioManager audioManager;

    private final AudioControlCallback audioControlCallback;

    public interface AudioControlCallback {
        void pauseAudio();
        void playAudio();
    }

    public AudioFocusManager(Context context, AudioControlCallback callback) {
        this.audioControlCallback = callback;
        // The context must provide AUDIO_SERVICE; the manager is used by every other method here.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    }

    /**
     * 申请长期音频焦点
     */
    public void registerFocus() {
        Log.v(TAG, "registerFocus()");
        audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * 申请短期音频焦点
     */
    public void registerFocusTransient() {
        Log.v(TAG, "registerFocus()");
        // The transient request registers the same listener, so a loss or regain after it triggers
        // the same callbacks.
        audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void unregisterFocus() {
        Log.v(TAG, "unregisterFocus()");
        audioManager.abandonAudioFocus(afChangeListener);
    }

    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            Log.v(TAG, "onAudioFocusChange() focusChange " + focusChange);

            // Short loss pauses and regain resumes. Other codes, such as
            // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, are only logged.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                audioControlCallback.pauseAudio();
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                audioControlCallback.playAudio();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // On a permanent loss the listener is unregistered before pausing, so no later
                // gain arrives until focus is requested again, e.g. by SimpleMediaPlayer.play.
                audioManager.abandonAudioFocus(afChangeListener);
                audioControlCallback.pauseAudio();
            }

        }
    };

}
