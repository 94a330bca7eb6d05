/*
 * Edits one alarm handed in through the intent, together with its light color record and ring
 * record, both looked up by the alarm's id. initBase loads those records, or creates them when
 * missing; a new light record is seeded from the lamp state captured at start. initData relies on
 * the views found in initUI to fill the wheel time picker, the seven day checkboxes and the light
 * and ring labels, and the quick-select radio group mirrors the checkedItems array. The light and
 * ring rows open selector activities whose results replace the held values. The title's right
 * button saves all three records and closes, and onDestroy sends the captured state back to the
 * lamp.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmLightColor;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmRingBean;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.AlarmLightColorDAO;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.AlarmRingDAO;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampStateManager;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.SimpleLog;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.WeekConvertUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampAdapterManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.V2DeviceController;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.TitleView;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.timerpicker.TimerPickerView;
import com.zenvaria.lib.timer.Alarm;
import com.zenvaria.lib.timer.Alarms;

import java.util.Calendar;

/**
 * Class to add and update an alarm.
 *
 */
public class TimingLightsSettingActivity extends BaseActivity {

    /**
     * Key of the Alarm extra the caller must supply; initBase dereferences it without a null
     * check.
     */
    public static final String EXTRA_ALARM = "alarm";
    /**
     * Request codes that let onActivityResult tell the light selector's result from the ring
     * selector's.
     */
    public static final int REQUEST_SELECT_LIGHT = 2;
    public static final int REQUEST_SELECT_RING = 3;

    private TitleView mTitleView;
    private FrameLayout timerLayout;
    private RadioGroup mFastDayRadioGroup;
    private View mLightLayout;
    private TextView mLightTextView;
    private View mRingLayout;
    private TextView mRingTextView;
    /**
     * Alarm being edited; its id keys both the light color record and the ring record.
     */
    private Alarm alarm;
    private Alarms alarms;
    private AlarmLightColorDAO lightColorDao;
    private AlarmRingDAO mAlarmRingDAO;
    private TimerPickerView timerPickerView;
    private AlarmLightColor alarmLightColor;
    private AlarmRingBean mAlarmRingBean;
    private LampAdapterManager mLampAdapterManager;
    /**
     * Lamp state snapshot taken once in initBase; it seeds a new light record and is restored to
     * the lamp in onDestroy.
     */
    private LampStateManager.LampStateBean mCurLampStateBean;
    private LampStateManager mLampStateManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_timing_setting;
    }

    @Override
    public void initBase() {
        alarms = Alarms.getInstance(getApplicationContext());//先得到数据库工具类实例
        lightColorDao = AlarmLightColorDAO.getDao(getApplicationContext());
        mAlarmRingDAO = AlarmRingDAO.getDao(getApplicationContext());
        alarm = (Alarm) getIntent().getSerializableExtra(EXTRA_ALARM);//得到传进来的意图
        // Looked up by the id as a string; null means no light record has been saved for this
        // alarm yet.
        alarmLightColor = lightColorDao.query(alarm.getId() + "");//根据id来查询定时灯光数据
        mAlarmRingBean = mAlarmRingDAO.query(String.valueOf(alarm.getId()));
        mLampAdapterManager = LampAdapterManager.getInstance(getApplicationContext());
        mLampStateManager = LampStateManager.getInstance();
        mCurLampStateBean = mLampStateManager.getLampStateBean();

        // Seeds a new record from the live lamp state: color lamps get type 0 and white lamps type
        // 1. On V3 lamps brightness is copied directly, otherwise it is derived from the red,
        // green and blue values by V2DeviceController.getAlpha.
        if (alarmLightColor == null) {//可能是第一次
            alarmLightColor = new AlarmLightColor();
            alarmLightColor.setAlarm_id(alarm.getId());

            /**
             * 取出状态，设置定时灯光的值
             */
            if (mCurLampStateBean.isColorLamp) {
                alarmLightColor.setLampType(0);
                if (LampAdapterManager.isV3LampType()) {
                    alarmLightColor.setBrightness(mCurLampStateBean.mBrightness);
                    alarmLightColor.setColor(mCurLampStateBean.getColorRGB());
                } else {
                    alarmLightColor.setBrightness(V2DeviceController
                            .getAlpha(mCurLampStateBean.mRed, mCurLampStateBean.mGreen,
                                    mCurLampStateBean.mBlue));
                    alarmLightColor.setColor(mCurLampStateBean.getColorRGB());
                }
            } else {
                // For white lamps the color field holds the white value rather than an RGB color.
                alarmLightColor.setLampType(1);
                alarmLightColor.setBrightness(mCurLampStateBean.mWhiteBrightness);
                alarmLightColor.setColor(mCurLampStateBean.mWhiteValue);
            }
        }
        // Default ring record with id 0, no music path, weather off and FM band 0, so later code
        // can read it without null checks.
        if (mAlarmRingBean == null) {
            mAlarmRingBean = new AlarmRingBean();
            mAlarmRingBean.setId(0);
            mAlarmRingBean.setAlarm_id(alarm.getId());
            mAlarmRingBean.setMusicPath(null);
            mAlarmRingBean.setWeatherOpen(false);
            mAlarmRingBean.setFmBand(0);
        }
    }

    @Override
    public void initUI() {
        mTitleView = (TitleView) findViewById(R.id.titleView);
        timerLayout = (FrameLayout) findViewById(R.id.time_layout);
        mFastDayRadioGroup = (RadioGroup) findViewById(R.id.rg_week_fast_sel);
        // resIdCheckBoxs is a field initializer, so it is already filled here; slot i of the
        // checkbox array matches day i, Sunday first.
        mDayCheckBoxs = new CheckBox[resIdCheckBoxs.length];

        for (int i = 0; i < resIdCheckBoxs.length; i++) {
            int width = PixelUtil.dp2px(32.0F, this);
            int margin = PixelUtil.dp2px(5.0F, this);
            CheckBox cb = (CheckBox) findViewById(resIdCheckBoxs[i]);
            // The cast requires each day checkbox to sit in a LinearLayout; every box is resized
            // to a 32dp square with 5dp left and right margins.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cb.getLayoutParams();
            params.width = width;
            params.height = width;
            params.setMargins(margin, 0, margin, 0);
            mDayCheckBoxs[i] = cb;
        }

        mLightLayout = findViewById(R.id.layout_light);
        mRingLayout = findViewById(R.id.layout_ring);
        mLightTextView = (TextView) findViewById(R.id.tv_light_value);
        mRingTextView = (TextView) findViewById(R.id.tv_ring_value);
    }

    @Override
    public void initData() {
        // The picker must exist before saveAlarm reads the chosen hour and minute from it.
        timerLayout.addView(timePickerView());

        Alarm.Day[] days = alarm.getDays();
        // Converts the alarm's days into seven flags in the same Sunday-first order as the
        // checkboxes.
        checkedItems = WeekConvertUtil.parseBooleanArrs(days);

        alertDayChecked(checkedItems);
        updateSelectGroup();
        updateMusicName();
        updateLight();
    }

    public View timePickerView() {
        View timepickerview = View.inflate(this, R.layout.timepicker, null);
        timerPickerView = new TimerPickerView(timepickerview); //自定义的滑轮时间选择器
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Hour of day in the 0 to 23 range; only the hour and minute wheels get real values, and
        // -1 is passed for the other fields.
        int hour = alarm.getAlarmTime().get(Calendar.HOUR_OF_DAY);
        int min = alarm.getAlarmTime().get(Calendar.MINUTE);
        timerPickerView.setSTART_YEAR(1995);
        timerPickerView.setEND_YEAR(year);
        timerPickerView.initDateTimePicker(-1, -1, -1, hour, min, -1);
        return timepickerview;
    }

    /**
     * Lamp type 0 shows the colorful label; any other type shows the white label.
     */
    private void updateLight() {
        mLightTextView.setText(
                alarmLightColor.getLampType() == 0 ? R.string.text_colorful : R.string.text_white);
    }


    private void updateMusicName() {
        // A null or empty music name shows the silence label.
        if (!TextUtils.isEmpty(mAlarmRingBean.getMusicName())) {
            mRingTextView.setText(mAlarmRingBean.getMusicName());
        } else {
            mRingTextView.setText(R.string.text_silence);
        }
    }

    /**
     * Day order, Sunday through Saturday; each index is both the checkbox tag and the checkedItems
     * slot.
     */
    private int[] resIdCheckBoxs =
            new int[]{R.id.Sunday, R.id.Monday, R.id.Tuesday, R.id.Wednesday,
                    R.id.Thursday, R.id.Friday, R.id.Saturday};

    private CheckBox[] mDayCheckBoxs;

    @Override
    public void initListener() {
        mTitleView.setOnClickListener(this);
        mLightLayout.setOnClickListener(this);
        mRingLayout.setOnClickListener(this);

        for (int i = 0; i < mDayCheckBoxs.length; i++) {
            // The tag stores the index so one shared listener can find which flag to update.
            mDayCheckBoxs[i].setTag(i);
            mDayCheckBoxs[i].setOnClickListener(mDayClickListener);
        }

        RadioButton rb_work_day = (RadioButton) findViewById(R.id.rb_work_day);
        rb_work_day.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // Only a newly checked preset rewrites the days; unchecking leaves checkedItems as
                // it is.
                if (isChecked) {
                    // Cloned because day clicks write into checkedItems, which would otherwise
                    // change the shared preset array.
                    checkedItems = WeekConvertUtil.WORKDAY_ARRS.clone();
                    alertDayChecked(checkedItems);

                }
            }
        });

        RadioButton rb_everyday = (RadioButton) findViewById(R.id.rb_everyday);
        rb_everyday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                if (isChecked) {
                    checkedItems = WeekConvertUtil.EVERYDAY_ARRS.clone();
                    alertDayChecked(checkedItems);

                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled selections leave the held records unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_SELECT_RING) {
                // Replaces the whole ring record with the one returned under "extraRing"; it is
                // then logged through toString, so a missing extra would throw.
                mAlarmRingBean = (AlarmRingBean) data.getSerializableExtra("extraRing");
                SimpleLog.printLog(TimingLightsSettingActivity.this,
                        "onActivityResult() mAlarmRingBean = "
                                + mAlarmRingBean.toString());
                updateMusicName();
            } else if (requestCode == REQUEST_SELECT_LIGHT) {

                // Keys match the ones sent in onClick; getInt yields 0 for any missing key.
                Bundle bundle = data.getExtras();
                int type = bundle.getInt("type");
                int color = bundle.getInt("color");
                int bright = bundle.getInt("bright");

                // After initBase alarmLightColor is already non-null, so this branch is only a
                // guard.
                if (alarmLightColor == null) {
                    alarmLightColor = new AlarmLightColor();
                    alarmLightColor.setAlarm_id(alarm.getId());
                }
                alarmLightColor.setLampType(type);
                alarmLightColor.setBrightness(bright);
                alarmLightColor.setColor(color);
                updateLight();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Saving happens before finish so all three records are written before the screen
            // closes.
            case R.id.right_btn1:
                saveAlarm();
                finish();
                break;
            case R.id.layout_light:
                // The current light values are sent so the selector starts from them.
                Intent intent = new Intent(this, LightSelectorActivity.class);
                intent.putExtra("type", alarmLightColor.getLampType());
                intent.putExtra("color", alarmLightColor.getColor());
                intent.putExtra("bright", alarmLightColor.getBrightness());
                startActivityForResult(intent, REQUEST_SELECT_LIGHT);
                break;
            case R.id.layout_ring:
                Intent ringIntent = new Intent(this, RingtoneSelectorActivity.class);
                ringIntent.putExtra("extraRing", mAlarmRingBean);
                startActivityForResult(ringIntent, REQUEST_SELECT_RING);
                break;
            default:
                break;
        }
    }


    @Override
    public void updateAlarm(int state) {
        // Reacts only while CustomApplication reports this screen as current: state 1 shows the
        // alarm toast, and any other value dismisses the alarm dialog.
        if (CustomApplication.getActivity() == this) {
            if (state == 1) {
                createAlarmToast();
            } else {
                dismissAlarmDialog();
            }
        }
    }

    /**
     * Seven day flags, Sunday first, shared by the checkboxes, the presets and saveAlarm.
     */
    private boolean[] checkedItems = new boolean[7];

    /**
     * The array must have at least as many entries as there are checkboxes.
     */
    private void alertDayChecked(boolean[] checkedItems) {
        for (int i = 0; i < mDayCheckBoxs.length; i++) {
            mDayCheckBoxs[i].setChecked(checkedItems[i]);
        }
    }

    private View.OnClickListener mDayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // For a CompoundButton the check state has already toggled when the click listener
            // runs, so isChecked is the new value.
            int index = (Integer) v.getTag();
            checkedItems[index] = ((CheckBox) v).isChecked();
            // Syncing the group here means ticking every day selects the everyday preset, and
            // unticking any day clears it.
            updateSelectGroup();
        }
    };

    private void saveAlarm() {
        int hour = timerPickerView.getTimeHours();
        int minute = timerPickerView.getTimeMins();
        // Uses today's date with the picked hour and minute and zero seconds; for example,
        // choosing 07:30 gives today at 07:30:00, while milliseconds keep their current value.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        // Saving always marks the alarm active, even if it was off before.
        alarm.setAlarmActive(true);
        alarm.setAlarmTime(calendar);
        alarm.setDays(WeekConvertUtil.parseDayArrs(checkedItems));
        // The tone path field receives the music name, or an empty string when there is none.
        alarm.setAlarmTonePath(mAlarmRingBean.getMusicName() == null ? "" : mAlarmRingBean
                .getMusicName());

        // The alarm, light and ring records are written in that order, all tied to the same alarm
        // id.
        alarms.saveAlarm(alarm);

        lightColorDao.saveOrUpdate(alarmLightColor);

        mAlarmRingDAO.saveOrUpdate(mAlarmRingBean);
    }

    private void updateSelectGroup() {
        // Everyday is tested first, so a week with all seven days set always maps to the everyday
        // preset.
        if (WeekConvertUtil.isEveryDay(checkedItems)) {
            mFastDayRadioGroup.check(R.id.rb_everyday);
        } else if (WeekConvertUtil.isWorkDay(checkedItems)) {
            mFastDayRadioGroup.check(R.id.rb_work_day);
        } else {
            mFastDayRadioGroup.clearCheck();
        }
    }

    @Override
    protected void onDestroy() {
        // Sends the lamp the state captured in initBase before the activity is torn down.
        restartLampColor(mCurLampStateBean);
        super.onDestroy();
    }

    /**
     * V3 color lamps get brightness plus RGB, and older color lamps get RGB only; white lamps get
     * brightness, plus the cold and warm white value when LampStateManager reports support for it.
     */
    private void restartLampColor(LampStateManager.LampStateBean stateBean) {
        if (stateBean.isColorLamp) {
            if (LampAdapterManager.isV3LampType()) {
                mLampAdapterManager.setColor(stateBean.mBrightness, stateBean.mRed, stateBean.mGreen, stateBean.mBlue);
            } else {
                mLampAdapterManager.setColorV2(stateBean.mRed, stateBean.mGreen, stateBean.mBlue);
            }
        } else {
            mLampAdapterManager.setBrightness(stateBean.mWhiteBrightness);
            if (LampStateManager.getInstance().isSupportColdAndWhite()) {
                mLampAdapterManager.setColdAndWarmWhite(stateBean.mWhiteValue);
            }
        }
    }
}
