/*
 * Stacks a progress spinner above a centered text line in a vertical layout centered on both axes.
 * Callers switch the spinner on or off and set the text from a string resource.
 */
package com.elvilio.cloudmusic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner above a line of text: the channel page's loading and error message.
 */
public class LoadingView extends LinearLayout {

    private final ProgressBar mProgressBar;
    private final TextView mTextView;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The spinner is added first so it sits above the text.
        mProgressBar = new ProgressBar(context);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        addView(mProgressBar);
        addView(mTextView);
    }

    public void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        // GONE frees the spinner's space, so an error text alone moves to the middle.
        mProgressBar.setVisibility(View.GONE);
    }

    public void setText(int resId) {
        mTextView.setText(resId);
    }
}
