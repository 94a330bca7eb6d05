/*
 * Draws the play screen's centre: a SeekArc ring filling the view, with a round record image inset
 * inside it. The rotation animator spins the record at a fixed rate while the music plays. It is
 * paused on pause, resumed on play, and cancelled when the view leaves the window. Its play time
 * is saved on detach and restored on attach, so the record picks up at the same angle. The ring
 * only shows the percent it is given, and seeking goes to the listener set with
 * setOnSeekArcChangeListener.
 */
package com.elvilio.musiclibrary.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvilio.musiclibrary.R;
import com.elvilio.musiclibrary.utils.WrapImageLoader;
import com.elvilio.musiclibrary.widget.CircleImageView;
import com.elvilio.musiclibrary.widget.SeekArc;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 播放进度页: the cover as a record that turns while the music plays, inside a ring that shows
 * the progress (0 - 1000) and seeks when dragged.
 */
public class MusicProgressView extends FrameLayout {

    public interface OnLoadingCompleteCallback {
        void onLoadingComplete(Bitmap loadedImage);
    }

    /**
     * Abstract and empty, so a subclass still implements every SeekArc.OnSeekArcChangeListener
     * method.
     */
    public abstract static class SimpleSeekArcChangeListener implements SeekArc.OnSeekArcChangeListener {
    }

    private final SeekArc seekArc;
    private final ImageView recordIv;
    private final ObjectAnimator rotation;
    /**
     * Built on the first network image load and reused for later ones.
     */
    private DisplayImageOptions options;
    /**
     * Set on detach when the record was spinning, so onAttachedToWindow knows whether to restart
     * it.
     */
    private boolean resumeOnAttach;
    private long rotationPlayTime;

    public MusicProgressView(Context context) {
        super(context);
        // The ring is added first, so the record drawn after it sits on top.
        seekArc = new SeekArc(context);
        addView(seekArc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recordIv = new CircleImageView(context);
        recordIv.setImageResource(R.mipmap.img_record);
        // 24 dp in pixels; at density 3 this is 72 px on each side, which keeps the record inside
        // the ring.
        int margin = (int) (24 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        params.setMargins(margin, margin, margin, margin);
        addView(recordIv, params);
        // One full turn every 20 s at a constant speed, repeated without end.
        rotation = ObjectAnimator.ofFloat(recordIv, View.ROTATION, 0f, 360f);
        rotation.setDuration(20000);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
    }

    public void setOnSeekArcChangeListener(SeekArc.OnSeekArcChangeListener listener) {
        seekArc.setOnSeekArcChangeListener(listener);
    }

    /**
     * Loads the cover from its url; the callback gets the loaded bitmap.
     */
    public void updateMusicImage(String url, final OnLoadingCompleteCallback callback) {
        if (options == null) {
            // The record image doubles as the placeholder, so that image stays in place while a
            // cover loads or if it fails.
            options = WrapImageLoader.buildDisplayImageOptions(R.mipmap.img_record);
        }
        WrapImageLoader.getInstance(getContext()).displayImage(options, url, recordIv, 1, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The callback is optional, and it runs only once a bitmap has loaded.
                if (callback != null) {
                    callback.onLoadingComplete(loadedImage);
                }
            }
        });
    }

    public void updateMusicImage(int resId) {
        recordIv.setImageResource(resId);
    }

    public void updateMusicImage(Bitmap bitmap) {
        recordIv.setImageBitmap(bitmap);
    }

    /**
     * The record turns while playing and stops where it is on pause.
     */
    public void playStateChange(boolean playing) {
        if (playing) {
            // isStarted stays true while paused, so a paused animator is resumed from its angle
            // and not restarted from 0°.
            if (!rotation.isStarted()) {
                rotation.start();
            } else if (rotation.isPaused()) {
                rotation.resume();
            }
        } else if (rotation.isRunning()) {
            rotation.pause();
        }
    }

    /**
     * @param percent the played part, 0 - 1000
     */
    public void updateProgress(long max, long progress, int percent) {
        // Only percent moves the ring; max and progress are not used.
        seekArc.setProgress(percent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeOnAttach) {
            resumeOnAttach = false;
            // start() goes back to 0°, so the saved time is set just after it. For example, 5000
            // ms of the 20000 ms turn puts the record back at 90°.
            rotation.start();
            rotation.setCurrentPlayTime(rotationPlayTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A paused record is not marked for resume, so after reattaching it stays still until
        // playStateChange(true).
        resumeOnAttach = rotation.isStarted() && !rotation.isPaused();
        rotationPlayTime = rotation.getCurrentPlayTime();
        // Cancelling stops the animator from running while the view is off screen; the saved time
        // lets the angle come back later.
        rotation.cancel();
        super.onDetachedFromWindow();
    }
}
