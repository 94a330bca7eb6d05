/*
 * Edits one Bluetooth lamp alarm: its time in a wheel picker, its weekday repeat flags in seven
 * check boxes with every-day and work-day quick buttons, its ring in a single-choice dialog, and
 * its light through LightSelectorActivity. initData reads mAlarmEntry from initBase and the views
 * found in initUI, so it needs both of those to have run first. When an existing alarm is edited,
 * the stored light is requested from LampManager and onLampAlarmColor overwrites the defaults
 * taken from the current lamp state. Saving writes the entity through BluetoothDeviceAlarmManager
 * and then sends the light and mute settings through LampManager. onDestroy resends the lamp state
 * captured at start.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampStateManager;
import com.elvilio.musiclibrary.utils.PixelUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.WeekConvertUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampAdapterManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.V2DeviceController;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.TitleView;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.timerpicker.TimerPickerView;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceAlarmEntity;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceAlarmRingEntity;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceAlarmManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class TimingLightsDeviceSettingActivity extends BaseActivity implements LampManager.LampAlarmListener {
    private static final String TAG = TimingLightsDeviceSettingActivity.class.getSimpleName();
    /**
     * 是否是创建新闹钟
     */
    public static final String TAG_IS_CREATE_ALARM = "isCreateAlarm";
    private TitleView mTitleView;
    private FrameLayout timerLayout;
    private TimerPickerView timerPickerView;//滚轮
    private BluetoothDeviceManager mBluetoothDeviceManager;
    private BluetoothDeviceAlarmManager mBluetoothDeviceAlarmManager;//闹钟管理
    private LampManager mLampManager;
    private LampAdapterManager mLampAdapterManager;
    private LampStateManager mLampStateManager;
    private LampStateManager.LampStateBean mCurLampStateBean;
    private View mLightLayout;
    //铃声
    private View mRingLayout;
    private TextView mLightTextView, mRingTextView;
    /**
     * Deserialized from the "alarm.entry" extra and edited in place by saveAlarm. Its index is the
     * key every LampManager alarm call uses.
     */
    private BluetoothDeviceAlarmEntity mAlarmEntry;
    private RadioGroup mFastDayRadioGroup;
    /**
     * The order runs from Sunday to Saturday. Index i here is the same index in checkedItems and
     * in the check box tag set in initListener.
     */
    private int[] resIdCheckBoxs = new int[]{
            R.id.Sunday,
            R.id.Monday,
            R.id.Tuesday,
            R.id.Wednesday,
            R.id.Thursday,
            R.id.Friday,
            R.id.Saturday
    };

    private CheckBox[] mDayCheckBoxs;
    /**
     * 0 means silence. A positive value is the id of an entry in mAlarmRingList.
     */
    private int alarmRingId = 0;
    /**
     * Ring at list index i appears as dialog row i + 1, because row 0 is always the silence entry.
     */
    private List<BluetoothDeviceAlarmRingEntity> mAlarmRingList = new ArrayList<>();
    /**
     * Seven repeat flags with Sunday at index 0. The array is replaced by clones, so it never
     * aliases the entity's or WeekConvertUtil's arrays.
     */
    private boolean[] checkedItems = new boolean[7];
    /**
     * The light the alarm will use: lampType 0 is colorful and 1 is white. For white, the color
     * field holds the white value.
     */
    private AlarmLightColor alarmLightColor;
    /**
     * 重复选择
     */
    private View.OnClickListener mDayClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the check box index assigned in initListener, so it maps straight into
            // checkedItems.
            int index = (int) v.getTag();
            checkedItems[index] = ((CheckBox) v).isChecked();
            // Re-derives the quick-select group after each tap. Checking the last unchecked day,
            // for example, turns on the every-day button.
            updateSelectGroup();
        }
    };
    /**
     * Request code that onActivityResult matches to accept the light chosen in
     * LightSelectorActivity.
     */
    public static final int REQUEST_SELECT_LIGHT = 2;

    /**
     * {@inheritDoc}
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_timing_setting;
    }

    @Override
    public void initBase() {
        mLampAdapterManager = LampAdapterManager.getInstance(getApplicationContext());
        mLampStateManager = LampStateManager.getInstance();
        mCurLampStateBean = mLampStateManager.getLampStateBean();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            mAlarmEntry = (BluetoothDeviceAlarmEntity) bundle.getSerializable("alarm.entry");
            // The ring shown and preselected starts from the alarm's stored ring id.
            alarmRingId = mAlarmEntry.getRingId();
            Log.i(TAG, "initBase() alarmRingId = " + alarmRingId);
        }
        mBluetoothDeviceManager = ((CustomApplication) getApplication()).getBluetoothDeviceManager();
        mBluetoothDeviceAlarmManager = mBluetoothDeviceManager.getBluetoothDeviceAlarmManager();
        if (null != mBluetoothDeviceAlarmManager) {
            // If the alarm manager is null, the list stays empty and the dialog offers only
            // silence.
            mAlarmRingList.addAll(mBluetoothDeviceAlarmManager.getSupportRingList());
            Log.d(TAG, "initBase() mAlarmRingList = " + mAlarmRingList);
        }
        mLampManager = LampManager.getInstance(this);
        // Only when editing an existing alarm is its stored light requested. The reply handled in
        // onLampAlarmColor replaces the defaults set just below.
        if (!intent.getBooleanExtra(TAG_IS_CREATE_ALARM, false)) {
            mLampManager.getAlarmWithLight(mAlarmEntry.getIndex());
            mLampManager.addOnBluetoothDeviceLampAlarmListener(this);
        }
        // Fills alarmLightColor from the lamp's current state, so a new alarm starts with the
        // light the lamp shows now.
        initAlarmLightColor();
    }

    @Override
    public void initUI() {
        mTitleView = (TitleView) findViewById(R.id.titleView);
        timerLayout = (FrameLayout) findViewById(R.id.time_layout);
        mFastDayRadioGroup = (RadioGroup) findViewById(R.id.rg_week_fast_sel);
        mDayCheckBoxs = new CheckBox[resIdCheckBoxs.length];
        for (int i = 0; i < resIdCheckBoxs.length; i++) {
            int edgeLength = PixelUtil.dp2px(32, this);
            int margin = PixelUtil.dp2px(5, this);
            // Each day box is resized to a 32dp square with 5dp left and right margins. The cast
            // requires each box to sit in a LinearLayout.
            CheckBox cb = (CheckBox) findViewById(resIdCheckBoxs[i]);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cb.getLayoutParams();
            //5dp margin
            params.width = edgeLength;
            params.height = edgeLength;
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
        // The picker starts at the alarm's saved hour and minute.
        timerLayout.addView(timePickerView(mAlarmEntry.getHour(), mAlarmEntry.getMinute()));
        // Cloned so that edits stay local until saveAlarm copies them back.
        checkedItems = mAlarmEntry.getRepeat().clone();
        //刷新多选控件
        alertDayChecked(checkedItems);
        updateSelectGroup();
        updateMusicName();
        updateLight();
    }

    private void updateMusicName() {
        String musicName = getResources().getString(R.string.text_silence);
        // An id of 0 or less, or one not found in the list, leaves the silence label. For example,
        // id 5 with no entry of id 5 shows silence.
        if (alarmRingId > 0) {
            for (BluetoothDeviceAlarmRingEntity alarmRingEntity : mAlarmRingList) {
                if (alarmRingEntity.getId() == alarmRingId) {
                    musicName = alarmRingEntity.getName();
                    break;
                }
            }
        }
        mRingTextView.setText(musicName);
    }

    /**
     * The non-time fields are passed as -1. saveAlarm reads only hours and minutes back from this
     * picker.
     */
    public View timePickerView(int hour, int minute) {
        View timepickerview = View.inflate(this, R.layout.timepicker, null);
        timerPickerView = new TimerPickerView(timepickerview);
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        timerPickerView.setSTART_YEAR(1995);
        timerPickerView.setEND_YEAR(year);
        timerPickerView.initDateTimePicker(-1, -1, -1, hour, minute, -1);
        return timepickerview;
    }

    private void updateLight() {
        if (null == alarmLightColor) return;
        // Type 0 shows the colorful label; any other type shows the white label.
        mLightTextView.setText(alarmLightColor.getLampType() == 0 ? R.string.text_colorful : R.string.text_white);
    }

    @Override
    public void initListener() {
        mTitleView.setOnClickListener(this);
        mLightLayout.setOnClickListener(this);
        mRingLayout.setOnClickListener(this);
        for (int i = 0; i < mDayCheckBoxs.length; i++) {
            mDayCheckBoxs[i].setTag(i);
            mDayCheckBoxs[i].setOnClickListener(mDayClickListener);
        }
        ((RadioButton) findViewById(R.id.rb_work_day)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Overwrites the whole day selection with the work-day pattern and mirrors it
                    // onto the boxes.
                    checkedItems = WeekConvertUtil.WORKDAY_ARRS.clone();
                    alertDayChecked(checkedItems);

                }
            }
        });
        ((RadioButton) findViewById(R.id.rb_everyday)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedItems = WeekConvertUtil.EVERYDAY_ARRS.clone();
                    alertDayChecked(checkedItems);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Save button: the alarm and its light are sent before RESULT_OK is returned and the
            // screen closes.
            case R.id.right_btn1:
                saveAlarm();
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.layout_light:
                //跳转选择光
                Intent intent = new Intent(this, LightSelectorActivity.class);
                // Passes the current light so the selector opens on it. A null light sends no
                // extras.
                if (null != alarmLightColor) {
                    intent.putExtra("type", alarmLightColor.getLampType());
                    intent.putExtra("color", alarmLightColor.getColor());
                    intent.putExtra("bright", alarmLightColor.getBrightness());
                }
                startActivityForResult(intent, REQUEST_SELECT_LIGHT);
                break;
            case R.id.layout_ring:
                //选择铃声
                showAlarmRingSelectedDialog();
                break;
        }
    }

    private void showAlarmRingSelectedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.text_ringtone)
                .setSingleChoiceItems(getAlarmRingList(), getSelectedAlarmRingIndex(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int position) {
                        // Row 0 is silence. Row p maps to list index p - 1, so row 2 selects
                        // mAlarmRingList.get(1).
                        if (position == 0) {
                            TimingLightsDeviceSettingActivity.this.alarmRingId = 0;
                        } else {
                            BluetoothDeviceAlarmRingEntity alarmRingEntity = mAlarmRingList.get(position - 1);
                            TimingLightsDeviceSettingActivity.this.alarmRingId = alarmRingEntity.getId();
                        }
                        Log.i(TAG, "showAlarmRingSelectedDialog() alarmRingId = " + alarmRingId + "   position = " + position);
                        updateMusicName();
                        dialogInterface.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Inverse of the dialog mapping. A ring id not found in the list yields 0, which preselects
     * silence.
     */
    private int getSelectedAlarmRingIndex() {
        if (alarmRingId > 0) {
            int position = 0;
            for (int i = 0; i < mAlarmRingList.size(); i++) {
                BluetoothDeviceAlarmRingEntity alarmRingEntity = mAlarmRingList.get(i);
                if (alarmRingEntity.getId() == alarmRingId) {
                    position = i + 1;
                    break;
                }
            }
            return position;
        }
        return 0;
    }

    private String[] getAlarmRingList() {
        // One slot larger than the ring list, with silence in slot 0 ahead of the ring names.
        String alarmRingArr[] = new String[mAlarmRingList.size() + 1];
        alarmRingArr[0] = getResources().getString(R.string.text_silence);
        for (int i = 0; i < mAlarmRingList.size(); i++) {
            alarmRingArr[i + 1] = mAlarmRingList.get(i).getName();
        }
        Log.v(TAG, "getAlarmRingList() alarmRingArr = " + Arrays.toString(alarmRingArr));
        return alarmRingArr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A canceled selector leaves the light unchanged. Keys missing from the result read as 0
        // through getInt.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_LIGHT) {
            Bundle bundle = data.getExtras();
            int type = bundle.getInt("type");
            int color = bundle.getInt("color");
            int bright = bundle.getInt("bright");
            setAlarmLightColor(type, color, bright);
            updateLight();
        }
    }

    private void setAlarmLightColor(int type, int color, int bright) {
        // Created on first use and tied to the alarm's index. Later calls only overwrite type,
        // brightness and color.
        if (null == alarmLightColor) {
            alarmLightColor = new AlarmLightColor();
            alarmLightColor.setAlarm_id(mAlarmEntry.getIndex());
        }
        alarmLightColor.setLampType(type);
        alarmLightColor.setBrightness(bright);
        alarmLightColor.setColor(color);
    }

    private void initAlarmLightColor() {
        // Populates only once, so values already set are never overwritten with lamp defaults.
        if (null == alarmLightColor) {
            alarmLightColor = new AlarmLightColor();
            alarmLightColor.setAlarm_id(mAlarmEntry.getIndex());
            Log.i(TAG, "initAlarmLightColor() mCurLampStateBean.isColorLamp = " + mCurLampStateBean.isColorLamp);
            if (mCurLampStateBean.isColorLamp) {
                alarmLightColor.setLampType(0);//彩
                // V3 lamps store brightness separately. For V2 lamps, brightness is derived from
                // the RGB channels through getAlpha.
                if (LampAdapterManager.isV3LampType()) {
                    alarmLightColor.setBrightness(mCurLampStateBean.mBrightness);
                    alarmLightColor.setColor(mCurLampStateBean.getColorRGB());
                } else {
                    alarmLightColor.setBrightness(V2DeviceController.getAlpha(mCurLampStateBean.mRed, mCurLampStateBean.mGreen, mCurLampStateBean.mBlue));
                    alarmLightColor.setColor(mCurLampStateBean.getColorRGB());
                }
            } else {
                // For a white lamp, the white brightness and the white value fill the brightness
                // and color fields.
                alarmLightColor.setLampType(1);//白
                alarmLightColor.setBrightness(mCurLampStateBean.mWhiteBrightness);
                alarmLightColor.setColor(mCurLampStateBean.mWhiteValue);
            }
        }
    }

    private void saveAlarm() {
        // Time is read from the picker only at save; everything else comes from fields kept in
        // sync by the UI.
        mAlarmEntry.setHour(timerPickerView.getTimeHours());
        mAlarmEntry.setMinute(timerPickerView.getTimeMins());
        Log.i(TAG, "saveAlarm() hour = " + mAlarmEntry.getHour() + "   minute = " + mAlarmEntry.getMinute() + "   mBluetoothDeviceAlarmManager = " + mBluetoothDeviceAlarmManager);
        mAlarmEntry.setRepeat(checkedItems.clone());
        // Every save enables the alarm, sets ring type 3 and stores the ring id as the title text.
        mAlarmEntry.setState(true);//enable
        mAlarmEntry.setRingType(3);//指定铃声
        mAlarmEntry.setRingId(alarmRingId);
        mAlarmEntry.setTitle(String.valueOf(alarmRingId));

        if (mBluetoothDeviceAlarmManager != null) {
            // Remove is called before set for the edited entity. Without an alarm manager this is
            // skipped, but the light is still sent below.
            mBluetoothDeviceAlarmManager.remove(mAlarmEntry);
            mBluetoothDeviceAlarmManager.set(mAlarmEntry);
        }
        updateAlarm();
    }

    private void updateAlarm() {
        if (null == alarmLightColor) return;
        Log.i(TAG, "updateAlarm() alarmLightColor = " + alarmLightColor.toString());
        // The alarm is muted exactly when silence (id 0) is chosen.
        boolean isMute = alarmRingId > 0 ? false : true;
        if (alarmLightColor.getLampType() == 1) {
            // White: sends the white brightness and the white value stored in the color field.
            mLampManager.setAlarmWithCommonLight(mAlarmEntry.getIndex(), alarmLightColor.getBrightness(), alarmLightColor.getColor(), isMute);

        } else {
            // V3: sends brightness separately, with red, green and blue taken from the packed
            // color.
            if (LampAdapterManager.isV3LampType()) {
                int colorVal = alarmLightColor.getColor();
                int red = Color.red(colorVal);
                int green = Color.green(colorVal);
                int blue = Color.blue(colorVal);
                mLampManager.setAlarmWithColorLight(mAlarmEntry.getIndex(), alarmLightColor.getBrightness(), 0, isMute, red, green, blue);

            } else {
                // V2: folds brightness into the color through getCompoundColor and sends a fixed
                // brightness of 255.
                int compoundColor = V2DeviceController.getCompoundColor(alarmLightColor.getBrightness(), alarmLightColor.getColor());
                int red = Color.red(compoundColor);
                int green = Color.green(compoundColor);
                int blue = Color.blue(compoundColor);
                mLampManager.setAlarmWithColorLight(mAlarmEntry.getIndex(), 255, 0, isMute, red, green, blue);
            }
        }
    }


    @Override
    public void onLampAlarm(int alarmIndex, boolean isMute) {
        Log.i(TAG, "onLampAlarm() alarmIndex = " + alarmIndex + "   isMute = " + isMute);
    }

    @Override
    public void onLampAlarmColor(int lampType, int r, int g, int b, int brightness, int coldWarm) {
        // Reply to getAlarmWithLight. Here the reply's lampType 1 means white and 2 means colored;
        // other values change nothing.
        Log.i(TAG, "onLampAlarmColor() lampType = " + lampType + "   argb = " + Integer.toHexString(Color.argb(brightness, r, g, b)) + "   coldWarm = " + coldWarm);
        switch (lampType) {
            case 1:
                // For white, the cold/warm value becomes the stored color.
                setAlarmLightColor(1, coldWarm, brightness);
                updateLight();
                break;
            case 2:
                if (LampAdapterManager.isV3LampType()) {
                    setAlarmLightColor(0, Color.rgb(r, g, b), brightness);

                } else {
                    // V2 replies are split by getArgb into brightness at index 0 and RGB at
                    // indexes 1 to 3.
                    int[] argb = V2DeviceController.getArgb(r, g, b);
                    setAlarmLightColor(0, Color.rgb(argb[1], argb[2], argb[3]), argb[0]);
                }
                updateLight();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSubject.deleteach(this);
        //重新发送旧数据控制 灯
        restartLampColor(mCurLampStateBean);
        if (mLampManager != null) {
            mLampManager.removeOnBluetoothDeviceLampAlarmListener(this);
        }
    }

    private void restartLampColor(LampStateManager.LampStateBean lampStateBean) {
        // Color lamps get brightness plus RGB on V3, or RGB alone on V2. White lamps get
        // brightness, plus the cold/warm value only when the lamp supports it.
        if (lampStateBean.isColorLamp){
            if (LampAdapterManager.isV3LampType()){
                mLampAdapterManager.setColor(lampStateBean.mBrightness, lampStateBean.mRed, lampStateBean.mGreen, lampStateBean.mBlue);
            }else{
                mLampAdapterManager.setColorV2(lampStateBean.mRed, lampStateBean.mGreen, lampStateBean.mBlue);
            }
        }else {
            mLampAdapterManager.setBrightness(lampStateBean.mWhiteBrightness);
            if (LampStateManager.getInstance().isSupportColdAndWhite()) {
                mLampAdapterManager.setColdAndWarmWhite(lampStateBean.mWhiteValue);
            }
        }
    }

    @Override
    public void updateConnectState() {

    }

    @Override
    public void updateAlarm(int alarmCallMode) {
        // Acts only while this activity is the one CustomApplication reports. Mode 1 shows the
        // alarm toast; any other mode dismisses the dialog.
        if (CustomApplication.getActivity() == this) {
            if (alarmCallMode == 1) {
                createAlarmToast();
            } else if (alarmCallMode == 0) {
                dismissAlarmDialog();
            } else {
                dismissAlarmDialog();
            }
        }
    }

    /**
     * Copies the flags onto the boxes by index, so the array needs at least seven entries.
     */
    private void alertDayChecked(boolean[] checkedItems) {
        for (int i = 0; i < mDayCheckBoxs.length; i++) {
            mDayCheckBoxs[i].setChecked(checkedItems[i]);
        }
    }

    private void updateSelectGroup() {
        // Every-day is tested before work-day. A pattern that matches neither clears the group.
        if (WeekConvertUtil.isEveryDay(checkedItems)) {
            mFastDayRadioGroup.check(R.id.rb_everyday);
        } else if (WeekConvertUtil.isWorkDay(checkedItems)) {
            mFastDayRadioGroup.check(R.id.rb_work_day);
        } else {
            mFastDayRadioGroup.clearCheck();
        }
    }
}
