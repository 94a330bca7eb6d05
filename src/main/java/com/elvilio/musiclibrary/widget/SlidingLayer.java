/*
 * Slides a panel up into place when opened and down out of sight when closed, with or without
 * animation. The opened flag is set before any animation starts, and the closing animation's end
 * action hides the panel only if it is still closed when that action runs.
 */
package com.elvilio.musiclibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 滑出层: a panel that slides up over the screen when opened and down out of sight when closed.
 * It starts closed.
 */
public class SlidingLayer extends FrameLayout {
    private boolean opened;

    public SlidingLayer(Context context) {
        this(context, null);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.INVISIBLE);
        // Being clickable, the layer consumes taps so they do not fall through to the views
        // beneath it.
        setClickable(true);
    }

    public boolean isOpened() {
        return opened;
    }

    public void openLayer(boolean smoothAnim) {
        opened = true;
        animate().cancel();
        setVisibility(View.VISIBLE);
        // With no height yet (not laid out) there is nothing to slide, so the panel just jumps
        // into place.
        if (smoothAnim && getHeight() > 0) {
            setTranslationY(getHeight());
            animate().translationY(0).setListener(null).start();
        } else {
            setTranslationY(0);
        }
    }

    public void closeLayer(boolean smoothAnim) {
        opened = false;
        animate().cancel();
        if (smoothAnim && getHeight() > 0) {
            animate().translationY(getHeight()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (!opened) {
                        setVisibility(View.INVISIBLE);
                    }
                }
            }).start();
        } else {
            setVisibility(View.INVISIBLE);
        }
    }
}
