/*
 * Confirmation dialog on the shared confirm layout with a message supplied by the caller. A single
 * click handler serves both buttons: it always dismisses, and only OK with a listener set calls
 * ItemDialogClickListener.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

/**
 * 删除设备确认对话框
 * Shows the tip; OK closes the dialog and tells the listener, Cancel only closes it.
 */
public class RemoveDeviceDialog extends Dialog implements View.OnClickListener {

    private final String mTip;
    /**
     * May stay null; OK then only closes the dialog.
     */
    private UpdateRemoveDebiceDialogClickListener mListener;

    public interface UpdateRemoveDebiceDialogClickListener {
        void ItemDialogClickListener();
    }

    public RemoveDeviceDialog(Context context, String tip) {
        super(context, R.style.register_inform_style);
        mTip = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_dialog_msg)).setText(mTip);
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.btn_dialog_ok).setOnClickListener(this);
    }

    public void setOnUpdateDialogClickListener(UpdateRemoveDebiceDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Cancel and OK both arrive here and are told apart by view id.
        if (v.getId() == R.id.btn_dialog_ok && mListener != null) {
            mListener.ItemDialogClickListener();
        }
    }
}
