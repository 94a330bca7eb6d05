/*
 * Confirmation dialog on the dialog_confirm layout. Cancel only dismisses it. OK dismisses it and
 * then calls onFinishExperience, which does nothing here, so a caller overrides it to act on the
 * confirmation.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

/**
 * 结束音质体验的确认框: 确定时调用 onFinishExperience, 取消只关闭.
 */
public class ExperienceFinishDialog extends Dialog {

    public ExperienceFinishDialog(Activity activity) {
        super(activity, R.style.cmr_common_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_dialog_msg)).setText(R.string.tip_finish_sound_test);
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the hook runs, so it is already closed when the
                // hook opens anything else or finishes the activity.
                dismiss();
                onFinishExperience();
            }
        });
    }

    /** 确定结束体验 */
    protected void onFinishExperience() {
    }
}
