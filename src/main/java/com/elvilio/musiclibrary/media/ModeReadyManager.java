/*
 * Makes sure the device is in A2DP mode before work that needs it, such as loading a playlist into
 * PlayerManager and, if asked, opening the player screen. Each entry point builds a
 * ChangeToA2DPCallback and passes it to DeviceCallbackImpl.changeToA2DPModeIfNot. When that call
 * returns true, the work runs at once; otherwise it waits for onChangeToA2DPSuccess. While the
 * switch is in progress a progress dialog is shown, and it closes on success, on failure or after
 * CALLBACK_OUT_TIME. A success callback counts only if it arrives within that window after
 * onChangeToA2DPStart. ChangeToA2DPMode wraps the same flow for any work given as a
 * ChangeToA2DPModeListener.
 */
package com.elvilio.musiclibrary.media;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.dorbedex.basecloudmusicresource.TaskProgressDialog;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.extra.DeviceCallbackImpl;
import com.elvilio.musiclibrary.extra.ExtraDefine;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryManager;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.List;

public class ModeReadyManager {
    /**
     * In milliseconds; both the delay before the dialog closes itself and the window in which a
     * success callback still triggers the work.
     */
    public static final int CALLBACK_OUT_TIME = 10000;

    /**
     * Loads the list and then opens the player screen.
     */
    public static void startMusicPlayerActivity(final Activity activity, final List<? extends Music> musicList, final int position, final PlayerManager.PlayType type,
                                                final boolean isPlay, final String musicTag) {
        startMusicList(activity, true, musicList, position, type, isPlay, musicTag);
    }

    /**
     * Loads the list without opening the player screen.
     */
    public static void setMusicList(final Activity activity, final List<? extends Music> musicList, final int position, final PlayerManager.PlayType type,
                                    final boolean isPlay, final String musicTag) {
        startMusicList(activity, false, musicList, position, type, isPlay, musicTag);
    }

    private static void startMusicList(final Activity activity, final boolean isStart, final List<? extends Music> musicList, final int position, final PlayerManager.PlayType type,
                                       final boolean isPlay, final String musicTag) {
        // Fetched before the callback is built, so the immediate path and the deferred success
        // path use the same instance.
        final PlayerManager playerManager = PlayerManager.getInstance(activity);
        ExtraDefine.ChangeToA2DPCallback callback = new ExtraDefine.ChangeToA2DPCallback() {
            // Zero until onChangeToA2DPStart runs, and set back to zero after use, so a success
            // that has no start before it, or that repeats, falls outside the window.
            private long lastCallbackTime;
            private Dialog mDialog;

            @Override
            public void onChangeToA2DPStart() {
                lastCallbackTime = System.currentTimeMillis();
                // Playback is paused before the output mode changes.
                playerManager.pause();
                // Closes any dialog still open from an earlier start before a new one is created.
                cancelDialog();
                mDialog = new TaskProgressDialog(activity).setMessage("");
                mDialog.show();
                // The no-argument Handler binds to the current thread's Looper, so this has to run
                // on a thread that has one. The timeout only closes the dialog; a late success is
                // rejected by the time check instead.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancelDialog();
                    }
                }, CALLBACK_OUT_TIME);

            }

            @Override
            public void onChangeToA2DPSuccess() {
                cancelDialog();
                final long nowTime = System.currentTimeMillis();
                Log.i("ModeChangeTAG", "setMusicList() onChangeToA2DPSuccess() = " + (nowTime - lastCallbackTime));
                // Example: start at 1000 and success at 4000 give 3000 < 10000, so the list is
                // set; a repeated success compares against 0 and is ignored.
                if (nowTime - lastCallbackTime < CALLBACK_OUT_TIME) {
                    lastCallbackTime = 0;
                    playerManager.setMusicList(musicList, position, type, isPlay, musicTag);
                    if (isStart) {
                        MusicLibraryManager.startMusicActivity(activity);
                    }
                }
            }

            @Override
            public void onChangeToA2DPFailure() {
                // On failure no list is set and the player screen is not opened; only the dialog
                // and the timestamp are cleared.
                cancelDialog();
                lastCallbackTime = 0;
            }

            private void cancelDialog() {
                if (mDialog != null) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog = null;
                }
            }
        };

        // The code takes true as "ready now" and does the work here; on false it is left to the
        // callback.
        boolean isA2DP = DeviceCallbackImpl.getInstance().changeToA2DPModeIfNot(callback);
        Log.i("ModeChangeTAG", "setMusicList() isA2DP = " + isA2DP);
        if (isA2DP) {
            playerManager.setMusicList(musicList, position, type, isPlay, musicTag);
            if (isStart) {
                MusicLibraryManager.startMusicActivity(activity);
            }
        }
    }

    public static void setTrackList(final Activity activity, final List<Track> trackList, final int position, final boolean isPlay, final String musicTag) {
        setTrackList(activity, null, false, trackList, position, isPlay, musicTag);
    }

    public static void startTrackActivity(final Activity activity, final Bundle bundle, final List<Track> trackList, final int position, final boolean isPlay, final String musicTag) {
        setTrackList(activity, bundle, true, trackList, position, isPlay, musicTag);
    }

    /**
     * Track variant: uses the setMusicList overload that takes no PlayType and passes the bundle
     * to startMusicActivity. The public setTrackList passes a null bundle and does not open the
     * screen.
     */
    private static void setTrackList(final Activity activity, final Bundle bundle, final boolean isStart, final List<Track> trackList, final int position, final boolean isPlay, final String musicTag) {
        final PlayerManager playerManager = PlayerManager.getInstance(activity);
        ExtraDefine.ChangeToA2DPCallback callback = new ExtraDefine.ChangeToA2DPCallback() {
            private long lastCallbackTime;
            private Dialog mDialog;

            @Override
            public void onChangeToA2DPStart() {
                lastCallbackTime = System.currentTimeMillis();
                // Pauses playback before the switch, as the Music-list path does.
                playerManager.pause();
                cancelDialog();
                mDialog = new TaskProgressDialog(activity).setMessage("");
                mDialog.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancelDialog();
                    }
                }, CALLBACK_OUT_TIME);

            }

            @Override
            public void onChangeToA2DPSuccess() {
                cancelDialog();
                final long nowTime = System.currentTimeMillis();
                Log.i("ModeChangeTAG", "setMusicList() onChangeToA2DPSuccess() = " + (nowTime - lastCallbackTime));
                if (nowTime - lastCallbackTime < CALLBACK_OUT_TIME) {
                    lastCallbackTime = 0;
                    playerManager.setMusicList(trackList, position, isPlay, musicTag);
                    if (isStart) {
                        MusicLibraryManager.startMusicActivity(activity, bundle);
                    }
                }
            }

            @Override
            public void onChangeToA2DPFailure() {
                lastCallbackTime = 0;
                cancelDialog();
            }

            private void cancelDialog() {
                if (mDialog != null) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                    mDialog = null;
                }
            }
        };

        boolean isA2DP = DeviceCallbackImpl.getInstance().changeToA2DPModeIfNot(callback);
        Log.i("ModeChangeTAG", "setMusicList() isA2DP");
        // Runs immediately when changeToA2DPModeIfNot returns true, the same as the Music-list
        // path.
        if (isA2DP) {
            playerManager.setMusicList(trackList, position, isPlay, musicTag);
            if (isStart) {
                MusicLibraryManager.startMusicActivity(activity, bundle);
            }
        }
    }

    /**
     * No tip message is set on this path, so the dialog gets a null message.
     */
    public static void execWithA2DPChange(Context context, ChangeToA2DPModeListener modeListener) {
        new ChangeToA2DPMode(context, modeListener).exec();
    }

    /**
     * Reusable form of the same flow: the instance passes itself to the mode switch, so its
     * timestamp and dialog live in fields. It does not pause playback.
     */
    public static class ChangeToA2DPMode implements ExtraDefine.ChangeToA2DPCallback {
        private long lastCallbackTime;
        private final Context mContext;
        private String tipMessage;
        private Dialog mDialog;
        /**
         * May be null; every call to it is guarded.
         */
        private ChangeToA2DPModeListener modeListener;

        public ChangeToA2DPMode(Context context, ChangeToA2DPModeListener modeListener) {
            this.mContext = context;
            this.modeListener = modeListener;
        }

        @Override
        public void onChangeToA2DPStart() {
            lastCallbackTime = System.currentTimeMillis();
            cancelDialog();
            mDialog = new TaskProgressDialog(mContext).setMessage(tipMessage);
            // Unlike the playlist paths, the user cannot dismiss this dialog; only a callback or
            // the timeout closes it.
            mDialog.setCancelable(false);
            mDialog.show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelDialog();
                }
            }, CALLBACK_OUT_TIME);
        }

        @Override
        public void onChangeToA2DPSuccess() {
            cancelDialog();
            final long nowTime = System.currentTimeMillis();
            Log.i("ModeChangeTAG", "setMusicList() onChangeToA2DPSuccess() = " + (nowTime - lastCallbackTime));
            // Same window check as the playlist paths; a success with no recorded start compares
            // against 0 and is ignored.
            if (nowTime - lastCallbackTime < CALLBACK_OUT_TIME) {
                lastCallbackTime = 0;
                if (modeListener != null) {
                    modeListener.onChangeSuccess();
                }
            }
        }

        @Override
        public void onChangeToA2DPFailure() {
            lastCallbackTime = 0;
            cancelDialog();
        }

        /**
         * Returns this so calls can be chained. Set it before exec, because the message is read
         * when onChangeToA2DPStart opens the dialog.
         */
        public ChangeToA2DPMode setTipMessage(String message) {
            this.tipMessage = message;
            return this;
        }

        private void cancelDialog() {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                mDialog = null;
            }
        }

        public void exec() {
            // Passes itself as the callback, so a deferred switch reports back to this object's
            // methods.
            boolean isA2DP = DeviceCallbackImpl.getInstance().changeToA2DPModeIfNot(this);
            // When the device is ready, the listener runs at once with no dialog.
            if (isA2DP && modeListener != null) {
                modeListener.onChangeSuccess();
            }
        }
    }

    /**
     * Implemented by callers for work that needs A2DP mode; called from exec or from a success
     * that arrives in time.
     */
    public interface ChangeToA2DPModeListener {
        void onChangeSuccess();
    }
}
