/*
 * Gives every lamp screen one creation sequence and shared helpers. onCreate sets the layout from
 * getLayoutId and registers the screen with the shared MySubject. It then calls initBase, initUI,
 * initData and initListener in that order, so each step can use what the earlier ones built.
 * onResume records the screen in CustomApplication, and updateAlarm acts only when that recorded
 * screen is this one, so only the front screen shows the alarm dialog. onDestroy closes the dialog
 * and unregisters. One Toast field is reused so that a new tip replaces the old one.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.listeners.MySubject;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.listeners.Observer;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.NetworkState;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryManager;

/**
 * 灯控界面的基类: 布局和四个初始化步骤, 标题栏返回键, 提示, 网络检查, 闹钟提示框;
 * 每个界面从创建到销毁都登记在 MySubject 中.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, Observer {

    protected MySubject mSubject;
    private Toast mToast;
    private AlertDialog mAlarmDialog;

    /**
     * 初始化布局资源ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化基础类
     */
    public abstract void initBase();

    /**
     * 初始化UI绑定
     */
    public abstract void initUI();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化监听
     */
    public abstract void initListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        mSubject = MySubject.getSubject();
        mSubject.attach(this);
        initBase();
        initUI();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this screen as the front one; updateAlarm compares against this value.
        CustomApplication.setActivity(this);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the activity goes away so its window is not left attached
        // to a destroyed activity.
        dismissAlarmDialog();
        mSubject.deleteach(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The title bar's left button closes the screen; subclasses that override onClick call
        // super to keep this.
        if (v.getId() == R.id.left_btn) {
            finish();
        }
    }

    public void showToast(int resId) {
        // Cancelling the previous toast shows only the newest tip during a fast series of tips,
        // rather than queueing them one after another.
        if (mToast != null) {
            mToast.cancel();
        }
        // The application context keeps the toast from holding a reference to this activity.
        mToast = Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT);
        mToast.show();
    }

    /**
     * 标题栏下的提示; 没有这种标题栏的界面用普通提示
     */
    public void showTitleToast(int resId) {
        showToast(resId);
    }

    /**
     * @param showTip 没有网络时是否提示
     */
    public boolean checkNetwork(boolean showTip) {
        boolean available = NetworkState.isAvailable(this);
        if (!available && showTip) {
            showToast(R.string.text_no_network);
        }
        return available;
    }

    public void startActivity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass));
    }

    /**
     * 标题栏的播放入口: 打开播放界面
     */
    public void startPlayEntrance() {
        startMusicPlayerActivity();
    }

    /**
     * 打开音乐库的播放界面
     */
    public void startMusicPlayerActivity() {
        MusicLibraryManager.startMusicActivity(this);
    }

    public int getStatusBarHeight() {
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform defines no status_bar_height dimension.
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }

    @Override
    public void updateConnectState() {
    }

    /**
     * 只有最前面的界面响应: 1 弹出闹钟提示框, 其它值关闭它
     */
    @Override
    public void updateAlarm(int state) {
        if (CustomApplication.getActivity() == this) {
            if (state == 1) {
                createAlarmToast();
            } else {
                dismissAlarmDialog();
            }
        }
    }

    /**
     * 灯上的闹钟响起时的提示框
     */
    public void createAlarmToast() {
        // The dialog is built once and then reused, so repeated ring signals show the same dialog
        // instead of stacking new ones.
        if (mAlarmDialog == null) {
            mAlarmDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.text_alarm)
                    .setMessage(R.string.tip_alarm_ringing)
                    .setPositiveButton(R.string.text_ok, null)
                    .create();
        }
        // A dialog must not be shown on a finishing activity, and the isShowing check makes a
        // second ring signal do nothing while the dialog is already up.
        if (!isFinishing() && !mAlarmDialog.isShowing()) {
            mAlarmDialog.show();
        }
    }

    public void dismissAlarmDialog() {
        if (mAlarmDialog != null && mAlarmDialog.isShowing()) {
            mAlarmDialog.dismiss();
        }
    }
}
