/*
 * Shows an EditText prefilled with the given name, with a title for either a device rename or a
 * general rename. The listener gets no arguments, so on OK it calls getTag() to read the entry. It
 * can still do so after dismissal, because mNameEt keeps the EditText.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

/**
 * 重命名对话框
 * Edits a name that starts as the current one; OK closes the dialog and tells the listener, which
 * reads the new name with getTag().
 */
public class RenameDialog extends Dialog implements View.OnClickListener {

    private final String mName;
    private final boolean mIsDevice;
    /**
     * Null until onCreate runs, which is why getTag returns "" before the dialog is first shown.
     */
    private EditText mNameEt;
    private UpdateDialogClickListener mUpdateDialogClickListener;

    public interface UpdateDialogClickListener {
        void ItemDialogClickListener();
    }

    public RenameDialog(Context context, String name) {
        this(context, name, false);
    }

    /**
     * @param isDevice 是否重命名蓝牙设备(标题不同)
     */
    public RenameDialog(Context context, String name, boolean isDevice) {
        super(context, R.style.register_inform_style);
        mName = name;
        mIsDevice = isDevice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rename);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(mIsDevice ? R.string.text_rename_device : R.string.text_rename);
        mNameEt = (EditText) findViewById(R.id.et_dialog_name);
        // A null name leaves the field as the layout defines it. Otherwise the cursor goes after
        // the prefilled text, so typing appends.
        if (mName != null) {
            mNameEt.setText(mName);
            mNameEt.setSelection(mNameEt.length());
        }
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.btn_dialog_ok).setOnClickListener(this);
    }

    public void setOnUpdateDialogClickListener(UpdateDialogClickListener listener) {
        mUpdateDialogClickListener = listener;
    }

    /**
     * 输入的新名称(去掉首尾空格)
     */
    public String getTag() {
        // Leading and trailing spaces are dropped, so "  Lamp 1 " becomes "Lamp 1" and an entry of
        // only spaces becomes "".
        return mNameEt == null ? "" : mNameEt.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        // Both buttons dismiss first; only OK reaches the listener.
        dismiss();
        if (v.getId() == R.id.btn_dialog_ok && mUpdateDialogClickListener != null) {
            mUpdateDialogClickListener.ItemDialogClickListener();
        }
    }
}
