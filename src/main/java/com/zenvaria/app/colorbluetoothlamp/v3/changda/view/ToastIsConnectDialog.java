/*
 * Reuses the shared confirm layout, swapping the message and the label of its cancel button so
 * that this button triggers the onListenMusicClick hook instead of cancelling. The hook does
 * nothing unless a subclass overrides it.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

/**
 * 未连接灯时的提示对话框
 * Tells the user that no lamp is connected; "listen to music" closes it and runs
 * onListenMusicClick, OK only closes it.
 */
public class ToastIsConnectDialog extends Dialog {

    public ToastIsConnectDialog(Activity activity) {
        super(activity, R.style.register_inform_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_dialog_msg)).setText(R.string.tip_lamp_not_connected);
        // The layout's cancel slot is repurposed; its view id stays btn_dialog_cancel.
        TextView musicBtn = (TextView) findViewById(R.id.btn_dialog_cancel);
        musicBtn.setText(R.string.text_listen_music);
        musicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Dismissing first means the hook runs with this dialog already closed.
                onListenMusicClick();
            }
        });
        findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** 点击去听音乐 */
    protected void onListenMusicClick() {
    }
}
