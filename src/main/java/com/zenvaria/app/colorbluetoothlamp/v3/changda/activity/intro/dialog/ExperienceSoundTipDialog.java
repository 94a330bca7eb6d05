/*
 * One-button notice on the dialog_confirm layout. The cancel button is hidden and the OK button is
 * relabelled as the acknowledgement. Tapping it dismisses the dialog and then calls onClickKnow,
 * an empty hook for callers to override.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

/**
 * 音质体验开始前的说明: "知道了" 关闭并调用 onClickKnow.
 */
public class ExperienceSoundTipDialog extends Dialog {

    public ExperienceSoundTipDialog(Context context) {
        super(context, R.style.cmr_common_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tv_dialog_msg)).setText(R.string.tip_sound_test);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);
        TextView knowBtn = (TextView) findViewById(R.id.btn_dialog_ok);
        knowBtn.setText(R.string.text_i_know);
        knowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onClickKnow();
            }
        });
    }

    /** 点击知道了 */
    protected void onClickKnow() {
    }
}
