/*
 * Runs the main screen's title bar: left and right buttons around a centre that shows the title
 * switcher, the lamp-group selector or a radio group, one at a time through showOnly. A tip from
 * setToastText is either a system toast or, when enabled, text in the title switcher for
 * TOAST_DURATION. When the tip ends, hideToastRunnable puts the title text back and returns to
 * whatever was shown before. titleText and shownBeforeToast hold what the tip must restore. A mode
 * chosen while a tip is up drops the saved mode, so the tip does not bring back an old one.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

/**
 * 主界面标题栏
 * The middle shows one of: a title text (switched with a fade), the lamp-group selector (text and
 * an arrow that points up while the group popup is open) or a radio group. A tip set with
 * setToastText takes the title's place for a moment when toast text is enabled.
 */
public class TextSwitcherTitleView extends FrameLayout {

    /**
     * How long a tip stays in the title, in milliseconds.
     */
    private static final long TOAST_DURATION = 2000;

    private View leftBtn;
    private View rightBtn;
    private TextSwitcher titleTs;
    private View lampLayout;
    private TextView lampTv;
    private View arrowView;
    private View radioGroup;
    /**
     * false by default, so tips go to a system toast until setShowToastTv(true) is called.
     */
    private boolean showToastTv = false;
    private CharSequence titleText = "";
    /**
     * The lamp selector or radio group that a tip has hidden; null when there is nothing to go
     * back to.
     */
    private View shownBeforeToast;

    private final Runnable hideToastRunnable = new Runnable() {
        @Override
        public void run() {
            titleTs.setText(titleText);
            if (shownBeforeToast != null) {
                showOnly(shownBeforeToast);
                shownBeforeToast = null;
            }
        }
    };

    public TextSwitcherTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_text_switcher_title, this);
        leftBtn = findViewById(R.id.left_btn);
        rightBtn = findViewById(R.id.right_btn);
        lampLayout = findViewById(R.id.ll_title_lamp);
        lampTv = (TextView) findViewById(R.id.tv_title_lamp);
        arrowView = findViewById(R.id.tv_title_arrow);
        radioGroup = findViewById(R.id.rg_title);
        titleTs = (TextSwitcher) findViewById(R.id.ts_title);
        // The TextSwitcher makes its two TextViews through this factory: centred, 18 sp, dark
        // grey.
        titleTs.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView tv = new TextView(getContext());
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(18);
                tv.setTextColor(0xFF222222);
                return tv;
            }
        });
    }

    /** 左右按钮的点击 */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Only the two buttons get the listener; the bar itself stays without a click listener.
        leftBtn.setOnClickListener(l);
        rightBtn.setOnClickListener(l);
    }

    /** 灯组选择区域的点击交给activity处理 */
    public void setLampTitle(Activity activity) {
        // An activity that does not implement OnClickListener leaves the lamp selector with no
        // click handling.
        if (activity instanceof OnClickListener) {
            lampLayout.setOnClickListener((OnClickListener) activity);
        }
    }

    public void setTitleText(int resId) {
        setTitleText(getResources().getString(resId));
    }

    public void setTitleText(String title) {
        // Kept so the title can come back when a tip ends.
        titleText = title;
        titleTs.setText(title);
    }

    public void setLampText(int resId) {
        lampTv.setText(resId);
    }

    /** @param back true时箭头朝上(分组窗口打开) */
    public void setArrowBack(boolean back) {
        // Turning the arrow by 180° makes it point up while the group popup is open.
        arrowView.setRotation(back ? 180 : 0);
    }

    public void setShowToastTv(boolean show) {
        showToastTv = show;
    }

    public void setToastText(int resId) {
        if (!showToastTv) {
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
            return;
        }
        // A new tip cancels the pending hide, so the 2 s restart. A tip at 0 ms and another at
        // 1500 ms hide together at 3500 ms.
        removeCallbacks(hideToastRunnable);
        // The mode to restore is saved only when the title is hidden. During a second tip the
        // title is already showing, so the first saved mode is kept.
        if (titleTs.getVisibility() != VISIBLE) {
            shownBeforeToast = lampLayout.getVisibility() == VISIBLE ? lampLayout : radioGroup;
            showOnly(titleTs);
        }
        titleTs.setText(getResources().getString(resId));
        // The title text itself is not changed, so hideToastRunnable can put it back.
        postDelayed(hideToastRunnable, TOAST_DURATION);
    }

    public void setRightBtnVisibility(boolean visible) {
        // INVISIBLE keeps the button's space, so the centre does not shift.
        rightBtn.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void showText() {
        // Clearing here makes a running tip end on the title text without bringing back the lamp
        // selector or the radio group.
        shownBeforeToast = null;
        showOnly(titleTs);
    }

    public void showLampLayout() {
        showOnly(lampLayout);
    }

    public void showRadioGroup() {
        showOnly(radioGroup);
    }

    private void showOnly(View view) {
        // A mode chosen while a tip is shown replaces the one the tip would restore.
        if (shownBeforeToast != null && view != titleTs) {
            shownBeforeToast = null;
        }
        // Exactly one of the three centre views is visible after each call.
        titleTs.setVisibility(view == titleTs ? VISIBLE : GONE);
        lampLayout.setVisibility(view == lampLayout ? VISIBLE : GONE);
        radioGroup.setVisibility(view == radioGroup ? VISIBLE : GONE);
    }
}
