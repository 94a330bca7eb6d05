/*
 * Lists the alarms kept in Alarms and keeps them in step with what the user does. The list footer
 * creates a new inactive alarm and opens TimingLightsSettingActivity for it. Row buttons carry
 * their Alarm as the view tag for edit and delete, and each row's toggle saves that alarm's active
 * flag. The whole list is reloaded from Alarms whenever the activity restarts, which covers the
 * return from the setting screen.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter.TimingManagerAdapter;
import com.zenvaria.lib.timer.Alarm;
import com.zenvaria.lib.timer.Alarms;

/**
 * 手机上的闹钟列表 (灯不支持离线闹钟时): 开关, 编辑, 删除和新建闹钟; 编辑在 TimingLightsSettingActivity 中
 */
public class TimingLightsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    private Alarms mAlarms;
    private ListView mAlarmListView;
    private TimingManagerAdapter mTimingManagerAdapter;
    /** While a row is drawn: its toggle is set then while it still holds the alarm it showed before. */
    private boolean mRendering;

    @Override
    public int getLayoutId() {
        return R.layout.activity_timing_turn_on;
    }

    @Override
    public void initBase() {
        mAlarms = Alarms.getInstance(getApplicationContext());
    }

    @Override
    public void initUI() {
        findViewById(R.id.titleView).setOnClickListener(this);
        mAlarmListView = (ListView) findViewById(R.id.lv_timing_list);
        // Inflated with a null parent, so the footer's own root layout attributes are not applied
        // and ListView gives it default layout params.
        View footerView = getLayoutInflater().inflate(R.layout.patch_alarm_manager_footer, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new alarm is stored first, which gives it the id its light and ring are kept
                // under; it stays off until the setting screen saves it.
                Alarm alarm = new Alarm();
                alarm.setAlarmActive(false);
                mAlarms.saveAlarm(alarm);
                openSetting(alarm);
            }
        });
        mAlarmListView.addFooterView(footerView);
    }

    @Override
    public void initData() {
        mTimingManagerAdapter = new TimingManagerAdapter(this, mAlarms.getAlarms()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView sets each row's toggle, which fires onCheckedChanged; the flag
                // makes that handler ignore those calls, so drawing a row never saves an alarm.
                mRendering = true;
                View view = super.getView(position, convertView, parent);
                mRendering = false;
                return view;
            }
        };
        mTimingManagerAdapter.setOnClickListener(this);
        mTimingManagerAdapter.setOnCheckedChangeListener(this);
        mAlarmListView.setAdapter(mTimingManagerAdapter);
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back from the setting screen
        refresh();
    }

    private void refresh() {
        // The selection is cleared before the new list is set, as its positions may no longer
        // match the new rows.
        mTimingManagerAdapter.clearCurrentSelectedPosi();
        mTimingManagerAdapter.setDataAndNotify(mAlarms.getAlarms());
    }

    private void openSetting(Alarm alarm) {
        // The setting screen gets the alarm as an extra; changes made there show here only after
        // onRestart reloads the list.
        startActivity(new Intent(this, TimingLightsSettingActivity.class).putExtra(TimingLightsSettingActivity.EXTRA_ALARM, alarm));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_edit_timer:
                openSetting((Alarm) v.getTag());
                break;
            case R.id.btn_delete_timer:
                // The list is reloaded from Alarms after the delete, so the removed row
                // disappears.
                mAlarms.deleteAlarm((Alarm) v.getTag());
                refresh();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (mRendering) {
            return;
        }
        Alarm alarm = (Alarm) buttonView.getTag();
        // The tagged Alarm is changed in place and saved. notifyDataSetChanged then redraws the
        // rows, and mRendering keeps that redraw from saving again.
        alarm.setAlarmActive(isChecked);
        mAlarms.saveAlarm(alarm);
        mTimingManagerAdapter.notifyDataSetChanged();
    }
}
