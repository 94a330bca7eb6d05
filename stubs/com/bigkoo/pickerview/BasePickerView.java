// Stand-in for the Android-PickerView library 3.2.x (not served): what both pickers share. The
// picker is an overlay on the activity's content (or the given decor view): a shaded background
// that dismisses on a tap, and at the bottom the app's top bar above a row of NumberPicker wheels.
package com.bigkoo.pickerview;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

abstract class BasePickerView {

    @SuppressWarnings("unchecked")
    abstract static class Builder<B extends Builder<B>> {
        final Context context;
        int layoutRes;
        CustomListener customListener;
        int dividerColor = 0xFFD5D5D5;
        int textColorCenter = 0xFF2A2A2A;
        int textSizeSp = 18;
        int backgroundColor = 0x60000000;
        ViewGroup decorView;

        Builder(Context context) {
            this.context = context;
        }

        public B setLayoutRes(int res, CustomListener listener) {
            layoutRes = res;
            customListener = listener;
            return (B) this;
        }

        public B setDividerColor(int color) {
            dividerColor = color;
            return (B) this;
        }

        public B setTextColorCenter(int color) {
            textColorCenter = color;
            return (B) this;
        }

        /** A NumberPicker draws all its items in one colour, the centre one, so this one goes unused. */
        public B setTextColorOut(int color) {
            return (B) this;
        }

        public B setBackgroundId(int color) {
            backgroundColor = color;
            return (B) this;
        }

        /** null: the activity's content view. */
        public B setDecorView(ViewGroup decorView) {
            this.decorView = decorView;
            return (B) this;
        }
    }

    private final Context context;
    private final ViewGroup decorView;
    private final FrameLayout overlay;
    private final LinearLayout wheelRow;
    private final int textColor;
    private final int textSizeSp;
    final LinearLayout contentView;

    BasePickerView(Builder<?> builder) {
        context = builder.context;
        textColor = builder.textColorCenter;
        textSizeSp = builder.textSizeSp;
        decorView = builder.decorView != null ? builder.decorView
                : (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        overlay = new FrameLayout(context);
        overlay.setBackgroundColor(builder.backgroundColor);
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.setBackgroundColor(0xFFFFFFFF);
        contentView.setClickable(true);
        if (builder.layoutRes != 0) {
            View bar = LayoutInflater.from(context).inflate(builder.layoutRes, contentView, false);
            contentView.addView(bar);
            if (builder.customListener != null) {
                builder.customListener.customLayout(bar);
            }
        }
        View divider = new View(context);
        // Here the divider colour paints a single 1-pixel line under the top bar; in the library
        // it colours the lines around each wheel's selected row.
        divider.setBackgroundColor(builder.dividerColor);
        contentView.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        wheelRow = new LinearLayout(context);
        contentView.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        overlay.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker's setTextColor and setTextSize exist only from API 29, so on older devices
        // the builder's centre colour and text size are dropped, which the library's own wheels
        // always apply.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(textColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    context.getResources().getDisplayMetrics()));
        }
        wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /**
     * Shown and removed at once, without the library's slide-in and slide-out animations.
     */
    public void show() {
        if (overlay.getParent() == null) {
            decorView.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }
}
