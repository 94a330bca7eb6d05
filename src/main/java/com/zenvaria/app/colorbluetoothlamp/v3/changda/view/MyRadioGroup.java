/*
 * Keeps one RadioButton checked across nested layouts. It walks the tree once after inflation and
 * gives every RadioButton it finds the same child listener. A button turning on, whether by touch
 * or through check(), reaches setCheckedId, which unchecks the recorded button and reports the new
 * id. mCheckedId is the state all these paths share, and RadioButtons added after inflation get no
 * listener.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 可以嵌套布局的RadioGroup
 * Like RadioGroup, but its RadioButtons may sit at any depth inside nested layouts; at most one
 * of them is checked, and the listener hears the id of the one checked.
 */
public class MyRadioGroup extends LinearLayout {

    private int mCheckedId = View.NO_ID;
    /**
     * True only while setCheckedId unchecks the old button, so the child listener ignores the
     * change that this call raises.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking never changes the recorded id; only a button turning on does.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MyRadioGroup group, int checkedId);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindButtons(this);
    }

    /**
     * Recursion enters every ViewGroup that is not a RadioButton. A button without an id gets a
     * generated one, because mCheckedId and findViewById work only by id.
     */
    private void bindButtons(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                if (button.getId() == View.NO_ID) {
                    button.setId(View.generateViewId());
                }
                button.setOnCheckedChangeListener(mChildListener);
                // If the layout marks two buttons checked, the later one in tree order wins,
                // because setCheckedId for it unchecks the earlier one.
                if (button.isChecked()) {
                    setCheckedId(button.getId());
                }
            } else if (child instanceof ViewGroup) {
                bindButtons((ViewGroup) child);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /** 选中id对应的按钮，其他按钮取消选中；id不在组内时全部取消 */
    public void check(int id) {
        // An id that names no RadioButton in this subtree, View.NO_ID included, clears the
        // selection and reports NO_ID. A found button is checked through setChecked, so its
        // listener does the bookkeeping.
        if (id == mCheckedId) {
            return;
        }
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            ((RadioButton) view).setChecked(true);
        } else {
            setCheckedId(View.NO_ID);
        }
    }

    private void setCheckedId(int id) {
        // The listener is told even when id equals the current one.
        if (mCheckedId != View.NO_ID && mCheckedId != id) {
            View old = findViewById(mCheckedId);
            if (old instanceof RadioButton) {
                mProtectFromCheckedChange = true;
                ((RadioButton) old).setChecked(false);
                mProtectFromCheckedChange = false;
            }
        }
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }
}
