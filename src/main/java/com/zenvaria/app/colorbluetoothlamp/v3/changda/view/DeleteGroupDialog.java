/*
 * Shows a confirmation with a custom or default delete-group message and a delete button. Cancel
 * only dismisses; delete calls onPositionButtonClick, whose base version only dismisses.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

/**
 * 删除分组确认对话框
 * Subclasses do the deletion in onPositionButtonClick and call super, which closes the dialog.
 */
public class DeleteGroupDialog extends Dialog {

    private final String mMessage;

    /**
     * @param message 提示语，null时使用默认的删除分组提示
     */
    public DeleteGroupDialog(Context context, String message) {
        // The dialog style is fixed; callers choose only the message.
        super(context, R.style.register_inform_style);
        mMessage = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        TextView msgTv = (TextView) findViewById(R.id.tv_dialog_msg);
        if (mMessage != null) {
            msgTv.setText(mMessage);
        } else {
            msgTv.setText(R.string.tip_confirm_to_delete_group);
        }
        ((TextView) findViewById(R.id.btn_dialog_ok)).setText(R.string.text_delete);
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The OK button's label was set to the delete text above, whatever the layout declares,
        // and its click goes through the overridable hook below.
        findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If an override of this hook skips super, the dialog stays open.
                onPositionButtonClick(v);
            }
        });
    }

    /** 确定按钮 */
    protected void onPositionButtonClick(View v) {
        dismiss();
    }
}
