/*
 * Routes media-button presses to the player returned by XimalayaPlayer.getInstance. On each
 * broadcast it fetches the player for the context and acts only on media-button intents, mapping
 * key-down codes to play, pause, next or prev. Play-pause and the headset hook toggle by checking
 * isPlaying first. Once a KeyEvent is present, an ordered broadcast is aborted so that
 * lower-priority receivers do not get it.
 */
package com.elvilio.musiclibrary.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.view.KeyEvent;

import com.elvilio.musiclibrary.media.XimalayaPlayer;

@SuppressWarnings("ALL")
public class XimalayaMediaButtonIntentReceiver extends BroadcastReceiver {
    /**
     * Reassigned on every onReceive rather than in the constructor, which has no Context to pass
     * to getInstance.
     */
    private XimalayaPlayer mXimalayaPlayer;

    public XimalayaMediaButtonIntentReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mXimalayaPlayer = XimalayaPlayer.getInstance(context);
        String intentAction = intent.getAction();
        Log.i("XimalayaReceiver", "onReceive() " + intentAction);
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intentAction)) {
        } else if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (keyEvent != null) {
                // Key-up events map to KEYCODE_UNKNOWN, which matches no case, so only the down
                // event of a press triggers an action.
                int keycode = keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        ? keyEvent.getKeyCode() : KeyEvent.KEYCODE_UNKNOWN;
                switch (keycode) {
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        if (mXimalayaPlayer.isPlaying()) {
                            mXimalayaPlayer.pause();
                        } else {
                            mXimalayaPlayer.play();
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                        mXimalayaPlayer.pause();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        mXimalayaPlayer.next();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        mXimalayaPlayer.prev();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        mXimalayaPlayer.play();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        mXimalayaPlayer.pause();
                        break;
                }
                // 如果到这里，还没有退出，终止
                if (isOrderedBroadcast()) {
                    // This also runs for key-up events and unmatched codes, so every media-button
                    // intent that carries a KeyEvent is consumed here.
                    abortBroadcast();
                }
            }
        }
    }
}
