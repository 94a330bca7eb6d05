/*
 * Fills the init steps with nothing except wiring the title bar, so its left button closes the
 * screen through BaseActivity.onClick.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

/**
 * 香薰机设置 (功能格里总是隐藏): 灯的库里没有香薰机的命令, 界面只有标题栏和返回
 */
public class CenserSettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_censer_setting;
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
