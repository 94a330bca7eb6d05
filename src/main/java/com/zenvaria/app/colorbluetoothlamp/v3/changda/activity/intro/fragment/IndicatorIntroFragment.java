/*
 * Intro page where the user either continues with their own device or skips ahead. The main button
 * checks IntroActivity.currentIsLampType: it opens the lamp-control or sound page directly when
 * the proxy reports a connection. Otherwise it opens ConnectionDeviceIntroFragment with marker 1
 * or 2, which navigates to that same page once a device connects. The skip link records an
 * analytics event and calls openNextActivity(false). refreshBackground switches the image, button
 * text, skip-link visibility and divider padding between the lamp and speaker variants.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment;

import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.IntroActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.frags.BaseFragment;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 引导页：功能指向
 */
public class IndicatorIntroFragment extends BaseFragment implements View.OnClickListener {
    private ImageView ivBackground;
    private TextView btnGotoNext;
    private TextView viewDivSpace;
    private TextView viewJump;

    @Override
    protected void initBase() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intro_indicator;
    }

    @Override
    protected void initView() {
        ivBackground = (ImageView) findViewById(R.id.iv_background);
        btnGotoNext = (TextView) findViewById(R.id.btn_goto_test);
        viewDivSpace = (TextView) findViewById(R.id.tv_div_space);
        btnGotoNext.setOnClickListener(this);
        viewJump = (TextView) findViewById(R.id.tv_jump);
        // setFlags replaces every paint flag with the underline flag, so anti-aliasing has to be
        // switched back on afterwards.
        viewJump.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        viewJump.getPaint().setAntiAlias(true);
        viewJump.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The variant shown comes from the activity's current device type at the time the data
        // loads.
        refreshBackground(((IntroActivity) getActivity()).currentIsLampType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_goto_test:
                // Only the lamp branch records an analytics event before checking the connection.
                if (((IntroActivity) getActivity()).currentIsLampType) {// 自己的灯
                    MobclickAgent.onEvent(getActivity(), "guide_device_own");
                    if (hasConnected(1)) {
                        startFragment(new LampControlIntroFragment());
                    }
                } else {// 自己的音箱
                    if (hasConnected(2)) {
                        startFragment(new ExperienceSoundFragment());
                    }
                }
                break;
            case R.id.tv_jump:
                MobclickAgent.onEvent(getActivity(), "guide_device_own_not");
                ((IntroActivity) getActivity()).openNextActivity(false);
                break;
        }
    }

    /**
     * Returns true when a device is connected. Otherwise it opens the connection page with
     * pageMark (1 for lamp, 2 for speaker) and returns false, so the caller does not navigate
     * itself.
     */
    private boolean hasConnected(int pageMark) {
        if (!BluetoothDeviceManagerProxy.getInstance(getContext()).isConnected()) {
            ((IntroActivity) getActivity()).startFragment(ConnectionDeviceIntroFragment.newInstance(pageMark));
            return false;
        }
        return true;
    }

    public void startFragment(Fragment fragment) {
        ((IntroActivity) getActivity()).startFragment(fragment);
    }

    /**
     * Returns early until initView has bound the views, so calls that arrive before then change
     * nothing.
     */
    public void refreshBackground(boolean isLampType) {
        if (ivBackground == null) {
            return;
        }
        if (isLampType) {
            ivBackground.setImageResource(R.mipmap.guide_bg_light_pressed);
            btnGotoNext.setText(R.string.text_have_done_device_goto_test);
            viewJump.setVisibility(View.VISIBLE);
            viewDivSpace.setPadding(0, 0, 0, 0);
        } else {
            ivBackground.setImageResource(R.mipmap.guide_bg_music_pressed);
            btnGotoNext.setText(R.string.text_go);
            // INVISIBLE keeps the skip link's space in the layout; the speaker variant also adds
            // 20 dp of top padding to the divider, which the lamp variant resets to 0.
            viewJump.setVisibility(View.INVISIBLE);
            viewDivSpace.setPadding(0, PixelUtil.dp2px(20, getContext()), 0, 0);
        }
    }
}
