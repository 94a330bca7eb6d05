/*
 * Lets the user pick a colour or white setting for the lamp, starting from the type, colour and
 * brightness in the launching intent and returning the final choice as the activity result.
 * LightSelectorView reports changes through onColorChange and onWhiteChange. Each wraps its lamp
 * command in a Runnable handed to the shared CommandSendFilter rather than calling
 * LampAdapterManager directly. The back key and the title's left button both build the result in
 * setResult before the activity finishes, using the same extra keys that initData reads.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.CommandSendFilter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampStateManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampAdapterManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.LightSelectorView;

public class LightSelectorActivity extends BaseActivity implements LightSelectorView.OnColorChangeListener{

    private static final String TAG = LightSelectorActivity.class.getSimpleName();
    private LightSelectorView       mLightSelectorView;
    private LampAdapterManager      mLampAdapterManager;
    /**
     * Shared instance; every lamp command from the view's callbacks passes through its
     * setRunnable.
     */
    private CommandSendFilter       mCommandSendFilter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_time_light_select;
    }

    @Override
    public void initBase() {
        mLampAdapterManager = LampAdapterManager.getInstance(this.getApplicationContext());
        mCommandSendFilter = CommandSendFilter.getInstance();
    }

    @Override
    public void initUI() {
        findViewById(R.id.titleView).setOnClickListener(this);
        mLightSelectorView = ((LightSelectorView) findViewById(R.id.light_selector_view));
    }

    @Override
    public void initData() {
        // Without extras the view keeps its initial state. Missing keys inside a present bundle
        // read as 0 or false, so an absent type falls to the colour branch below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int type = extras.getInt("type");
            int color = extras.getInt("color");
            int bright = extras.getInt("bright");
            boolean launchMode = extras.getBoolean("LaunchMode");
            Log.i(TAG, "initData() type = " + type + "   color = " + color + "   bright = " + bright + "   launchMode = " + launchMode);
            
            // The view learns whether its white controls are enabled before the type and values
            // are applied.
            boolean supportWhite = LampStateManager.getInstance().isSupportColdAndWhite();
            
            mLightSelectorView.setWhiteEnable(supportWhite);
            mLightSelectorView.setLaunchMode(launchMode);
            mLightSelectorView.setType(type);
            mLightSelectorView.setColorOrWhite(color);
            // type 1 is white light
            if(type == 1)
            {
                mLightSelectorView.setWhiteBright(bright);
            }
            else
            {
                mLightSelectorView.setBright(bright);
            }
        }
    }

    @Override
    public void initListener() {
        mLightSelectorView.setOnColorChangeListener(this);
    }

    
    @Override
    protected void onResume() {
        mLightSelectorView.triggerCallback();
        super.onResume();
        
    }

    @Override
    public void onBackPressed() {
        // The result is set before the default back handling finishes the activity, so the caller
        // receives it.
        setResult();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                setResult();
                finish();
                break;
            default:
                break;
        }
        
    }
    /**
     * Acts only when the application's current activity is this instance; 1 shows the alarm toast
     * and any other value dismisses the alarm dialog.
     */
    @Override
    public void updateAlarm(int alarmVisible) {
        if(CustomApplication.getActivity() == this)
        {
            if(alarmVisible == 1)
                createAlarmToast();
            else 
                dismissAlarmDialog();
        }
    }

    
    /**
     * Mirrors initData: type 1 reports the white brightness under "bright" and every other type
     * reports the colour brightness, while "color" holds getValue() for either kind.
     */
    private void setResult()
    {
        Intent data = new Intent();
        int type = mLightSelectorView.getType();
        data.putExtra("type", type);
        data.putExtra("color", mLightSelectorView.getValue());
        int bright = mLightSelectorView.getBright();
        if(type == 1)
        {
            bright = mLightSelectorView.getWhiteBright();
        }
        data.putExtra("bright", bright);
        
        
        Log.i(TAG, "setResult() type = " + mLightSelectorView.getType() 
                + "   color = " + mLightSelectorView.getValue() + "   bright = " + mLightSelectorView.getBright());
        
        setResult(RESULT_OK, data);
    }

    @Override
    public void onColorChange(final int brightness, final int red, final int green, final int blue) {
        Log.i(TAG, "onColorChange()  brightness = " + brightness + "   red = " + red);
        // The parameters are final so the Runnable sends exactly these values whenever the filter
        // runs it.
        mCommandSendFilter.setRunnable(new Runnable() {

            @Override
            public void run() {
                mLampAdapterManager.setColor(brightness, red, green, blue);
            }
        });
    }
    
    @Override
    public void onWhiteChange(final int brightness, final int value) {
        Log.i(TAG, "onWhiteChange()  brightness = " + brightness + "   value = " + value);
        mCommandSendFilter.setRunnable(new Runnable() {

            @Override
            public void run() {
                // Brightness is sent only when positive, and the white value only when
                // non-negative and cold/warm white is supported. So (0, 40) sends just
                // setColdAndWarmWhite(40), and (80, -1) sends just setBrightness(80).
                boolean isSetBrightness = false;
                if(brightness > 0)
                {
                    mLampAdapterManager.setBrightness(brightness);
                    isSetBrightness = true;
                }
                
                // Support is checked when the Runnable runs, not when the view reported the
                // change.
                boolean supportWhite = LampStateManager.getInstance().isSupportColdAndWhite();
                if(value >= 0 && supportWhite)
                {
                    mLampAdapterManager.setColdAndWarmWhite(value);
                }
            }
        });
    }
}
