/*
 * Sends each user-made change on the speed scale to the fan manager singleton as a speed stage.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.SpeedScaleView;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceElectricFanManager;

/**
 * 风扇设置 (灯的功能 18): 刻度条的四档 (关, 低, 中, 高) 直接发给风扇
 */
public class FanSettingActivity extends BaseActivity implements SpeedScaleView.OnProgressListener {

    private SpeedScaleView mSpeedScaleView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fan_setting;
    }

    @Override
    public void initBase() {
    }

    @Override
    public void initUI() {
        findViewById(R.id.titleView).setOnClickListener(this);
        mSpeedScaleView = (SpeedScaleView) findViewById(R.id.ssv_fan_speed);
    }

    /**
     * Nothing is read back from the fan, so the scale starts at its layout default whatever the
     * fan's current speed is.
     */
    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        mSpeedScaleView.setOnProgressListener(this);
    }

    @Override
    public void onProgressChanged(boolean fromUser, int max, int progress) {
        // Changes made in code are ignored, so setting the scale programmatically never sends a
        // command.
        if (fromUser) {
            BluetoothDeviceElectricFanManager.getInstance().setSpeedStage(progress);
        }
    }
}
