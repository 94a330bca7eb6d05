/*
 * Shows the modes from the equalizer_modes array as a single-choice list, with three band seek
 * bars below. initData restores the saved mode and the saved custom band levels from
 * PreferenceUtil. The bars are enabled only while the checked mode is the last array entry.
 * Choosing a row saves its position at once, and releasing any bar saves all three levels
 * together.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SeekBar;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.PreferenceUtil;

/**
 * 灯的均衡器: 选一个音效模式, 最后一个模式是自定义, 可调三个频段; 选择都记在 PreferenceUtil 中
 */
public class EqualizerDeviceActivity extends BaseActivity implements AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {

    private PreferenceUtil mPreferenceUtil;
    private ListView mModeListView;
    private SeekBar[] mBandBars;
    /**
     * Index of the last mode, set in initData from the array length; for example, an array of 5
     * modes gives 4.
     */
    private int mCustomMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_equalizer_device;
    }

    @Override
    public void initBase() {
        mPreferenceUtil = PreferenceUtil.getIntance(getApplicationContext());
    }

    @Override
    public void initUI() {
        findViewById(R.id.titleView).setOnClickListener(this);
        mModeListView = (ListView) findViewById(R.id.lv_eq_modes);
        mBandBars = new SeekBar[]{(SeekBar) findViewById(R.id.sb_eq_low),
                (SeekBar) findViewById(R.id.sb_eq_middle), (SeekBar) findViewById(R.id.sb_eq_high)};
    }

    @Override
    public void initData() {
        String[] modes = getResources().getStringArray(R.array.equalizer_modes);
        mCustomMode = modes.length - 1;
        mModeListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, modes));
        int mode = mPreferenceUtil.getEqualizerDeviceMode();
        // The stored mode is a list position, so it keeps its meaning only while the array keeps
        // its order.
        mModeListView.setItemChecked(mode, true);
        int[] custom = mPreferenceUtil.getEqualizerDeviceCustom();
        // Both lengths bound the loop, so a shorter saved array leaves the remaining bars at their
        // layout default, and extra saved values are ignored.
        for (int i = 0; i < mBandBars.length && i < custom.length; i++) {
            mBandBars[i].setProgress(custom[i]);
        }
        showBands(mode);
    }

    @Override
    public void initListener() {
        mModeListView.setOnItemClickListener(this);
        for (SeekBar bar : mBandBars) {
            bar.setOnSeekBarChangeListener(this);
        }
    }

    /** The bands can be moved in the custom mode only. */
    private void showBands(int mode) {
        for (SeekBar bar : mBandBars) {
            bar.setEnabled(mode == mCustomMode);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPreferenceUtil.setEqualizerDeviceMode(position);
        showBands(position);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Saving when the touch ends, rather than on every progress change, writes once per drag.
        // The array holds one value per bar, in low, middle, high order.
        int[] custom = new int[mBandBars.length];
        for (int i = 0; i < custom.length; i++) {
            custom[i] = mBandBars[i].getProgress();
        }
        mPreferenceUtil.setEqualizerDeviceCustom(custom);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
}
