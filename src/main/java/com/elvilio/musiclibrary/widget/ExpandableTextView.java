/*
 * A vertical layout that finds its two children once inflated, so the inflated content must hold
 * both ids. A collapsed flag drives the text's maximum lines and the toggle's label through
 * updateState. setText resets to collapsed, then decides after layout whether the toggle is shown.
 * Each toggle click flips the flag and tells the listener.
 */
package com.elvilio.musiclibrary.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvilio.musiclibrary.R;

/**
 * 可展开文本: its child text (id expandable_text) shows COLLAPSED_LINES lines until its toggle
 * (id expand_collapse) expands it; the toggle shows only when the text is longer than that.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final int COLLAPSED_LINES = 3;

    public interface OnExpandStateChangeListener {
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    public TextView mTv;
    public OnExpandStateChangeListener mListener;
    private TextView mButton;
    /**
     * Starts collapsed, and every setText collapses again.
     */
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTv = (TextView) findViewById(R.id.expandable_text);
        mButton = (TextView) findViewById(R.id.expand_collapse);
        mButton.setOnClickListener(this);
        // Applies the collapsed state before any text arrives. The toggle's visibility is only set
        // by setText, so until then it keeps the layout's own visibility.
        updateState();
    }

    public void setText(CharSequence text) {
        collapsed = true;
        mTv.setText(text);
        updateState();
        // Posted so that the line count is read after the new text has been laid out; read
        // straight after setText it can still describe the old text.
        mTv.post(new Runnable() {
            @Override
            public void run() {
                mButton.setVisibility(mTv.getLineCount() > COLLAPSED_LINES ? View.VISIBLE : View.GONE);
            }
        });
    }

    public CharSequence getText() {
        return mTv.getText();
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        updateState();
        if (mListener != null) {
            // Reports the new state: true right after expanding.
            mListener.onExpandStateChanged(mTv, !collapsed);
        }
    }

    private void updateState() {
        // Integer.MAX_VALUE lifts the line limit.
        mTv.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        mButton.setText(collapsed ? R.string.text_expand : R.string.text_collapse);
    }
}
