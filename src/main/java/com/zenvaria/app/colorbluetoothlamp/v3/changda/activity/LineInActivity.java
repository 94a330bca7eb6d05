/*
 * Shows and toggles the lamp's line-in playback state. initBase asks BluetoothDeviceManagerProxy
 * for the aux manager through a callback. Once the manager is delivered, the activity registers a
 * listener that maps play states to the button image, and it unregisters that listener in
 * onDestroy. The button toggles mute only after the manager has arrived. mStateButton and
 * mBluetoothDeviceAuxManager are each null-checked because either one may be set first.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.view.View;
import android.widget.ImageButton;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceAuxManager;

public class LineInActivity extends BaseActivity {

    private ImageButton                 mStateButton;

    /**
     * Null until the proxy callback in initBase delivers it, and stays null if the proxy passes
     * null.
     */
    private BluetoothDeviceAuxManager   mBluetoothDeviceAuxManager;
    private BluetoothDeviceManagerProxy bluetoothProxy;

    /**
     * Every play-state change reported by the aux manager is routed to switchDrawable.
     */
    private BluetoothDeviceAuxManager.OnBluetoothDeviceAuxPlayStateChangedListener stateChangedListener = new BluetoothDeviceAuxManager.OnBluetoothDeviceAuxPlayStateChangedListener() {

                                                                                  public void onBluetoothDeviceAuxStateChanged(int state) {
                                                                                      switchDrawable(state);
                                                                                  };
                                                                              };

    @Override
    public int getLayoutId() {
        return R.layout.activity_voice_input;
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // The flag belongs to MainActivity and is cleared each time this screen resumes.
        MainActivity.isOpenedVoiceInputActivity = false;
    }

    @Override
    public void initBase() {
        bluetoothProxy = BluetoothDeviceManagerProxy.getInstance(getApplicationContext());
        bluetoothProxy.getBluetoothDeviceAusManager(new BluetoothDeviceManagerProxy.OnDeviceAusManagerReady() {

            @Override
            public void onAusManagerReady(BluetoothDeviceAuxManager fmSenderManager) {
                mBluetoothDeviceAuxManager = fmSenderManager;
                // If the proxy passes null, no listener is set and the button does nothing when
                // clicked.
                if (mBluetoothDeviceAuxManager != null) {
                    mBluetoothDeviceAuxManager.setOnBluetoothDeviceAuxPlayStateChangedListener(stateChangedListener);
                    // If this runs before initUI, mStateButton is still null and switchDrawable
                    // does nothing; initUI repeats the refresh.
                    switchDrawable(mBluetoothDeviceAuxManager.getCurrentPlayState());
                }
                
            }
        });
    }

    @Override
    public void initUI() {
        findViewById(R.id.titleView).setOnClickListener(this);
        mStateButton = (ImageButton) findViewById(R.id.bt_switch_voice);
        mStateButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if(mBluetoothDeviceAuxManager != null)
                {
                    mBluetoothDeviceAuxManager.switchMute();
                }
            }
        });
        
        // Covers the case where the manager was delivered before the button existed.
        if (mBluetoothDeviceAuxManager != null) {
            switchDrawable(mBluetoothDeviceAuxManager.getCurrentPlayState());
        }
    }

    /**
     * State 1 shows the play image and state 2 the stop image; any other value leaves the current
     * image unchanged.
     */
    private void switchDrawable(int state) {
        if (mStateButton != null) {
            switch (state) {
                // playing
                case 1:
                    mStateButton.setImageResource(R.drawable.selector_btn_fun_line_play);
                    break;
            
                // stopped
                case 2:
                    mStateButton.setImageResource(R.drawable.selector_btn_fun_line_stop);
                    break;
            }
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Detaching the listener keeps later state changes from reaching this destroyed activity's
        // button.
        if (mBluetoothDeviceAuxManager != null) {
            mBluetoothDeviceAuxManager.setOnBluetoothDeviceAuxPlayStateChangedListener(null);
        }
    }
    @Override
    public void updateAlarm(int alarmVisible) {
        // Acts only when this instance is the application's current activity; 1 shows the alarm
        // toast and any other value dismisses the dialog.
        if(CustomApplication.getActivity() == this)
        {
            if(alarmVisible == 1)
                createAlarmToast();
            else 
                dismissAlarmDialog();
        }
    }

}
