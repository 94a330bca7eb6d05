/*
 * Runs the intro flow: an IndicatorIntroFragment sits at the root of layout_intro_root, and later
 * intro fragments are stacked above it on one shared back stack. Each finished step (lamp control
 * or audio adjust) is reported through onClickNextStep. Once both steps have been reported, the
 * activity opens MainActivity; until then it pops back to the root fragment. It also listens to
 * the Bluetooth proxy for connection changes, and on a disconnect it rewinds the stack to a
 * ConnectionDeviceIntroFragment. That rewind waits, via mStateSaved and mPendingDisconnect, until
 * fragment transactions are allowed again.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.BaseActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.MainActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.ConnectionDeviceIntroFragment;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.IndicatorIntroFragment;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.listeners.MySubject;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.PreferenceUtil;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IntroActivity extends BaseActivity
        implements BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener {
    private static final String TAG = IntroActivity.class.getSimpleName();

    public static final String UI_LIGHT_TEST = "ui_light_test";
    public static final String GUIDE_SCORE = "guide_score";
    public static final String MUSIC_SINGLE = "music_single";
    public static final String GUIDE_DEVICE_OWN = "guide_device_own";
    public static final String GUIDE_DEVICE_OWN_NOT = "guide_device_own_not";
    public static final String UI_MUSIC_TEST = "ui_music_test";

    // 指示灯控制
    public static final int STATE_LAMP_CONTROL = 1;
    // 调音效果
    public static final int STATE_AUDIO_ADJUST = 2;
    /**
     * Root fragment created in initData; it is never on the back stack, so popping every entry
     * always returns to it and onClickNextStep can refresh its background.
     */
    private IndicatorIntroFragment mainFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_intro;
    }

    @Override
    public void initBase() {
        // Sleep mode stays on while the intro is open; onDestroy turns it off again.
        BluetoothDeviceManagerProxy.getInstance(getApplicationContext()).setSleepMode(true);
        mManagerProxy = BluetoothDeviceManagerProxy.getInstance(getApplicationContext());
        // Must be paired with the removal in onDestroy, otherwise the proxy keeps calling a
        // destroyed activity.
        mManagerProxy.addOnBluetoothDeviceConnectionStateChangedListener(this);
    }

    @Override
    public void initUI() {

    }

    @Override
    public void initData() {
        mainFragment = new IndicatorIntroFragment();
        // replace without addToBackStack makes the root fragment the base, so a back stack count
        // of 0 means the user is looking at it.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_intro_root, mainFragment).commit();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onBackPressed() {
        // With intro fragments stacked, back pops one of them; on the root fragment it tears down
        // Bluetooth before finishing.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            // 销毁提前释放Bluetooth
            releaseBluetooth();
            finish();
        }
    }

    /**
     * 仅在最后一个activity退出时，关闭Bluetooth连接，释放BluetoothDeviceManager
     */
    protected void releaseBluetooth() {
        // Analytics, LampManager and the proxy are torn down only when MySubject reports this as
        // the only activity; otherwise other screens still depend on them.
        if (MySubject.getSubject().isOnlyActivity(this)) {
            Log.i(TAG, "releaseBluetooth().");
            MobclickAgent.onKillProcess(this);
            LampManager.getInstance(this).destory();
            BluetoothDeviceManagerProxy.getInstance(this).destory(false);
        }
    }

    /**
     * start next fragment
     */
    public void startFragment(Fragment fragment) {
        Log.v(TAG, "startFragment() fragment = " + fragment);
        // add rather than replace keeps the lower fragments attached, so getStackFragments sees
        // the whole stack in order; each call pushes one back stack entry named "intro".
        getSupportFragmentManager().beginTransaction()
                .add(R.id.layout_intro_root, fragment)
                .addToBackStack("intro")
                .commit();
    }


    // 指示灯控制
    private boolean hasLampControl = false;
    // 调音效果
    private boolean hasAudioAdjust = false;

    public boolean currentIsLampType = true;

    /**
     * 点击next跳转
     */
    public void onClickNextStep(int pageMark) {
        // A pageMark other than the two constants sets no flag but still reaches the check below.
        switch (pageMark) {
            case STATE_LAMP_CONTROL:
                hasLampControl = true;
                // From now on, a connection fragment created on disconnect uses
                // STATE_AUDIO_ADJUST, and the root background is refreshed with false.
                currentIsLampType = false;
                break;
            case STATE_AUDIO_ADJUST:
                hasAudioAdjust = true;
                break;
        }

        // The order does not matter: audio first refreshes the root and pops to it, and lamp
        // second then opens MainActivity.
        if (hasLampControl && hasAudioAdjust) {
            openNextActivity(true);
        } else {
            mainFragment.refreshBackground(currentIsLampType);
            popupToTop();
        }

    }

    public void popupToTop() {
        // The count is read once, because popBackStack only queues a pop; for example, 3 entries
        // give 3 queued pops and an empty stack.
        for (int i = 0, count = getSupportFragmentManager().getBackStackEntryCount(); i < count; i++) {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * open next Activity
     */
    public void openNextActivity(boolean saveLaunchedIntroPageKey) {
        // onClickNextStep passes true, so finishing both steps always calls setLaunchedIntroPage
        // before leaving.
        if (saveLaunchedIntroPageKey) {
            PreferenceUtil.getIntance(this).setLaunchedIntroPage(this,false);
        }
        startActivity(MainActivity.class);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        Log.v(TAG, "onDestroy().");
        mManagerProxy.removeOnBluetoothDeviceConnectionStateChangedListener(this);
        BluetoothDeviceManagerProxy.setSleepModeIfNotNull(false);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mStateSaved = true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mStateSaved = false;
        // A disconnect that arrived after onSaveInstanceState is replayed here with a null device
        // and state 0, once commits are allowed again.
        if (mPendingDisconnect) {
            mPendingDisconnect = false;
            onBluetoothDeviceConnectionStateChanged(null, 0);
        }
    }

    /**
     * 根据分数显示等级
     */
    public static String getGradeText(Context context, float grade) {
        String result;
        if (grade <= 0) {
            result = " ";
        } else if (grade <= 1) {
            result = context.getResources().getString(R.string.score_very_bad);
        } else if (grade <= 2) {
            result = context.getResources().getString(R.string.score_bad);
        } else if (grade <= 3) {
            result = context.getResources().getString(R.string.score_average);
        } else if (grade <= 4) {
            result = context.getResources().getString(R.string.score_good);
        } else {
            result = context.getResources().getString(R.string.score_excellent);
        }
        return result;
    }

    @Override
    public void onBluetoothDeviceConnectionStateChanged(BluetoothDevice mDevice, int state) {
        // 0: disconnected
        if (state == 0) {
            Log.v(TAG, "onBluetoothDeviceConnectionStateChanged() DISCONNECTED");
            if (mStateSaved) {
                // Fragment transactions cannot run now; rewind once the activity is resumed.
                mPendingDisconnect = true;
                return;
            }
            List<Fragment> fragments = getStackFragments();
            if (!fragments.isEmpty()) {
                Log.v(TAG, "onBluetoothDeviceConnectionStateChanged() fragments = " + fragments);
                Fragment topFragment = fragments.get(fragments.size() - 1);
                // If the connection fragment is already on top, nothing changes.
                if (topFragment.getClass() != ConnectionDeviceIntroFragment.class) {
                    // remove until ConnectionDeviceIntroFragment
                    int fragmentIndex = getFragmentIndex(fragments, ConnectionDeviceIntroFragment.class);
                    Log.v(TAG, "onBluetoothDeviceConnectionStateChanged() fragmentIndex = " + fragmentIndex);
                    // Found: every entry above it is popped, e.g. [root, conn, A, B] with index 1
                    // pops twice, and then its view is refreshed. Not found: all but the root are
                    // popped (size - 1 pops), then a new connection fragment is pushed for the
                    // current step; it is queued after the pops, so it lands above the root.
                    if (fragmentIndex != -1) {
                        for (int i = fragmentIndex + 1; i < fragments.size(); ++i) {
                            getSupportFragmentManager().popBackStack();
                        }
                        ConnectionDeviceIntroFragment f = (ConnectionDeviceIntroFragment) fragments.get(fragmentIndex);
                        f.refreshView();
                    } else {
                        Log.v(TAG, "onBluetoothDeviceConnectionStateChanged() size = " + fragments.size());
                        for (int i = 1; i < fragments.size(); i++) {
                            getSupportFragmentManager().popBackStack();
                        }
                        startFragment(ConnectionDeviceIntroFragment.newInstance(currentIsLampType ? STATE_LAMP_CONTROL : STATE_AUDIO_ADJUST));
                    }
                }
            }
        }
    }

    /**
     * Copies getFragments without null slots; a null or empty result gives an immutable empty
     * list, which the caller treats as "nothing to rewind".
     */
    protected List<Fragment> getStackFragments() {
        List<Fragment> fragmentList;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.isEmpty()) {
            fragmentList = Collections.emptyList();
        } else {
            fragmentList = new ArrayList<Fragment>(fragments.size());
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragmentList.add(fragment);
                }
            }
        }
        return fragmentList;
    }

    /**
     * Matches the exact class only (subclasses do not match) and returns the first hit, or -1.
     */
    private int getFragmentIndex(List<Fragment> fragmentList, Class<? extends Fragment> clazz) {
        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment f = fragmentList.get(i);
            if (f.getClass() == clazz) {
                return i;
            }
        }
        return -1;
    }

    private BluetoothDeviceManagerProxy mManagerProxy;

    /**
     * True from onSaveInstanceState until onPostResume, the window in which fragment commits would
     * throw.
     */
    private boolean mStateSaved = false;
    /**
     * Set when a disconnect arrives in that window, and consumed once in onPostResume.
     */
    private boolean mPendingDisconnect = false;

}
