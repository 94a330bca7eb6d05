package com.sysazo.lib.playerengine.util;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音频焦点: asks the system for lasting music focus before playback.
 */
public class AudioHelper {
    private final AudioManager audioManager;
    private final AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * @param focusListener told of later focus changes; may be null
     */
    public AudioHelper(Context context, AudioManager.OnAudioFocusChangeListener focusListener) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.focusListener = focusListener;
    }

    /**
     * @return true when the system grants the focus
     */
    public boolean requestFocus() {
        // Asks for focus of no set length on the music stream; any result but granted returns
        // false.
        return audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }
}
