/*
 * Reuses the shared confirm layout for a permission-denied message and relabels its OK button as
 * "allow". Both buttons dismiss first; only OK then calls onConfirmClick, which does nothing here
 * unless a subclass overrides it.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

/**
 * 权限被拒绝后的提示对话框
 * Allow closes the dialog and runs onConfirmClick, where the caller asks again or opens the
 * app's settings; Cancel only closes it.
 */
public class PermissionTipDialog extends Dialog {

    public PermissionTipDialog(Activity activity) {
        // The Activity goes to Dialog with the register_inform_style theme, which the other
        // dialogs in this package also use.
        super(activity, R.style.register_inform_style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_dialog_msg)).setText(R.string.tip_permission_denied);
        ((TextView) findViewById(R.id.btn_dialog_ok)).setText(R.string.text_allow);
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already closed when the hook runs.
                dismiss();
                onConfirmClick();
            }
        });
    }

    /** 点击允许 */
    protected void onConfirmClick() {
    }
}
