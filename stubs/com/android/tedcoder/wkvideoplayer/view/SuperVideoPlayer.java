// Stand-in for the SuperVideoPlayer demo module (never published): a video view built in code that
// plays the chosen video URL through android.media.MediaPlayer on a SurfaceView, with a control bar
// (hidden a few seconds after a touch when auto-hide is on) that reports close, page switch and the
// end of playback to the callback.
package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.android.tedcoder.wkvideoplayer.model.Video;

import java.io.IOException;
import java.util.ArrayList;

public class SuperVideoPlayer extends FrameLayout {
    private static final String TAG = "SuperVideoPlayer";
    private static final int HIDE_DELAY = 3000;
    private static final int PROGRESS_INTERVAL = 500;

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    private final MediaController controller;
    private SurfaceHolder surface;
    private MediaPlayer player;
    private boolean prepared;
    private boolean autoHideController;
    private VideoPlayCallbackImpl callback;

    private final Runnable hideController = new Runnable() {
        @Override
        public void run() {
            controller.setVisibility(View.GONE);
        }
    };

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            showProgress();
            if (prepared && player.isPlaying()) {
                postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public SuperVideoPlayer(Context context) {
        this(context, null);
    }

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        SurfaceView surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surface = holder;
                if (player != null) {
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surface = null;
                if (player != null) {
                    player.setDisplay(null);
                }
            }
        });
        controller = new MediaController(context, new MediaController.Control() {
            @Override
            public void onPlayPause() {
                if (prepared) {
                    if (player.isPlaying()) {
                        player.pause();
                    } else {
                        player.start();
                    }
                    showController();
                }
            }

            @Override
            public void onSeek(int position) {
                if (prepared) {
                    player.seekTo(position);
                }
                showController();
            }

            @Override
            public void onSwitchPageType() {
                if (callback != null) {
                    callback.onSwitchPageType();
                }
            }

            @Override
            public void onClose() {
                if (callback != null) {
                    callback.onCloseVideo();
                }
            }
        });
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showController();
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    public void setAutoHideController(boolean autoHide) {
        autoHideController = autoHide;
        showController();
    }

    /** Plays URL urlIndex of video videoIndex, from seekTime milliseconds on. */
    public void loadMultipleVideo(ArrayList<Video> videos, int videoIndex, int urlIndex, final int seekTime) {
        close();
        String url = videos.get(videoIndex).getVideoUrl().get(urlIndex).getFormatUrl();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                if (seekTime > 0) {
                    mp.seekTo(seekTime);
                }
                mp.start();
                showController();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showController();
                if (callback != null) {
                    callback.onPlayFinish();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.w(TAG, "onError() what = " + what + "   extra = " + extra);
                return true;
            }
        });
        if (surface != null) {
            player.setDisplay(surface);
        }
        try {
            player.setDataSource(getContext(), Uri.parse(url));
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "loadMultipleVideo() cannot play " + url, e);
        }
        showController();
    }

    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void pausePlay(boolean isShowController) {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        removeCallbacks(hideController);
        controller.setVisibility(isShowController ? View.VISIBLE : View.GONE);
        showProgress();
    }

    /** Stops and releases the player. */
    public void close() {
        removeCallbacks(progress);
        removeCallbacks(hideController);
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** Shows the control bar's switch for the page type; turning the screen is left to the activity. */
    public void setPageType(MediaController.PageType pageType) {
        controller.setPageType(pageType);
    }

    @Override
    protected void onDetachedFromWindow() {
        close();
        super.onDetachedFromWindow();
    }

    private void showController() {
        controller.setVisibility(View.VISIBLE);
        removeCallbacks(hideController);
        if (autoHideController) {
            postDelayed(hideController, HIDE_DELAY);
        }
        removeCallbacks(progress);
        progress.run();
    }

    private void showProgress() {
        boolean playing = prepared && player.isPlaying();
        controller.showProgress(playing, getCurrentPosition(), prepared ? player.getDuration() : 0);
    }
}
