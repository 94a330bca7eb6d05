/*
 * Hosts the app's main screen, with a draggable side menu over a main content fragment, and
 * connects it to the lamp, Bluetooth mode, cloud-music, alarm and voice-control helpers. The base
 * class's setup hooks (initBase, initUI, initData, initListener) collect shared singletons, build
 * the fragments and register listeners. Mode changes from the Bluetooth proxy and the application
 * then route through mode2Linein and toagTitlePlay to close stacked activities, open the line-in
 * or alarm screens, and show or hide the title's play button. Pushed-music intents are queued as
 * runnables keyed by fragment class until the music library reports that fragment ready. Teardown
 * is split: releaseAll runs on a double back-press exit, and onDestroy frees the speech and music
 * helpers and then kills the process.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.IntroActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.MiPushMusicReceiver;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.download.MusicDownloadManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.frags.MainFragment;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.frags.NavFragment;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.service.AlarmAlertService;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.CommandSendFilter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.CommonUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.GroupPopupController;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.MenuGroupManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.RequestPermission;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.SimpleLog;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.SupportFunctionManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly.ListenHelper;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly.TTSHelper;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly.TextUnderstanderHelper;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly.WakeupHelper;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.TextSwitcherTitleView;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.widget.DragLayout;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.widget.DragRelativeLayout;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.zenvaria.lib.timer.Alarms;
import com.elvilio.cloudmusic.bean.ItemClickModel;
import com.elvilio.device.musiclibrary.DeviceMusicProxy;
import com.elvilio.device.musiclibrary.activtiy.DeviceMusicPlayerActivity;
import com.elvilio.device.musiclibrary.fragment.DeviceWrapFragment;
import com.elvilio.musiclibrary.extra.DeviceCallbackImpl;
import com.elvilio.musiclibrary.extra.ExtraDefine;
import com.elvilio.musiclibrary.fragment.new_music.ChannelMusicFragment;
import com.elvilio.musiclibrary.fragment.new_music.WrapMusicFragment;
import com.elvilio.musiclibrary.manager.cloud.ICloudMusicActivity;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryHelper;
import com.elvilio.musiclibrary.manager.cloud.impl.BaseMusicConfiguration;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the listener for side-menu item clicks, main-page swipes, Bluetooth mode changes, lamp
 * type changes and application mode changes, and serves the cloud-music library its
 * MusicLibraryHelper.
 */
public class MainActivity extends BaseActivity implements NavFragment.OnNavItemClickListener, MainFragment.OnMainPageChangeListener, BluetoothDeviceManagerProxy.OnModeChangedListener, CustomApplication.OnLampTypeChange, CustomApplication.OnModeChangeListener,ICloudMusicActivity {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * 判断双击连续的时间间隔
     */
    private static final long INTERVAL = 2 * 1000;
    /**
     * Time of the last back press that only showed the exit tip. It starts at 0, so the first
     * press always falls outside INTERVAL.
     */
    private long preTime;
    private Alarms alarms;
    private Intent alarmAlertService;
    private PlayerManager playerManager;
    private NavFragment navFrag;
    private FragmentManager fragManager;
    private MainFragment mainFragment;
    public TextSwitcherTitleView titleView;
    private View mShadeView;
    private DragLayout mDragLayout;
    private DragRelativeLayout mDragRelativeLayout;
    private MenuGroupManager mMenuGroupManager;
    public LampManager mLampManager;
    private GroupPopupController mGroupPopupController;
    private BluetoothDeviceManagerProxy mManagerProxy;
    private BluetoothDeviceManager mBluetoothDeviceManager;
    public static final int SLEEP_MODE_EXTRA_COMMAND = 0x13;
    private WakeupHelper wakeupHelper;
    private ListenHelper listenHelper;
    private MusicLibraryHelper musicLibraryHelper;
    private RequestPermission recordRequestPermission;
    /**
     * One-shot actions waiting for a fragment class to become ready. A second put for the same
     * class replaces the first, and each entry is removed when it runs.
     */
    private Map<Class, Runnable> classRunnableMap = new HashMap<Class, Runnable>();
    /**
     * Created lazily on the first pushed track and then reused for later pushes.
     */
    private ChannelMusicFragment.ChannelMusicTrigger channelMusicTrigger;


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // BaseActivity.onCreate must already have run initBase, because fragManager is first read
        // below and is only assigned there.
        super.onCreate(savedInstanceState);
        CommonRequest.getInstanse().init(this,"YOUR_XIMALAYA_APP_SECRET");
        mDragLayout = (DragLayout) findViewById(R.id.draglayout);
        mDragRelativeLayout = (DragRelativeLayout) findViewById(R.id.rl_main);
        mDragRelativeLayout.setDragLayout(mDragLayout);
        mDragLayout.setDragListener(new DragLayout.OnDragListener() {

            @Override
            public void onStartOpen(DragLayout.Direction direction) {
            }

            @Override
            public void onOpen() {
            }

            @Override
            public void onDrag(float percent) {
                // Maps drag progress 0..1 to an alpha of 0..100 out of 255. For example, percent
                // 0.5 gives alpha 50, about a fifth-opaque black shade; fully open gives alpha
                // 100.
                int alpha = (int) (100 * percent);
                int color = Color.argb(alpha, 0, 0, 0);
                mShadeView.setBackgroundColor(color);
            }

            @Override
            public void onClose() {
                // Clears the menu flag so that the title's group popup, which is blocked while the
                // menu shows, can open again.
                mMenuGroupManager.setMenuShowing(false);
            }
        });

        // Places the navigation menu fragment in the drawer frame and routes its item clicks back
        // to onItemClick, which closes the drawer.
        FragmentTransaction transaction = fragManager.beginTransaction();
        navFrag = new NavFragment();
        transaction.replace(R.id.menu_frame, navFrag);
        transaction.commit();
        navFrag.setOnItemClickListener(this);
    }

    /**
     * 不保存状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }


    @Override
    public void initBase() {
        // Gathers the shared singletons that later hooks and callbacks use. fragManager must be
        // set here, before onCreate builds the menu transaction.
        mMenuGroupManager = MenuGroupManager.getInstance();
        fragManager = getSupportFragmentManager();
        alarms = Alarms.getInstance(getApplicationContext());
        // Lets alarms fire while the app is in the background, delivered through
        // AlarmAlertService, and re-arms every enabled alarm.
        alarms.setAllowInBack(true, AlarmAlertService.class);
        alarms.activieAllEnable();
        mBluetoothDeviceManager =  ((CustomApplication) getApplicationContext()).getBluetoothDeviceManager();
        playerManager = PlayerManager.getInstance(getApplicationContext());
        mLampManager = LampManager.getInstance(getApplicationContext());
        mManagerProxy =BluetoothDeviceManagerProxy.getInstance(this);
        mManagerProxy.addOnModeChangedListener(this);
        CustomApplication.addLampTypeChange(this);
        // A single static slot, so only the latest MainActivity receives mode changes. onDestroy
        // clears it.
        CustomApplication.sOnModeChangeListener = this;
        initCloudMusic();
        initSpeakControl();
        // Once RECORD_AUDIO is granted, the callback opens the speech dialog. The permission
        // object is handed back to the callback after construction because each one refers to the
        // other.
        RequestPermission.SimplePermissionCallback recordPermissionCallback = new RequestPermission.SimplePermissionCallback() {
            @Override
            public void show() {
                startActivity(SpeakDialogActivity.class);
            }
        };
        recordRequestPermission = new RequestPermission(this, recordPermissionCallback, Manifest.permission.RECORD_AUDIO);
        recordPermissionCallback.setRequestPermission(recordRequestPermission);
        //检测版本更新
        checkVersionUpdate(this);
    }

    /**
     * Builds the cloud-music helper and the device callbacks that let the music library read and
     * drive the Bluetooth speaker: its mode, TF card and USB state, volume and lamp effect.
     */
    private void initCloudMusic(){
        musicLibraryHelper = new MusicLibraryHelper(this){
            @Override
            public boolean onFragmentReady(Fragment fragment) {
                // Removing the entry makes each queued pushed-music action run at most once. The
                // return value tells the library whether this activity consumed the ready event.
                Runnable runnable = classRunnableMap.remove(fragment.getClass());
                Log.v("PushMusicTAG","onFragmentReady() fragment = " + fragment + "   runnable = " + runnable);
                if(runnable != null){
                    runnable.run();
                    return true;
                }
                return false;
            }
        };
        musicLibraryHelper.setMusicConfiguration(new BaseMusicConfiguration() {
            @Override
            public String getXimalayaSecretKey() {
                return "YOUR_XIMALAYA_APP_SECRET";
            }

            @Override
            public String getClickEventCollectAppId() {
                return "YOUR_CLICK_EVENT_APP_ID";
            }

            @Override
            public void onMainTitleLeftBtnClick(Activity context) {
                super.onMainTitleLeftBtnClick(context);
                // The music title's left button opens the same side menu as the activity's own
                // left button.
                expandLeftMenu();
            }

            @Override
            public void onTitleRightBtnClick(Activity context) {
                startPlayEntrance();
            }
        });
        musicLibraryHelper.onCreate();
        DeviceCallbackImpl.getInstance().setDeviceCallback(new ExtraDefine.DeviceCallback() {
            @Override
            public void onTFCardViewClick() {
                // Passes 1 for the TF card and opens the device-music list at index 0. The USB
                // view below passes 2 and opens index 1.
                boolean isMode = DeviceMusicProxy.getInstance(getApplicationContext()).getBluetoothDeviceMusicManager(1);
                if(isMode){
                    if(mainFragment != null && mainFragment.getCloudMusicFragment() != null){
                        DeviceWrapFragment deviceWrapFragment = DeviceWrapFragment.newInstance(0);
                        mainFragment.getCloudMusicFragment().startFragment(deviceWrapFragment);
                    }
                }
            }

            @Override
            public void onUDiskViewClick() {
                boolean isMode = DeviceMusicProxy.getInstance(getApplicationContext()).getBluetoothDeviceMusicManager(2);
                if(isMode) {
                    if (mainFragment != null && mainFragment.getCloudMusicFragment() != null) {
                        DeviceWrapFragment deviceWrapFragment = DeviceWrapFragment.newInstance(1);
                        mainFragment.getCloudMusicFragment().startFragment(deviceWrapFragment);
                    }
                }
            }

            @Override
            public boolean changeToA2DPModeIfNot(final ExtraDefine.ChangeToA2DPCallback changeToA2DPCallback) {
                // Returns true when playback can go ahead now: the device is already in mode 0 or
                // not connected. In any other mode while connected, it asks the device to switch
                // to mode 0, keeps the callback on the proxy so the switch can be reported later,
                // and returns false. For example, mode 3 while connected starts a switch and
                // returns false.
                int mode = DeviceMusicProxy.getInstance(getApplicationContext()).getMode();
                // 模式 0 为 A2DP
                boolean isA2DPMode = 0 == mode;
                Log.i(TAG, "changeToA2DPModeIfNot() isA2DPMode = " + isA2DPMode + "   isConnected = " + mManagerProxy.isConnected());
                if(!isA2DPMode && mManagerProxy.isConnected()){
                    changeToA2DPCallback.onChangeToA2DPStart();
                    mManagerProxy.setMode(0);
                    mManagerProxy.mChangeToA2DPCallback = changeToA2DPCallback;
                }
                return isA2DPMode || !mManagerProxy.isConnected();
            }

            @Override
            public void setEffect(int effect) {
                mLampManager.setLampEffect(effect);
            }

            @Override
            public boolean isTFCardPlug() {
                return mManagerProxy.isPlugTFCard();
            }

            @Override
            public boolean isUDiskPlug() {
                return mManagerProxy.isPlugUsb();
            }

            @Override
            public int getEffect() {
                // Always -1, so the library never receives a current effect from here.
                return -1;
            }

            @Override
            public boolean isEnableDeviceVolume() {
                // Device volume control is offered only while the Bluetooth device is connected.
                return mManagerProxy.isConnected();
            }

            @Override
            public int getCurrentVolume() {
                return mManagerProxy.getCurrentVolume();
            }

            @Override
            public void setDeviceVolume(int volume) {
                mBluetoothDeviceManager.setVolume(volume);
            }
        });
    }

    @Override
    public void initUI() {
        // The popup controller must exist before onTypeChange below, which uses it to set up the
        // group title.
        mGroupPopupController = new GroupPopupController(this);
        titleView = (TextSwitcherTitleView) findViewById(R.id.text_switcher_text_view);
        titleView.setOnClickListener(this);
        titleView.setTitleText(R.string.navigation_color_lamp);
        titleView.setShowToastTv(true);
        titleView.setLampTitle(this);
        mShadeView = findViewById(R.id.layout_gray_shade);
        // Called here once so the title matches the current lamp type before any type-change event
        // arrives.
        onTypeChange();// update TextSwitcherTitleView.
        mainFragment = new MainFragment();
        fragManager.beginTransaction().replace(R.id.content_layout, mainFragment).commit();
    }



    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i(TAG, "onRestoreInstanceState()");
        mLampManager.getCommonStatus();
    }

    @Override
    public void initData() {
        // Applies the mode the device is already in at startup. For example, a device already in
        // mode 3 opens the line-in screen right away.
        mode2Linein(mManagerProxy.getBluetoothManagerMode());
        mManagerProxy.addOnBluetoothDeviceConnectionStateChangedListener(stateChangedListener);
        // isNewIntent is false here, so pushed-music actions wait in classRunnableMap until their
        // fragments report ready.
        startPushMusic(getIntent(),false);
    }

    @Override
    public void initListener() {
        alarmAlertService = new Intent(this, AlarmAlertService.class);
        // The alarm service is started here and stopped only in releaseAll.
        startService(alarmAlertService);
        mManagerProxy.setDeviceConnectedStateChangedListener((new BluetoothDeviceManagerProxy.OnDeviceConnectedStateChangedListener() {
            @Override
            public void onConnectedChanged(boolean isConnected) {
                // Pauses local playback when the Bluetooth device disconnects. Reconnecting does
                // not resume it.
                if (!isConnected) {
                    if (playerManager.isPlaying()) {
                        playerManager.pause();
                    }
                }
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the music library after the platform handles them.
        musicLibraryHelper.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result goes to the record-audio helper, since it is the only requester
        // set up in this activity.
        recordRequestPermission.onRequestPermissionsResult(requestCode, grantResults);
    }


    @Override
    public void onItemClick(int position, String title) {
        // Any menu item click just closes the drawer without animation.
        mDragLayout.close(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn:
                startPlayEntrance();
                break;
            case R.id.left_btn:
                expandLeftMenu();
                break;
            case R.id.ll_title_lamp:

                // The group popup opens only while the side menu is closed. expandLeftMenu checks
                // the reverse, so the two never show together.
                if(!mMenuGroupManager.isMenuShowing()){
                    mMenuGroupManager.setGroupShowing(true);
                    mGroupPopupController.triggerWindow();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Opens the drawer with animation unless the group popup is showing, and records that the menu
     * is showing.
     */
    public void expandLeftMenu() {
        if(!mMenuGroupManager.isGroupShowing()){
            mMenuGroupManager.setMenuShowing(true);
            mDragLayout.open(true);
        }

    }

    @Override
    public void onMainPageChanged(int position, String title) {
        SimpleLog.printLog(this,"onMainPageChanged() position = " + position + "   isConnected = " +  mLampManager.isConnected());
        // Page 0 shows the disconnected text, the lamp group layout when grouping is supported, or
        // else the page title. Page 1 shows the radio group, and any other page shows its title.
        if (0 == position) {
            if (!mLampManager.isConnected()) {
                titleView.showText();
                titleView.setTitleText(R.string.text_disconnected);
            } else {
                if (SupportFunctionManager.isSupportGroup()) {
                    titleView.showLampLayout();
                } else {
                    titleView.showText();
                    titleView.setTitleText(title);
                }
            }
        } else if (1 == position) {
            titleView.showRadioGroup();
        } else {
            titleView.showText();
            titleView.setTitleText(title);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Speech helpers are released before the music player. Killing the process afterwards ends
        // anything still running in it, including the alarm service if releaseAll did not stop it.
        destroySpeakControl();
        musicLibraryHelper.onDestroy();
        musicLibraryHelper.destroyMusicPlayer(getApplicationContext());
        CustomApplication.sOnModeChangeListener = null;
        Log.i(TAG, "onDestroy()");
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void startMusicPlayerActivity() {
        // Modes 1 and 2 play from the device's own storage, so they open the device player. Every
        // other mode uses the base class player.
        int mode = DeviceMusicProxy.getInstance(getApplicationContext()).getMode();
        if(mode == 1 || mode == 2){
            startActivity(DeviceMusicPlayerActivity.class);
        }else {
            super.startMusicPlayerActivity();
        }
    }

    /**
     * Tears down shared managers, services, listeners and alarms before the app exits. It is
     * called only from the double back-press path in onBackPressed, just before finish.
     */
    private void releaseAll() {
        Log.i(TAG, "releaseAll()");
        MobclickAgent.onKillProcess(this);
        CommonRequest.getInstanse().destroy();
        CommandSendFilter.getInstance().cancel();
        MusicDownloadManager.getInstance(this).destroy();
        CustomApplication.removeLampTypeChange(this);
        playerManager.destoryAll();
        stopService(alarmAlertService);
        alarms.cancel(true);
        LampManager.getInstance(this).destory();
        mManagerProxy.removeOnBluetoothDeviceConnectionStateChangedListener(stateChangedListener);
        mManagerProxy.removeOnModeChangedListener(this);
        mManagerProxy.destory(false);
        mLampManager.getGroupSubRF433CurrentInfo(null);
        mLampManager.getGroupControlColorLampRF433CurrentInfo(null);
    }

    /**
     * 若菜单已展开，则回收菜单；
     * 否则退出应用程序。
     */
    @Override
    public void onBackPressed() {
        // Each back press closes one thing, in this order: the group popup, then the drawer, then
        // the music library's own back handling. Only when none of them consumes the press does
        // the exit rule apply.
        final boolean isCancel = mGroupPopupController.cancelWindow();
        if (!isCancel){
            if (mDragLayout.isOpened()) {
                mDragLayout.close();
            } else {
                if (!musicLibraryHelper.onBackPressed()) {
                    long currentTime = System.currentTimeMillis();
                    // The exit rule needs two presses within INTERVAL (2000 ms). For example, a
                    // press at 10,000 ms shows the tip and records the time. A second press at
                    // 11,500 ms (gap 1,500) exits, but one at 12,500 ms (gap 2,500) only shows the
                    // tip again.
                    if (currentTime - preTime > INTERVAL) {
                        showToast(R.string.tip_press_again_to_exist);
                        preTime = currentTime;
                    } else {
                        releaseAll();
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void showTitleToast(int tipRes) {
        titleView.setToastText(tipRes);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the group title each time the screen returns to the front, marks the Bluetooth
        // manager as foreground, and re-applies the wake-word listening setting.
        mGroupPopupController.refreshTitle();
        if(mBluetoothDeviceManager != null){
            mBluetoothDeviceManager.setForeground(true);
        }
        startWakeup();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent that arrives while the activity is already running has its fragments in place,
        // so queued actions run at once.
        startPushMusic(intent,true);
    }

    /**
     * Reads a pushed track from the "extraPushMusic" extra and queues two steps: switch the main
     * fragment to music, then open the pushed item in the music fragment. Intents without extras
     * or without that entry are ignored.
     */
    private void startPushMusic(Intent intent,boolean isNewIntent){
        Log.v("PushMusicTAG","startPushMusic() intent = " + intent + "   isNewIntent = " + isNewIntent);
        if(intent != null && intent.getExtras() != null){
            final MiPushMusicReceiver.PushMusic pushMusic = (MiPushMusicReceiver.PushMusic) intent.getExtras().getSerializable("extraPushMusic");
            Log.v("PushMusicTAG","startPushMusic() pushMusic = " + pushMusic + "   mainFragment.getCloudMusicFragment() = " + mainFragment.getCloudMusicFragment());
            if(pushMusic != null){
                classRunnableMap.put(MainFragment.class, new Runnable() {
                    @Override
                    public void run() {
                        if(mainFragment != null){
                            mainFragment.gotoMusicFragment();
                        }
                    }
                });
                classRunnableMap.put(WrapMusicFragment.class, new Runnable() {
                    @Override
                    public void run() {
                        ItemClickModel itemClickModel = new ItemClickModel();
                        // Builds the same click model that a tap on the item would produce, from
                        // the pushed link type, id and title.
                        itemClickModel.setLinkType(pushMusic.getLinkType());
                        itemClickModel.setValue(pushMusic.getId());
                        itemClickModel.setTitleText(pushMusic.getTitle());
                        if(channelMusicTrigger == null){
                            channelMusicTrigger = new ChannelMusicFragment.ChannelMusicTrigger();
                            channelMusicTrigger.setCloudMusicFragment(mainFragment.getCloudMusicFragment());
                        }
                        channelMusicTrigger.triggerMusic(MainActivity.this,itemClickModel,"-1");
                    }
                });

                // Both entries were put just above, so remove returns them. Order matters: the
                // music page is shown before the item is opened.
                if(isNewIntent){
                    classRunnableMap.remove(MainFragment.class).run();
                    classRunnableMap.remove(WrapMusicFragment.class).run();
                }
            }
        }
    }


    @Override
    public void updateConnectState() {
    }

    @Override
    public void updateAlarm(int state){
        // Acts only when this activity is the current one: state 1 shows the alarm toast, and any
        // other state dismisses the alarm dialog.
        if(CustomApplication.getActivity() == this){
            if(state == 1){
                createAlarmToast();
            }else {
                dismissAlarmDialog();
            }
        }
    }

    /**
     * Refreshes the group title when a device reaches the connected state. Other states are
     * ignored.
     */
    private BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener stateChangedListener = new BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener() {

        @Override
        public void onBluetoothDeviceConnectionStateChanged(BluetoothDevice device, int state) {

            // 1 表示已连接
            if (state == 1) {
                mGroupPopupController.refreshTitle();
            }

        }
    };


    @Override
    public void onModeChanged(int mode) {
        Log.i("modeTAG", "MainActivity onModeChanged() mode = " + CommonUtil.getModeString(mode));
        mode2Linein(mode);
    }

    /**
     * Reacts to a device mode. In modes 1 and 2, activities above this one are closed unless this
     * one is already on top. In mode 3 they are closed unless the line-in screen is on top, and
     * that screen is then opened. Mode 98 always clears everything above this activity. Other
     * modes do nothing.
     */
    private void mode2Linein(int mode){
        Log.i(TAG, "mode2Linein() mode = " + mode);
        switch (mode) {
            case 1:
            case 2:
                if(mSubject != null){
                    if(!(mSubject.getTopActivity() instanceof MainActivity)){
                        mSubject.clearAboveMainActivity();
                    }
                }
                break;
            case 3:
                if(mSubject != null){
                    if(!(mSubject.getTopActivity() instanceof LineInActivity)){
                        mSubject.clearAboveMainActivity();
                    }
                }
                Log.i(TAG, "instanceof = " + (CustomApplication.getActivity() instanceof LineInActivity) + "   isOpenedVoiceInputActivity = " + isOpenedVoiceInputActivity);
                // The static flag stops a second line-in launch while one is already being opened.
                // It is set true here, before the start.
                if(!(CustomApplication.getActivity() instanceof LineInActivity) && !isOpenedVoiceInputActivity){
                    isOpenedVoiceInputActivity = true;
                    startActivity(LineInActivity.class);
                }


                break;

            // Alarm mode asked for from the feature grid opens the lamp's alarm list.
            case 8:
                if (CustomApplication.isClickAlarm) {
                    startActivity(TimingLightsDeviceActivity.class);
                }
                break;
            case 98:
                if(mSubject != null){
                    mSubject.clearAboveMainActivity();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static, so it is shared by all instances and lasts as long as the process.
     */
    public static boolean isOpenedVoiceInputActivity = false;

    public void toagTitlePlay(boolean display) {
        titleView.setRightBtnVisibility(display);
    }

    @Override
    public void onModeChange(int mode) {
        // Any new mode updates the title's right play button through the int overload below.
        toagTitlePlay(mode);

    }

    public void toagTitlePlay(int mode) {
        // Mode 8 leaves the button as it is. Modes 98 and 19 hide it, and every other mode shows
        // it. For example, mode 3 shows it and mode 19 hides it.
        if(mode != 8){
            toagTitlePlay(mode != 98 && mode != 19);
        }
    }


    /**
     * 通信类型改变
     */
    @Override
    public void onTypeChange() {
        // Rebuilds the title for the current lamp communication type. Changes to the visible
        // layout only happen when the pager is on page 0.
        SimpleLog.printLog(this,"onTypeChange() pagerItem = " + MainFragment.mPagerItem + "   isConnected = " + mLampManager.isConnected());
        if (SupportFunctionManager.isSupportGroup()) {
            if (MainFragment.mPagerItem == 0) {
                titleView.showLampLayout();
            }
            // Capability 37 picks init24G for the group popup; without it, initRF433 is used.
            if(mLampManager.isSupportFunction(37)){
                mGroupPopupController.init24G();
            }else {
                mGroupPopupController.initRF433();
            }

            mGroupPopupController.refreshTitle();
        } else {
            if (MainFragment.mPagerItem == 0) {
                titleView.showText();
                if(!mLampManager.isConnected()){
                    titleView.setTitleText(R.string.text_disconnected);
                    // While disconnected, any open group popup is closed along with the title
                    // change.
                    mGroupPopupController.cancelWindow();
                }else {
                    String[] titles = getResources().getStringArray(R.array.main_page_titles);
                    titleView.setTitleText(titles[0]);
                }
            }

        }
    }


    /**
     * 检测虚拟按键
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean hasNavigationBar() {
        boolean result = false;
        // On API 17 and above, a navigation bar is assumed when the real screen is larger than the
        // usable area. For example, a real height of 2340 against a usable 2210 gives true.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            Display d = getWindowManager().getDefaultDisplay();
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            d.getRealMetrics(realDisplayMetrics);
            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            d.getMetrics(displayMetrics);
            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;
            result = (realWidth > displayWidth) || (realHeight > displayHeight);
        } else {
            boolean hasBackKey = KeyCharacterMap
                    .deviceHasKey(KeyEvent.KEYCODE_BACK);
            boolean hasHomeKey = KeyCharacterMap
                    .deviceHasKey(KeyEvent.KEYCODE_HOME);
            // Before API 17 it relies on hardware keys: a missing back or home key means on-screen
            // keys are present.
            result = !hasBackKey || !hasHomeKey;
        }

        return result;
    }

    /**
     * 获取虚拟按键高度
     */
    public int getNavigationBarHeight() {
        Resources resources = getResources();
        // Returns 0 if the platform dimension is not found (getIdentifier gives 0) or no bar is
        // detected; otherwise the bar height in pixels.
        int resourceId = resources.getIdentifier("navigation_bar_height",
                "dimen", "android");
        int height = 0;
        if (resourceId > 0 && hasNavigationBar()) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        return height;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, hides the soft keyboard when a focused EditText is touched outside
        // its bounds, then dispatches normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }

        // Non-down events skip super and go straight to the window, then to onTouchEvent, which
        // matches the platform's default path for those events.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        // True only for a focused EditText touched outside its on-screen rectangle. The bounds are
        // strict, so a touch exactly on an edge counts as outside. A null or non-EditText view
        // gives false.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public MusicLibraryHelper getMusicLibraryHelper() {
        return musicLibraryHelper;
    }

    private void initSpeakControl() {
        // A wake word detected by the shared listener opens the speech view through
        // startSpeakView.
        listenHelper = ListenHelper.getInstance(getApplicationContext());
        listenHelper.setWakeupCallback(new ListenHelper.WakeupCallback() {
            @Override
            public void onWakeup() {
                startSpeakView();
            }
        });
    }
    public void startSpeakView() {
        // When speech control is allowed, it stops wake listening and then checks RECORD_AUDIO. A
        // grant opens the speech dialog through the callback set in initBase.
        boolean need = needStartSpeechControl();
        Log.v(TAG,"startSpeakView() need = " + need);
        if(need){
            if (wakeupHelper != null) {
                wakeupHelper.stopListen();
            }
            recordRequestPermission.check();
        }
    }


    private void destroySpeakControl() {

        if (wakeupHelper != null) {
            wakeupHelper.destroy();
        }
        TTSHelper.destroy();
        ListenHelper.destroy();
        TextUnderstanderHelper.destroy();
    }

    /**
     * Called on each resume, so changes to enableWakeup take effect the next time the screen comes
     * to the front.
     */
    private void startWakeup() {
        Log.v(TAG, "startWakeup() supportWakeup = " + listenHelper.enableWakeup);
        if (listenHelper.enableWakeup) {
            listenHelper.startListen();
        } else {
            listenHelper.stopListen();
        }

    }
    /**
     * 是否需要启动讯飞语音控制
     */
    public boolean needStartSpeechControl() {
        boolean speechControl = false;
        // False while the intro screen is on top. Otherwise it is true only when the device is in
        // mode 0 or not connected and checkNetwork(true) passes; any other mode gives false.
        if(mSubject.getTopActivity() instanceof IntroActivity){

            Log.v(TAG, "needStartSpeechControl() instanceof IntroActivity");

        }else if(DeviceMusicProxy.getInstance(getApplicationContext()).getMode() == 0 || !mManagerProxy.isConnected()){

            if (checkNetwork(true)  ) {
                speechControl = true;
            }
        }else {

            Log.v(TAG, "needStartSpeechControl() getMode() != Mode.A2DP");
        }
        return speechControl;
    }

    /**
     * 判断语言是否是中文
     *
     * @param context
     * @return
     */
    public static boolean isZhLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Matches any language code that ends in "zh". An empty code gives false.
        return !TextUtils.isEmpty(language) && language.endsWith("zh");
    }

    public static final void checkVersionUpdate(Activity activity){

        // Tries each named update class in turn by reflection and calls its exec(Activity) on a
        // new instance.
        String[] updateClassArr = new String[]{
                "com.elvilio.common.update.DynamicUpdateSelf",
                "com.elvilio.common.update.DynamicUpdateBaidu",
                "com.elvilio.common.update.DynamicUpdate360"
        };

        for(String clazzName:updateClassArr){
            try {
                Class<?> clazz = Class.forName(clazzName);
                Method setMethod = clazz.getDeclaredMethod("exec", Activity.class);
                setMethod.invoke(clazz.newInstance(),activity);
                Log.v("DynamicUpdate","iLamp checkVersionUpdate() " + clazzName + "   exec success.");
            } catch (Exception e) {
                Log.v("DynamicUpdate","iLamp checkVersionUpdate() Exception clazzName = " + clazzName);
            }
        }
    }

}
