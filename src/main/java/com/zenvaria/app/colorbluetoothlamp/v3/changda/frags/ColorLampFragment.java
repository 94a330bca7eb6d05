/*
 * Runs the color-lamp screen. Effect radio-button clicks send effect codes to LampAdapterManager.
 * Lamp callbacks for on/off state, rhythm, color, brightness, seek bar and cold/white support are
 * logged and passed on to the ChangdaLampLayout, and the rhythm callback also checks the matching
 * button. A ToastIsConnectDialog pops up when a click or showConnectDialog arrives while no lamp
 * is connected, and it is cancelled when the connection state becomes 1. initBase creates the
 * managers and the dialog that every later handler dereferences, and the listeners it and initView
 * add are removed again in onDestroyView and onDestroy.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.frags;

import android.bluetooth.BluetoothDevice;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RadioButton;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.MainActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampStateManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampAdapterManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.lamp.LampControlManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.ChangdaLampLayout;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.ToastIsConnectDialog;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.elvilio.device.musiclibrary.DeviceMusicProxy;

/**
 * 调色灯 main Frag
 *
 */
public class ColorLampFragment extends BaseFragment implements LampManager.LampListener, View.OnClickListener, LampControlManager.ColorLampFragmentListener, BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener {
    private static final String TAG = ColorLampFragment.class.getSimpleName();
    //按键
    private RadioButton mButtonLightNormal,//普通模式
            mButtonLightRhythm,//动感模式
            mButtonLightPusle,
            mButtonLightRainbow,
            mButtonLightFlashing,//呼吸模式
            mButtonLightCandle;//蜡烛模式
    //中间布局
    protected ChangdaLampLayout mChangdaLampLayout;

    /**
     * Holds the last effect code sent by effect(), one of 0, 3, 4, 5 or 7; it starts at 0, the
     * normal effect.
     */
    private int mEffect = 0;
    protected LampAdapterManager mLampAdapterManager;
    protected LampControlManager mLampControlManager;

    private View rl_bj_colors;

    //dialog 设备未连接时 显示的dialog
    private ToastIsConnectDialog toastDialog;

    @Override
    protected void initBase() {
        // This is an application-context singleton, so the fragment registers itself here for lamp
        // callbacks and must unregister in onDestroy, or the manager keeps a reference to the dead
        // fragment.
        mLampAdapterManager = LampAdapterManager.getInstance(getActivity().getApplicationContext());
        mLampAdapterManager.addOnBluetoothDeviceLampListener(this);

        //connect dialog management init
        toastDialog = new ToastIsConnectDialog(getActivity()) {
            @Override
            protected void onListenMusicClick() {
                Log.v("MusicTAG","onListenMusicClick() parent = "+getParentFragment());
                if (getParentFragment() instanceof MainFragment){
                    ((MainFragment) getParentFragment()).gotoMusicFragment();
                }
            }
        };
        // The listener set here lets LampControlManager call effectLayoutShow and
        // showConnectDialog; onDestroy clears it by passing null.
        mLampControlManager = LampControlManager.getInstance(getContext().getApplicationContext());
        mLampControlManager.setColorLampFragmentListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_color_lamp;
    }

    @Override
    protected void initView() {
        mButtonLightNormal = (RadioButton) root.findViewById(R.id.readioButton_button_light_normal);
        mButtonLightRainbow = (RadioButton) root.findViewById(R.id.readioButton_button_light_rainbow);
        mButtonLightPusle = (RadioButton) root.findViewById(R.id.readioButton_button_light_pulse);
        mButtonLightRhythm = (RadioButton) root.findViewById(R.id.readioButton_button_light_rhythm);
        mButtonLightCandle = ((RadioButton) root.findViewById(R.id.readioButton_button_light_candle));

        mChangdaLampLayout = (ChangdaLampLayout) root.findViewById(R.id.changda_lamp_layout);

        rl_bj_colors=root.findViewById(R.id.rl_bj_colors);

        // Each lookup can return null when the inflated layout has no view with that id, so every
        // button is wired only if it was found.
        if (mButtonLightNormal != null) {
            mButtonLightNormal.setOnClickListener(this);
        }
        if (mButtonLightRainbow != null) {
            mButtonLightRainbow.setOnClickListener(this);
        }
        if (mButtonLightPusle != null) {
            mButtonLightPusle.setOnClickListener(this);
        }
        if (mButtonLightRhythm != null) {
            mButtonLightRhythm.setOnClickListener(this);
        }
        if (mButtonLightFlashing != null) {
            mButtonLightFlashing.setOnClickListener(this);
        }
        if (mButtonLightCandle != null) {
            mButtonLightCandle.setOnClickListener(this);
        }

        // The layout runs this runnable to ask the host to start the speak view; the cast means
        // the fragment must be hosted by MainActivity.
        mChangdaLampLayout.setStartSpeakViewRunnable(new Runnable() {
            @Override
            public void run() {
                ((MainActivity)getActivity()).startSpeakView();
            }
        });

        // The layout is registered for music mode changes while the view exists; onDestroyView
        // removes it before the view is torn down.
        DeviceMusicProxy.getInstance(getActivity()).addModeChangeCallback(mChangdaLampLayout);
    }

    @Override
    public void onDestroyView() {
        DeviceMusicProxy.getInstance(getActivity()).removeModeChangeCallback(mChangdaLampLayout);
        super.onDestroyView();
    }

    public void onClick(View view) {
        // The dialog check runs first and does not stop the click, so the effect is still sent
        // while disconnected and the dialog is shown over it.
        dialogShow();
        if (view instanceof RadioButton) {
            effect(view);
        }
    }

    /**
     * 灯效按钮
     *
     * @param mButton clicked effect button
     */
    private void effect(View mButton) {
        // Maps a button id to the effect code the lamp uses, the same codes onLampRhythmChange
        // decodes, e.g. the candle button sets 7; ids without a case change nothing.
        switch (mButton.getId()) {
            case R.id.readioButton_button_light_normal://普通
                this.mEffect = 0;
                this.mLampAdapterManager.setLampEffect(this.mEffect);
                break;
            case R.id.readioButton_button_light_rhythm://动感
                this.mEffect = 3;
                this.mLampAdapterManager.setLampEffect(this.mEffect);
                break;
            case R.id.readioButton_button_light_rainbow:
                this.mEffect = 4;
                this.mLampAdapterManager.setLampEffect(this.mEffect);
                break;
            case R.id.readioButton_button_light_pulse:
                this.mEffect = 5;
                this.mLampAdapterManager.setLampEffect(this.mEffect);
                break;
            case R.id.readioButton_button_light_candle://蜡烛模式
                this.mEffect = 7;
                this.mLampAdapterManager.setLampEffect(this.mEffect);
                break;
        }
    }

    @Override
    protected void initData() {

        // Subscribes to connection changes, which arrive in
        // onBluetoothDeviceConnectionStateChanged below.
        bluzProxy.addOnBluetoothDeviceConnectionStateChangedListener(this);
        // The dialog pops up at start only when the main pager is on its first item, so this page
        // does not show it while another page is on screen.
        if (MainFragment.mPagerItem==0) {
            dialogShow();
        }
        // Applies the stored cold/white support flag through the same path the lamp callback uses,
        // so the layout matches the last known lamp.
        LampSupportColdAndWhite(LampStateManager.getInstance().isSupportColdAndWhite());
    }


    @Override
    public void onLampStateInqiryBackChange(boolean colorState, boolean OnorOff) {
        Log.i(TAG,"onLampStateInqiryBackChange() colorState = "+colorState+"   OnorOff = "+OnorOff);
        mChangdaLampLayout.onLampStateInqiryBackChange(colorState, OnorOff);
    }

    @Override
    public void onLampStateFeedBackChange(boolean colorState, boolean OnorOff) {
        Log.i(TAG,"onLampStateFeedBackChange() colorState = "+colorState+"   OnorOff = "+OnorOff);
        mChangdaLampLayout.onLampStateFeedBackChange(colorState, OnorOff);
    }

    @Override
    public void onLampRhythmChange(int rhythm) {
        Log.v(TAG, "onLampRhythmChange() rhythm  " + rhythm);
        // Turns the lamp's rhythm code back into a checked button; any unlisted code falls to the
        // rainbow button, e.g. 0x02 checks rainbow. A null button is skipped without checking
        // another.
        switch (rhythm) {
            case 0x00://普通
                if (mButtonLightNormal != null) {
                    mButtonLightNormal.setChecked(true);
                }
                break;
            case 0x03://音乐
                if (mButtonLightRhythm != null) {
                    mButtonLightRhythm.setChecked(true);
                }
                break;
            case 0x04:
                if (mButtonLightRainbow != null) {
                    mButtonLightRainbow.setChecked(true);
                }
                break;
            case 0x05:
                if (mButtonLightPusle != null) {
                    mButtonLightPusle.setChecked(true);
                }
                break;
            case 0x06://呼吸
                if (mButtonLightFlashing != null) {
                    mButtonLightFlashing.setChecked(true);
                }
                break;
            case 0x07://蜡烛模式
                if (mButtonLightCandle != null) {
                    mButtonLightCandle.setChecked(true);
                }
                break;
            default:
                if (mButtonLightRainbow != null) {
                    mButtonLightRainbow.setChecked(true);
                }
                break;
        }

        // The layout always receives the raw code, whichever button was checked.
        mChangdaLampLayout.onLampRhythmChange(rhythm);
    }

    @Override
    public void onLampColor(int brightness, int red, int green, int blue) {

        Log.v(TAG, "onLampColor red = " + red + "   green = " + green + "   blue = " + blue + "   brightness = " + brightness);

        mChangdaLampLayout.onLampColor(brightness, red, green, blue);
    }

    @Override
    public void onLampBrightness(int brightness) {
        Log.i(TAG, "onLampBrightness brightness = " + brightness);
        mChangdaLampLayout.onLampBrightness(brightness);
    }

    @Override
    public void OnLampSeekBarNum(int seekBarNum) {
        Log.v(TAG, "OnLampSeekBarNum() seekBarNum = " + seekBarNum);
        mChangdaLampLayout.OnLampSeekBarNum(seekBarNum);
    }

    @Override
    public void LampSupportColdAndWhite(boolean filament) {
        Log.v(TAG, "LampSupportColdAndWhite() filament = " + filament);
        mChangdaLampLayout.LampSupportColdAndWhite(filament);
    }

    /**
     * 蓝牙连接状态改变回调
     * @param bluetoothDevice bluetooth device
     * @param newState connect state
     */
    @Override
    public void onBluetoothDeviceConnectionStateChanged(BluetoothDevice bluetoothDevice, int newState) {
        // Only two states are handled and all other values are ignored. State 0 resets the layout
        // and clears the cold/white support flag, so a later initData does not reuse the old
        // lamp's value.
        switch (newState) {
            case 0://disconnected
                mChangdaLampLayout.onBluetoothDisconnected();
                LampStateManager.getInstance().setSupportColdAndWhite(false);
                break;
            case 1://connected
                // Once a device connects, the not-connected dialog is no longer relevant and is
                // dismissed.
                dialogcancel();
                break;
        }
    }

    /**
     * 显示dialog
     */
    protected void dialogShow() {
        // The dialog is shown only when no lamp is connected; when connected this method does
        // nothing.
        if (!this.mLampAdapterManager.isConnected()) {
            this.toastDialog.show();
        }
    }

    private void dialogcancel() {
        this.toastDialog.cancel();
    }

    @Override
    public void onDestroy() {
        // The layout is released first, then both manager references to this fragment are dropped
        // so no callback reaches it afterwards.
        mChangdaLampLayout.onDestroy();
        mLampAdapterManager.removeOnBluetoothDeviceLampListener(this);
        mLampControlManager.setColorLampFragmentListener(null);
        super.onDestroy();
    }

    @Override
    public void effectLayoutShow(boolean isShow, boolean anim) {
        // A null view means the layout lacks rl_bj_colors, and the call then does nothing.
        if (rl_bj_colors != null) {
            if (isShow) {
                if (anim) {
                    // Showing fades alpha from 0.2 to 1.0 over 500 ms, and hiding fades from 0.8
                    // to 0.0. Visibility is set at once in both cases, without waiting for the
                    // animation to finish.
                    Animation animation = new AlphaAnimation(0.2f,1.0f);
                    animation.setDuration(500);
                    rl_bj_colors.startAnimation(animation);
                }
                rl_bj_colors.setVisibility(View.VISIBLE);
            } else {
                if (anim) {
                    Animation animation = new AlphaAnimation(0.8f,0.0f);
                    animation.setDuration(500);
                    rl_bj_colors.startAnimation(animation);
                }
                rl_bj_colors.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void showConnectDialog() {
        // Lets LampControlManager ask for the same not-connected check a click performs.
        dialogShow();
    }
}
