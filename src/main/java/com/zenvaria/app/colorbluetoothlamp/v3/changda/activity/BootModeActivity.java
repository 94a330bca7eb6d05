package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

/**
 * 开机模式设置 (灯的功能 35): 灯的库里没有开机模式的命令, 界面只有标题栏和返回
 */
public class BootModeActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_boot_mode;
    }

    @Override
    public void initBase() {
    }

    @Override
    public void initUI() {
        findViewById(R.id.titleView).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
