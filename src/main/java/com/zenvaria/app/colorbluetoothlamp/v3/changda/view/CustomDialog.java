/*
 * The message can be set before or after the dialog is shown: it is kept in mMessage and applied
 * to the text view once onCreate has inflated the layout.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

/**
 * 加载中对话框：进度圈和一行提示语，提示语可随时更新
 */
public class CustomDialog extends Dialog {

    private String mMessage;
    private TextView mMessageTv;

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        mMessageTv = (TextView) findViewById(R.id.tv_dialog_msg);
        mMessageTv.setText(mMessage);
    }

    public void setMessage(String message) {
        mMessage = message;
        // The text view is null until onCreate runs, so earlier calls only store the text.
        if (mMessageTv != null) {
            mMessageTv.setText(message);
        }
    }
}
