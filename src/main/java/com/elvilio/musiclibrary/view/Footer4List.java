/*
 * Builds its two children in code rather than from a layout, in the LinearLayout's default
 * horizontal orientation. Callers change the wheel and the text separately, so a state such as
 * loading needs both calls.
 */
package com.elvilio.musiclibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部: a small progress wheel and a line of text under a list (loading, no more, failed).
 */
public class Footer4List extends LinearLayout {
    private final ProgressBar progressBar;
    private final TextView textView;

    public Footer4List(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels, truncated; at density 3 this is 36 px on every side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        // Left padding only, to keep the text apart from the wheel.
        textView.setPadding(padding, 0, 0, 0);
        addView(textView);
    }

    public void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgressBar() {
        // GONE rather than INVISIBLE frees the wheel's space, so the text is centred on its own.
        progressBar.setVisibility(View.GONE);
    }

    public void setText(int resId) {
        textView.setText(resId);
    }
}
