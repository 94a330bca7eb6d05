/*
 * Turns phone shakes into a lamp or music action chosen by the user. ShakeManager reports shakes
 * to onShake between start in onResume and stop in onPause. On each shake, onShake reads the
 * chosen option from PreferenceUtil, the same value the radio group saves when the user changes
 * it. The lamp options go through LampAdapterManager and need a Bluetooth connection, while the
 * music options drive PlayerManager. The activity also listens for device mode changes through
 * BluetoothDeviceManagerProxy to hide the music options in line-in mode, and it removes that
 * listener in onDestroy.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.PreferenceUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.ShakeManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampAdapterManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.MyRadioGroup;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.TitleView;
import com.elvilio.musiclibrary.extra.PlayManagerImpl;
import com.elvilio.musiclibrary.media.PlayerManager;

import java.util.Random;

public class ShakeActivity extends BaseActivity implements View.OnClickListener, BluetoothDeviceManagerProxy.OnModeChangedListener,
                                                   ShakeManager.OnShakeListener {
    
    private static final String TAG = ShakeActivity.class.getSimpleName();
     
    private RadioButton        mPlayerToggle;
    private RadioButton        mNextSong;
    private TitleView          mTitleView;
    
    /**
     * Radio-button id of the option loaded at the latest shake.
     */
    private int                     currentSetId;
    private PreferenceUtil          preferenceUtil;
    private BluetoothDeviceManagerProxy  bluzDeviceManProxy;
    private ShakeManager            shakeUtil;
    private PlayerManager           playerManager;
    private LampAdapterManager          mAdapterManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shake;
    }

    @Override
    public void initBase() {
        preferenceUtil = PreferenceUtil.getIntance(getApplicationContext());
        bluzDeviceManProxy = BluetoothDeviceManagerProxy.getInstance(this);
        // Paired with removeOnModeChangedListener in onDestroy.
        bluzDeviceManProxy.addOnModeChangedListener(this);
        
        Context applicationContext=getApplicationContext();
        shakeUtil = ShakeManager.getInstance(applicationContext);
        // R.raw.shake is handed to the shake manager as its sound resource.
        shakeUtil.setSoundRes(R.raw.shake);
        shakeUtil.setOnShakeListener(this);
        
        playerManager = PlayerManager.getInstance(applicationContext);
        mAdapterManager=LampAdapterManager.getInstance(applicationContext);
    }

    @Override
    public void initUI() {
        MyRadioGroup shakeOptionsRg = (MyRadioGroup) findViewById(R.id.rg_shake_options);
        mPlayerToggle = (RadioButton) findViewById(R.id.tv_play_pause);
        mNextSong = (RadioButton) findViewById(R.id.tv_next);
        mTitleView = (TitleView) findViewById(R.id.titleView);
        mTitleView.setOnClickListener(this);
        // The saved option is a radio-button view id. It is restored before the change listener is
        // attached, so restoring it does not trigger a save.
        int id = preferenceUtil.getShakeOption();
        shakeOptionsRg.check(id);
        shakeOptionsRg.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                Log.i("myTag", "onCheckedChanged checkedId = " + checkedId);
                // onShake later reads back the value persisted here.
                preferenceUtil.saveShakeOption(checkedId);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Syncs the music options with the proxy's current mode on each resume, in addition to the
        // onModeChanged callback.
        mode2Linein(bluzDeviceManProxy.getBluetoothManagerMode());
        if(shakeUtil != null){
            // Shake detection runs only while the activity is resumed; onPause stops it.
            shakeUtil.start();
        }
    }

     

    @Override
    public void onPause() {
        super.onPause();
        if(shakeUtil != null){
            shakeUtil.stop();
        }
        
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void updateConnectState() {

    }

    @Override
    public void updateAlarm(int alarmVisible) {
        // Acts only when this instance is the application's current activity. 1 shows the alarm
        // toast, and every other value, 0 included, dismisses the dialog.
        if(CustomApplication.getActivity() == this)
        {
            if(alarmVisible == 1)
                createAlarmToast();
            else if(alarmVisible == 0)
                dismissAlarmDialog();
            else
                dismissAlarmDialog();
        }
    }

    @Override
    public void onModeChanged(int mode) {
        mode2Linein(mode);
    }

    /**
     * Mode 3 hides play/pause and next. INVISIBLE keeps their layout space, so the remaining
     * options do not shift.
     */
    private void mode2Linein(int mode) {
        // mode 3 is line-in
        if (mode == 3) {
            mPlayerToggle.setVisibility(View.INVISIBLE);
            mNextSong.setVisibility(View.INVISIBLE);
        } else {
            mPlayerToggle.setVisibility(View.VISIBLE);
            mNextSong.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bluzDeviceManProxy.removeOnModeChangedListener(this);
    }
    @Override
    public void onShake() {
        // Re-read on every shake, so a change saved from the radio group applies from the next
        // shake.
        currentSetId = preferenceUtil.getShakeOption();
        Log.i(TAG, "onShake() currentSetId = " + currentSetId);
        Boolean isConnectedToBluetooth;
        switch (currentSetId) {
            case R.id.tv_random_color:
                // Both lamp options check the connection first; when disconnected they show a
                // toast and send nothing.
                isConnectedToBluetooth = BluetoothDeviceManagerProxy.getInstance(getApplicationContext()).isConnected();
                if(!isConnectedToBluetooth)
                {
                    showTitleToast(R.string.toast_plese_connect_to_bluetooth_first);
                    break;
                }
                
                Random r = new Random();
                // A random hue from 0 to 359 at full saturation and value gives a vivid colour;
                // for example, hue 120 becomes RGB (0, 255, 0). It is sent at
                // LampManager.MAX_BRIGHT_COLORFUL.
                float[] hsv = new float[]{(float)r.nextInt(360),1,1};
                int colorHSV = Color.HSVToColor(hsv);
                int brightness  = LampManager.MAX_BRIGHT_COLORFUL;
               
                mAdapterManager.setColor(brightness, Color.red(colorHSV), Color.green(colorHSV), Color.blue(colorHSV));
                
                
                
                break;
            case R.id.tv_switch:
                isConnectedToBluetooth = BluetoothDeviceManagerProxy.getInstance(getApplicationContext()).isConnected();
                if(!isConnectedToBluetooth)
                {
                    showTitleToast(R.string.toast_plese_connect_to_bluetooth_first);
                    break;
                }
                mAdapterManager.LampOnorOff();
                break;
            case R.id.tv_play_pause: {
                // -1 means there is no current track, so the recent play list is loaded instead
                // and the shake ends there.
                int position = playerManager.getCurrentPosition();
                if (position == -1) {
                    playerRecentMusic();
                    return;
                }
                
                // If playing, this pauses; otherwise it resumes by skipping to the current index,
                // and any other negative index is clamped to 0.
                if (playerManager.isPlaying()) {
                    playerManager.pause();
                } else {
                    position = Math.max(0, position);
                    playerManager.skipTo(position);
                }
            }
                break;
            case R.id.tv_next: {
                int position = playerManager.getCurrentPosition();
                // Advances only when a current track exists; otherwise the recent list is loaded,
                // as for play/pause.
                if (position == -1) {
                    playerRecentMusic();
                    return;
                }
                playerManager.next();
            }
                break;
        }
        
    }
    /**
     * Used by both music options when PlayerManager has no current position.
     */
    private void playerRecentMusic(){
        PlayManagerImpl.getInstance().initPlayList(getApplicationContext() , true);
    }
}
