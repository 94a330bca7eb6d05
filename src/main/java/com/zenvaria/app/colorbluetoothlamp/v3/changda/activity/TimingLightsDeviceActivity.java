/*
 * Shows the alarms stored on the connected Bluetooth device, at most four, and lets the user
 * switch, edit or delete each one or open a settings screen to create a new one. initBase switches
 * the proxy to alarm mode and shows a loading dialog. update rebuilds the node list from the alarm
 * manager, adjusts the add footer and the selection, and hands a copy to the adapter, which
 * dismisses the dialog. Before an edit the current index order is recorded, so the list returned
 * afterwards can be put back in that order. Alarm UI changes from the manager are forwarded to
 * mSubject.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter.TimingDeviceManagerAdapter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.listeners.Observer;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.WeekConvertUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.CustomDialog;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.TitleView;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceAlarmEntity;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceAlarmManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.elvilio.device.musiclibrary.DeviceMusicProxy;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimingLightsDeviceActivity extends BaseActivity implements Observer {

    //============================================== field ========================================
    private final static String TAG = TimingLightsDeviceActivity.class.getSimpleName();

    //  UI field
    private TitleView titleView;
    private ListView mGroupListView;
    private View footerView;


    /**
     * Receives every AlarmClockNode list built by update, and its rows route toggle, edit and
     * delete clicks back to onClick.
     */
    private TimingDeviceManagerAdapter mTimingManagerAdapter;


    /**
     * Holds the device indices in list order, captured just before an edit and consumed by
     * getRecoverEditOrder.
     */
    private int[] mOrginEditOrder;  // 记录编辑之前index的顺序

    //  BL manager
    private BluetoothDeviceManager mBluetoothDeviceManager;
    private BluetoothDeviceAlarmManager mBluetoothDeviceAlarmManager;


    // cache field
    private List<AlarmClockNode> mAlarmEntriesList = new ArrayList<>();

    // etc. field
    private boolean maxSize;
    /**
     * Loading dialog. It is dismissed by notifyDataChanged but the reference is kept.
     */
    private CustomDialog dialog;
    private String formatStr; //加载音频数据的提示语

    /**
     * When the list reaches this size, the add footer is removed and maxSize is set.
     */
    private static final int MAX_ALARM_SIZE = 4;  // 最大闹钟数

    /**
     * The request code tells onActivityResult whether to rebuild in recorded order (edit) or
     * straight from the manager (create).
     */
    private static final int CODE_CREATE_ALARM = 0x01;
    private static final int CODE_EDIT_ALARM = 0x02;
    private BluetoothDeviceManagerProxy mManagerProxy;

    //============================================ Override & Callback ============================
    @Override
    public int getLayoutId() {
        return R.layout.activity_timing_turn_on;
    }


    @Override
    public void initBase() {
        CustomApplication.isClickAlarm = false;
        formatStr = getResources().getString(R.string.text_loading);

        mManagerProxy = BluetoothDeviceManagerProxy.getInstance(this);
        // Puts the proxy into alarm mode before the managers are read.
        mManagerProxy.changeToAlarm();
        mBluetoothDeviceManager = ((CustomApplication) getApplication()).getBluetoothDeviceManager();
        mBluetoothDeviceAlarmManager = mBluetoothDeviceManager.getBluetoothDeviceAlarmManager();
        showLoadingMusicDialog();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mTimingManagerAdapter != null) {
            // On returning from the settings screen, any highlighted row is dropped.
            mTimingManagerAdapter.clearCurrentSelectedPosi();
        }
    }

    /**
     * Replaces any previous dialog so only one is ever shown; its text is formatStr filled with 0.
     */
    private void showLoadingMusicDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new CustomDialog(this, R.style.Dialog_Fullscreen_dim);
        String str = String.format(formatStr, 0);
        dialog.setMessage(str);
        dialog.show();
    }

    @Override
    public void initUI() {
        mGroupListView = (ListView) findViewById(R.id.lv_timing_list);
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setOnClickListener(this);
        // The footer is inflated once and then added or removed by refreshAlarmEntries as the
        // count changes.
        footerView = this.getLayoutInflater().inflate(R.layout.patch_alarm_manager_footer, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // maxSize is kept current by refreshAlarmEntries.
                if (maxSize) {
                    showTitleToast(R.string.tip_the_alarm_count_has_reached_the_limit_4);
                } else {
                    // The new entry is not stored yet; it goes to the settings screen with the
                    // create flag.
                    changeToAlarmSetting(creatNewAlarmEntry(), true);
                }
            }
        });
        mGroupListView.addFooterView(footerView);
    }

    @Override
    public void initData() {
        // The adapter starts empty, and update(null) then fills it from the manager.
        mTimingManagerAdapter = new TimingDeviceManagerAdapter(this, null);
        mTimingManagerAdapter.setOnClickListener(this);
        mGroupListView.setAdapter(mTimingManagerAdapter);
        update(null);
    }

    @Override
    public void initListener() {
        initAlarmUiListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                exitActivity();
                break;
            case R.id.cb_alarm_toggle:
                // The view's tag must be an AlarmClockNode. The new state is pushed by removing
                // the entry and setting it again.
                AlarmClockNode alarm = (AlarmClockNode) v.getTag();
                alarm.alarmEntry.setState(((CheckBox) v).isChecked());
                mBluetoothDeviceAlarmManager.remove(alarm.alarmEntry);
                mBluetoothDeviceAlarmManager.set(alarm.alarmEntry);
                mTimingManagerAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_edit_timer:
                AlarmClockNode alarmEdit = (AlarmClockNode) v.getTag();
                changeToAlarmSetting(alarmEdit.getAlarmEntry(), false);
                break;
            case R.id.btn_delete_timer:
                AlarmClockNode alarmDel = (AlarmClockNode) v.getTag();
                // After removal, the list is rebuilt from the manager's current list.
                mBluetoothDeviceAlarmManager.remove(alarmDel.alarmEntry);
                update(null);
                break;
        }
    }

    private void exitActivity() {

        // Only music modes 1 and 2 are passed back to the proxy before closing; any other mode
        // leaves the proxy as it is.
        int mode = DeviceMusicProxy.getInstance(this.getApplicationContext()).getMode();
        Log.i(TAG, "exitActivity() mode = " + mode);
        if (1 == mode || 2 == mode) {
            mManagerProxy.setMode(mode);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        exitActivity();
    }

    /**
     * A null list means the manager's current list is used. A non-null one, such as the reordered
     * list after an edit, is used as given. The selection is checked before the adapter gets the
     * new data, so it is compared with the old rows.
     */
    private void update(List<BluetoothDeviceAlarmEntity> alarmEntitys) {
        refreshAlarmEntries(alarmEntitys);
        clearSelectedPosition();
        notifyDataChanged(getCopyArrays(mAlarmEntriesList));
    }

    /**
     * Shallow copy: the adapter gets its own list, but the nodes are shared with
     * mAlarmEntriesList.
     */
    private List<AlarmClockNode> getCopyArrays(List<AlarmClockNode> data) {
        List<AlarmClockNode> result = new ArrayList<>();
        if (data != null) {
            for (AlarmClockNode item : data) {
                result.add(item);
            }
        }
        return result;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Once the managers exist, the screen closes if the proxy reports a mode other than 8.
        if (mBluetoothDeviceAlarmManager != null && mManagerProxy.getBluetoothManagerMode() != 8) {
            finish();
        }
    }

    //============================================ public method =================================

    /**
     * 刷新缓冲区数据
     */
    public void refreshAlarmEntries(List<BluetoothDeviceAlarmEntity> alarmEntitys) {
        // If the alarm manager is null, the old entries are kept, but the footer check below still
        // runs.
        if (mBluetoothDeviceAlarmManager != null) {
            mAlarmEntriesList.clear();
            for (BluetoothDeviceAlarmEntity entry : (alarmEntitys == null ? mBluetoothDeviceAlarmManager.getCurrentAlarmList() : alarmEntitys)) {
                Log.i(TAG, "refreshAlarmEntries() index = " + entry.getIndex() + "      time = " + entry.getHour() + ":" + entry.getMinute());
                AlarmClockNode alarmClockNode = new AlarmClockNode(entry);
                mAlarmEntriesList.add(alarmClockNode);
            }
            Log.i(TAG, "refreshAlarmEntries() ================================================================ ");
        }
        // For example, 4 alarms set maxSize and remove the footer, while 3 clear it and re-add the
        // footer if it is missing.
        if (mAlarmEntriesList != null && mAlarmEntriesList.size() >= MAX_ALARM_SIZE) {
            //最大定时数
            maxSize = true;
            if (mGroupListView.getFooterViewsCount() > 0) {
                mGroupListView.removeFooterView(footerView);
            }
        } else {
            maxSize = false;
            if (mGroupListView.getFooterViewsCount() == 0) {
                mGroupListView.addFooterView(footerView);
            }
        }
    }

    /**
     * Keeps the highlight only if the same position in the new list holds the same device index.
     * For example, if position 1 held index 3 before and still does, it is kept; in every other
     * case it is cleared.
     */
    private void clearSelectedPosition() {
        int selPos = mTimingManagerAdapter.getCurrentSelectedPosi();
        if (selPos != ListView.INVALID_POSITION) {
            List<AlarmClockNode> adapterData = mTimingManagerAdapter.getData();
            if (adapterData != null && selPos < adapterData.size()) {
                int groupId = adapterData.get(selPos).getAlarmEntry().getIndex();
                if (mAlarmEntriesList != null && mAlarmEntriesList.size() > selPos) {
                    if (mAlarmEntriesList.get(selPos).getAlarmEntry().getIndex() == groupId) {
                        return;//本地数据源数据跟源数据一致,不需要清理(有的话下面执行清理)
                    }
                }
            }
        }
        mTimingManagerAdapter.clearCurrentSelectedPosi();
    }

    private void notifyDataChanged(List<AlarmClockNode> data) {
        mTimingManagerAdapter.setDataAndNotify(data);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void initAlarmUiListener() {
        if (mBluetoothDeviceAlarmManager != null) {
            mBluetoothDeviceAlarmManager
                    .setOnBluetoothDeviceAlarmUIChangedListener(new BluetoothDeviceAlarmManager.OnBluetoothDeviceAlarmUIChangedListener() {
                        @Override
                        public void onBluetoothDeviceAlarmUIChanged(int id) {
                            // Forwards the alarm id reported by the manager to mSubject.
                            mSubject.noticeAlarm(id);
                        }
                    });
        }
    }

    /**
     * Picks the smallest unused index from 1 to 255, so with 1, 2 and 4 in use it returns 3. If
     * all are taken, the index stays 1. The new alarm defaults to ring type 0, the current hour
     * and minute, and workday repeats.
     */
    private BluetoothDeviceAlarmEntity creatNewAlarmEntry() {
        int index = 0x01;
        for (int i = 0x01; i < 256; i++) {
            boolean isHolded = false;
            for (BluetoothDeviceAlarmEntity entry : mBluetoothDeviceAlarmManager.getCurrentAlarmList()) {
                if (entry.getIndex() == i) {
                    isHolded = true;
                    break;
                }
            }
            if (!isHolded) {
                index = i;
                break;
            }
        }
        BluetoothDeviceAlarmEntity entry = new BluetoothDeviceAlarmEntity();
        entry.setTitle(getString(R.string.text_alarm));
        entry.setIndex(index);
        entry.setRingType(0x00);
        Calendar calendar = Calendar.getInstance();
        entry.setHour(calendar.get(Calendar.HOUR_OF_DAY));
        entry.setMinute(calendar.get(Calendar.MINUTE));
        entry.setRepeat(WeekConvertUtil.WORKDAY_ARRS);
        return entry;
    }

    private void changeToAlarmSetting(BluetoothDeviceAlarmEntity entry, boolean isCreateAlarm) {
        Intent intent = new Intent(TimingLightsDeviceActivity.this, TimingLightsDeviceSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(IPCKey.ALARM_ENTRY, entry);
        bundle.putBoolean("isCreateAlarm", isCreateAlarm);
        intent.putExtras(bundle);
        if (!isCreateAlarm) {
            // Only edits record the order, because a created alarm has no earlier position to
            // restore.
            recordEditOrder();
        }
        startActivityForResult(intent, isCreateAlarm ? CODE_CREATE_ALARM : CODE_EDIT_ALARM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the list unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_EDIT_ALARM) {
                update(getRecoverEditOrder());
            } else if (requestCode == CODE_CREATE_ALARM) {
                update(null);
            }
        }
    }

    /**
     * 记录编辑的原始顺序
     */
    private void recordEditOrder() {
        mOrginEditOrder = new int[mAlarmEntriesList.size()];
        int index = 0;
        for (AlarmClockNode item : mAlarmEntriesList) {
            mOrginEditOrder[index++] = item.alarmEntry.getIndex();
        }
    }

    /**
     * 恢复编辑的原始顺序
     */
    private List<BluetoothDeviceAlarmEntity> getRecoverEditOrder() {
        // Moves each recorded index back to its old position, using remove and add on the list the
        // manager returned. With recorded [2,5,7] and current [5,7,2], i=0 finds 2 at j=2 and
        // moves it to the front, giving [2,5,7]; after that each index is already in place.
        // Indices that are no longer present are skipped, and the check i < size handles a list
        // that has shrunk.
        List<BluetoothDeviceAlarmEntity> curAlarms = mBluetoothDeviceAlarmManager.getCurrentAlarmList();
        if (mOrginEditOrder != null) {
            for (int i = 0; i < mOrginEditOrder.length; i++) {
                for (int j = 0; j < curAlarms.size(); j++) {
                    BluetoothDeviceAlarmEntity alarmItem = curAlarms.get(j);
                    if (alarmItem.getIndex() == mOrginEditOrder[i] && i != j && i < curAlarms.size()) {
                        alarmItem = curAlarms.remove(j);
                        curAlarms.add(i, alarmItem);
                        break;
                    }
                }
            }
        }
        return curAlarms;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubject.deleteach(this);
    }

    @Override
    public void updateConnectState() {
    }

    @Override
    public void updateAlarm(int state) {
        // State 1 shows the alarm toast, and every other state, 0 included, dismisses the dialog.
        // Only the activity CustomApplication reports as current reacts.
        if (CustomApplication.getActivity() == this) {
            if (state == 1) {
                createAlarmToast();
            } else if (state == 0) {
                dismissAlarmDialog();
            } else {
                dismissAlarmDialog();
            }
        }
    }

    /**
     * Bundle key under which the serialized alarm entry is passed to the settings screen.
     */
    public static class IPCKey {
        public static final String ALARM_ENTRY = "alarm.entry";
    }

    //============================================ inner class ===================================

    public static class AlarmClockNode {

        /**
         * Changed in place when the row's toggle is clicked, before being re-set on the device.
         */
        public BluetoothDeviceAlarmEntity alarmEntry;

        AlarmClockNode(BluetoothDeviceAlarmEntity alarmEntry) {
            this.alarmEntry = alarmEntry;
        }

        public BluetoothDeviceAlarmEntity getAlarmEntry() {
            return alarmEntry;
        }
    }

}
