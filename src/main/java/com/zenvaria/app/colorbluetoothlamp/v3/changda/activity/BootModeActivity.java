/*
 * Shows three lamp-on choices and checks the one whose index matches the stored mode. The stored
 * value is a position in mModeViews, so 0 is last state, 1 light on and 2 light off. A click saves
 * the tapped view's index and redraws the checks.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.view.View;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.PreferenceUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.LampOnModeView;

/**
 * 开机模式设置 (灯的功能 35): 选一个开机模式, 选择记在 PreferenceUtil 中; 灯的库里没有开机模式的命令, 不发给灯
 */
public class BootModeActivity extends BaseActivity {

    private PreferenceUtil mPreferenceUtil;
    private LampOnModeView[] mModeViews;

    @Override
    public int getLayoutId() {
        return R.layout.activity_boot_mode;
    }

    @Override
    public void initBase() {
        mPreferenceUtil = PreferenceUtil.getIntance(getApplicationContext());
    }

    @Override
    public void initUI() {
        findViewById(R.id.titleView).setOnClickListener(this);
        // The order of this array defines the stored values, so reordering it changes what every
        // saved mode means.
        mModeViews = new LampOnModeView[]{(LampOnModeView) findViewById(R.id.lomv_last_state),
                (LampOnModeView) findViewById(R.id.lomv_light_on), (LampOnModeView) findViewById(R.id.lomv_light_off)};
    }

    @Override
    public void initData() {
        checkMode(mPreferenceUtil.getLampOnMode());
    }

    @Override
    public void initListener() {
        for (LampOnModeView view : mModeViews) {
            view.setOnClickListener(this);
        }
    }

    /**
     * A stored value outside 0 to 2 leaves no view checked.
     */
    private void checkMode(int mode) {
        for (int i = 0; i < mModeViews.length; i++) {
            mModeViews[i].setChecked(i == mode);
        }
    }

    @Override
    public void onClick(View v) {
        // A mode view is matched by identity; any other view, such as the title bar, falls through
        // to the base back handling.
        for (int i = 0; i < mModeViews.length; i++) {
            if (v == mModeViews[i]) {
                mPreferenceUtil.setLampOnMode(i);
                checkMode(i);
                return;
            }
        }
        super.onClick(v);
    }
}
