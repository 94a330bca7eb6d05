/*
 * Shows a modal loading dialog with an endlessly spinning image and an optional message, which is
 * hidden when empty. The layout is set in onCreate, but the views are looked up and the spin
 * started only once the dialog reaches a window. The spin is cancelled when the dialog leaves the
 * window. Text passed to setMessage before attachment is kept in a field and applied on attach.
 */
package com.dorbedex.basecloudmusicresource;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Loading dialog with a spinning progress icon and an optional message.
 */
public class TaskProgressDialog extends Dialog {

    private ImageView progressIv;
    private RotateAnimation progressAnim;
    private TextView messageTv;

    /**
     * Last message set. It is kept so that text given before the views exist can still be applied
     * by initView.
     */
    private String messageText;

    public TaskProgressDialog(Context context) {
        super(context, R.style.cmr_common_dialog);
    }

    public TaskProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cmr_layout_dialog_task_progress);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initView();
        startAnim();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(progressAnim != null) {
            progressAnim.cancel();
        }
    }

    /**
     * Before attachment messageTv is null, so only the field changes. Afterwards the view is
     * updated directly, and null or empty text hides it.
     */
    public TaskProgressDialog setMessage(String message){
        messageText = message;
        if (messageTv != null) {
            messageTv.setText(message);
            messageTv.setVisibility(TextUtils.isEmpty(messageText) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    public TaskProgressDialog setMessage(int textRes){
        return setMessage(getContext().getResources().getString(textRes));
    }

    /**
     * Runs on every attach, so the views are looked up again each time the dialog is shown.
     */
    private void initView() {
        progressIv = findViewById(R.id.iv_progress);
        messageTv = findViewById(R.id.textview_connect);
        if(!TextUtils.isEmpty(messageText)) {
            messageTv.setText(messageText);
        }
        messageTv.setVisibility(TextUtils.isEmpty(messageText) ? View.GONE : View.VISIBLE);
    }

    private void startAnim() {
        // Turns a full circle about the image's centre (0.5 of its own width and height) every
        // 2000 ms at constant speed, repeating until cancelled. Each attach builds a new
        // animation.
        progressAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        progressAnim.setInterpolator(new LinearInterpolator());
        progressAnim.setRepeatCount(Animation.INFINITE);
        progressAnim.setDuration(2000);
        progressIv.startAnimation(progressAnim);
    }
}
