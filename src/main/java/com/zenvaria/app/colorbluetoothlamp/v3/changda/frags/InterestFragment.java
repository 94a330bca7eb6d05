/*
 * Shows a grid of feature shortcuts whose entries depend on the connected lamp. notifyView starts
 * from all positions in INTEREST_MODELS, drops those the lamp, EQ type, line-in plug or connection
 * do not allow, and sorts the rest into mCurrentModels. initInterestData then copies the matching
 * beans into mInterestData and refreshes the adapter. The list is rebuilt in initData, on lamp
 * type changes and on the "line_in_plug_changed" broadcast. A tap passes the bean's index, not its
 * grid position, to skipActivity, which opens an activity or sends a device command.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.frags;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.BootModeActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.CenserSettingActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.EqualizerDeviceActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.FMActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.FanSettingActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.ShakeActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.TakePhotoColorActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.TimingLightOffActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.TimingLightsActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter.MyBaseAdapter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampAdapterManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.SupportFunctionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class InterestFragment extends BaseFragment implements CustomApplication.OnLampTypeChange{

    private static final String TAG = InterestFragment.class.getSimpleName();

    // positions in INTEREST_MODELS
    private static final int SHAKE_INDEX = 0;
    /**
     * These constants are array positions, which notifyView removes from its set; they differ from
     * InterestBean.index, which skipActivity switches on.
     */
    private static final int EQ_INDEX = 1;
    private static final int PIC_INDEX = 2;
    private static final int FAN_INDEX = 3;
    private static final int CENSER_INDEX = 4;
    private static final int FM_INDEX = 5;
    private static final int CLOCK_INDEX = 6;
    private static final int SLEEP_INDEX = 7;
    private static final int MODEL_INDEX = 8;
    private static final int LINE_IN_INDEX = 9;

    /**
     * Position and index differ from position 3 on: position 3 is the fan entry with index 8, and
     * position 5 is FM with index 3. A tap on the FM tile therefore reaches case 3 in
     * skipActivity.
     */
    private static final InterestBean[] INTEREST_MODELS = {
            new InterestBean(0,R.drawable.ic_fun_shake,R.string.text_shake),
            new InterestBean(1,R.drawable.ic_fun_eq,R.string.text_equalizer),
            new InterestBean(2,R.drawable.ic_fun_pic,R.string.text_fetch_photo_color),
            new InterestBean(8,R.mipmap.ic_fun_fan_settings,R.string.text_fan_setting),
            new InterestBean(9,R.mipmap.ic_fun_aromatherapy_settings,R.string.text_censer_setting),
            new InterestBean(3,R.drawable.ic_fun_fm,R.string.text_fm),
            new InterestBean(4,R.drawable.ic_fun_clock,R.string.text_timing_light_on),
            new InterestBean(5,R.drawable.ic_fun_sleep,R.string.text_timing_light_off),
            new InterestBean(6,R.drawable.ic_fun_model,R.string.text_lamp_on_mode_setting),
            new InterestBean(7,R.drawable.ic_fun_line,R.string.text_voice_input),
    };

    /**
     * Boxed Integers are used so Arrays.asList gives a list of ten elements, which the HashSet
     * needs; an int[] would give one element.
     */
    private static final Integer[] MODELS_ALL = {0,1,2,3,4,5,6,7,8,9};

    private GridView mGridView;

    private List<InterestBean> mInterestData;
    private InterestAdapter mInterestAdapter;
    /**
     * These default positions (shake, EQ, photo color, timing on, timing off) show until the first
     * notifyView replaces them.
     */
    private int[] mCurrentModels = {0,1,2,6,7};

    private LampManager mLampManager;
    private BluetoothDeviceManagerProxy mManagerProxy;

    @Override
    protected void initBase() {
        mLampManager = LampManager.getInstance(getActivity());
        mManagerProxy = BluetoothDeviceManagerProxy.getInstance(getActivity());
        mInterestData = new ArrayList<>();
        // The receiver registered here is unregistered in onDestroy with the same activity, so the
        // two calls must stay paired.
        getActivity().registerReceiver(lineInReceiver,new IntentFilter("line_in_plug_changed"));
        CustomApplication.addLampTypeChange(this);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(lineInReceiver);
        CustomApplication.removeLampTypeChange(this);
        super.onDestroy();
    }

    private void initInterestData(final int[] models){
        // The one list given to the adapter is cleared and refilled, so entries follow the order
        // of the models array. Any value outside 0–9 throws ArrayIndexOutOfBoundsException.
        mInterestData.clear();
        for (int i = 0,j = models.length; i<j;i++){
            mInterestData.add(INTEREST_MODELS[models[i]]);
        }
        mInterestAdapter.setDataAndNotify(mInterestData);
    }

    private BroadcastReceiver lineInReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG,"lineInReceiver onReceive()");
            // Feature numbers 35, 5, 6 and 18 fill the boot-mode, FM, line-in and fan parameters
            // in that order.
            notifyView(mLampManager.isSupportFunction(35),
                    mLampManager.isSupportFunction(5),
                    mLampManager.isSupportFunction(6),
                    isSupportEQMode(),
                    mLampManager.isSupportFunction(18));
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_interest;
    }

    @Override
    protected void initView(){
        mGridView = (GridView) findViewById(R.id.gv_interest);
    }

    @Override
    protected void initData() {
        // The adapter is created here, and initInterestData dereferences it, so the grid cannot be
        // filled before this point.
        mInterestAdapter = new InterestAdapter(getActivity(),mInterestData);
        mGridView.setAdapter(mInterestAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's index, not its position, selects the action in skipActivity.
                InterestBean bean = (InterestBean) parent.getItemAtPosition(position);
                skipActivity(bean.index);
            }
        });
        initInterestData(mCurrentModels);
        // The default models shown just before are replaced at once by the list for the current
        // lamp, or by the disconnected list.
        onTypeChange();
    }

    public void notifyView(boolean supportBootMode, boolean supportFM, boolean supportLineIn, boolean supportEQ, boolean supportFan){
        Log.i(TAG,"notifyView() supportBootMode = "+supportBootMode+"   supportFM = "+supportFM+"   supportLineIn = "+supportLineIn+"   supportFan = "+supportFan);
        // Every feature starts allowed, and position 4, the censer entry, is then always dropped
        // whatever the flags say.
        HashSet<Integer> models = new HashSet<>(Arrays.asList(MODELS_ALL));
        models.remove(4);
        if(!supportBootMode){
            models.remove(MODEL_INDEX);
        }
        if(!supportFM){
            models.remove(FM_INDEX);
        }

        if(!supportEQ){
            models.remove(EQ_INDEX);
        }

        if(!supportFan){
            models.remove(FAN_INDEX);
        }

        // For V2 lamp types, the actual plug state from the proxy overrides the line-in flag
        // passed in.
        if (LampAdapterManager.isV2LampType()) {
            supportLineIn = this.mManagerProxy.isPlugLineIn();
        }
        Log.i(TAG,"notifyView() supportLineIn = "+supportLineIn+"   isConnected = "+mManagerProxy.isConnected());
        // Line-in also needs a live connection, so a plugged cable alone does not show it.
        if(!supportLineIn|| !this.mManagerProxy.isConnected()){
            models.remove(LINE_IN_INDEX);
        }

        // HashSet order is unspecified, so the positions are sorted before use. With every flag
        // true and a connection the result is 0,1,2,3,5,6,7,8,9; all false gives 0,2,6,7 (shake,
        // photo, timing on, timing off).
        Integer[] result = models.toArray(new Integer[]{});
        mCurrentModels = new int[result.length];
        for (int i = 0,j=result.length ;i<j;i++){
            mCurrentModels[i] = result[i];
        }
        Arrays.sort(mCurrentModels);
        initInterestData(mCurrentModels);
    }

    // index is InterestBean.index, not the position in INTEREST_MODELS
    private void skipActivity(int index){
        // Cases 4, 5, 8 and 9 need a connection and otherwise show a toast and open nothing.
        switch (index){
            case 0:
                startActivity(ShakeActivity.class);
                break;
            case 1:
                startActivity(EqualizerDeviceActivity.class);
                break;
            case 2:
                startActivity(TakePhotoColorActivity.class);
                break;
            case 3:
                startActivity(FMActivity.class);
                break;
            case 4:
                if(!mLampManager.isConnected()){
                    showToast(R.string.toast_plese_connect_to_bluetooth_first);
                    break;
                }
                Log.i("AlarmTAG","skipActivity() mLampManager.isSupportOfflineAlarm() = "+mLampManager.isSupportOfflineAlarm());
                    // With offline alarm support, no activity opens; the alarm-click flag is set
                    // and the proxy switches to alarm mode.
                    if (!mLampManager.isSupportOfflineAlarm()) {
                        startActivity(TimingLightsActivity.class);
                    } else {
                        CustomApplication.isClickAlarm = true;
                        mManagerProxy.changeToAlarm();
                }
                break;
            case 5:
                if(!mLampManager.isConnected()){
                    showToast(R.string.toast_plese_connect_to_bluetooth_first);
                    break;
                }
                startActivity(TimingLightOffActivity.class);
                break;
            case 6:
                startActivity(BootModeActivity.class);
                break;
            case 7:
                // Line-in has no connection check here, because notifyView only lists it while
                // connected.
                mManagerProxy.changeToLineIn();
                break;
            case 8:
                if(!mLampManager.isConnected()){
                    showToast(R.string.toast_plese_connect_to_bluetooth_first);
                    break;
                }
                startActivity(FanSettingActivity.class);
                break;
            case 9:
                if(!mLampManager.isConnected()){
                    showToast(R.string.toast_plese_connect_to_bluetooth_first);
                    break;
                }
                startActivity(CenserSettingActivity.class);
                break;
        }

    }

    @Override
    public void onTypeChange() {
        Log.i(TAG,"onTypeChange() isConnected = "+mLampManager.isConnected());
        // When disconnected, every flag is passed as false, which leaves only the shake, photo,
        // timing-on and timing-off tiles.
        if(mLampManager.isConnected()){
            notifyView(mLampManager.isSupportFunction(35),
                    mLampManager.isSupportFunction(5),
                    mLampManager.isSupportFunction(6),
                    isSupportEQMode(),
                    mLampManager.isSupportFunction(18));
        }else {
            notifyView(false,false,false,false,false);
        }
    }

    private boolean isSupportEQMode() {
        // EQ counts as supported only when the EQ mode type is exactly 1.
        return SupportFunctionManager.getInstance().getEqModeType() == 1;
    }

    private static class InterestBean{
        /**
         * index is the action id passed to skipActivity; iconRes and textRes are resource ids for
         * the tile.
         */
        public int index;
        public int iconRes;
        public int textRes;

        public InterestBean(final int index,final int iconRes,final int textRes){
            this.index = index;
            this.iconRes = iconRes;
            this.textRes = textRes;
        }
    }

    private class InterestAdapter extends MyBaseAdapter<InterestBean>{

        public InterestAdapter(Context context, List<InterestBean> data) {
            super(context, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every position and cast, so the item layout's root must
            // be a TextView.
            TextView tv = (TextView) mInflater.inflate(R.layout.item_interest,null);
            InterestBean bean = (InterestBean) getItem(position);
            tv.setText(bean.textRes);
            tv.setMaxLines(2);
            Drawable drawable = mContext.getResources().getDrawable(bean.iconRes);
            // setCompoundDrawables draws nothing without bounds, so the icon's intrinsic size is
            // set before it is placed above the text.
            drawable.setBounds(0,0,drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
            tv.setCompoundDrawables(null,drawable,null,null);
            return tv;
        }
    }
}
