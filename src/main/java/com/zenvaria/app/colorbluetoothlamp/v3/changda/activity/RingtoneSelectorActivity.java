/*
 * Hosts the alarm ringtone picker: a ViewPager holding a music fragment and, on FM-capable V3
 * lamps, an FM fragment, kept in step with a radio-group tab bar. The AlarmRingBean arrives under
 * EXTRA_RING and goes back under the same key when the user leaves by the back key or the left
 * title button. Before that result is built, each fragment is told to close through
 * OnActivityClose.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.elvilio.musiclibrary.adapter.SimplePagerAdapter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmRingBean;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.CityDAO;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.frags.TimingRingFMFragment;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.frags.TimingRingMusicFragment;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampAdapterManager;

import java.util.ArrayList;
import java.util.List;

public class RingtoneSelectorActivity extends BaseActivity implements ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {

    public static final String EXTRA_CITY_NAME  = "extraCityName";
    public static final String EXTRA_RING       = "extraRing";
    public static final int    CITY_SELECT_REQUEST_CODE = 6;
    /**
     * Public; it is read for the result only after each fragment's onClose has run.
     */
    public AlarmRingBean mAlarmRingBean;

    /**
     * Index 0 is always the music fragment; index 1 exists only when FM is supported, matching the
     * radio buttons' page tags.
     */
    private List<Fragment>  fragments   = new ArrayList<Fragment>(2);
    private RadioGroup navRg;
    private ViewPager       viewPager;
    private boolean isSupportFM=false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_timing_ring;
    }

    @Override
    public void initBase() {
        Context applicationContext = getApplicationContext();
        // City data is initialised before any fragment is created.
        CityDAO.getDao(applicationContext).initCityData(applicationContext);
        // Requires the launching intent to carry extras containing EXTRA_RING.
        mAlarmRingBean = (AlarmRingBean) getIntent().getExtras().getSerializable(EXTRA_RING);
        TimingRingMusicFragment musicFragment = new TimingRingMusicFragment();
        fragments.add(musicFragment);
        // FM needs both the lamp's FM support and a V3 lamp type. Otherwise the tab bar is not
        // made visible and only the music page exists.
        isSupportFM =LampManager.getInstance(getApplicationContext()).isSupportFM()&&LampAdapterManager.isV3LampType();
        if (isSupportFM) {
        TimingRingFMFragment fmFragment = new TimingRingFMFragment();
        fragments.add(fmFragment);
        findViewById(R.id.rg_top_nav).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initUI() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        SimplePagerAdapter adapter = new SimplePagerAdapter(getSupportFragmentManager());
        adapter.setList(fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        findViewById(R.id.titleView).setOnClickListener(this);

        navRg = (RadioGroup) findViewById(R.id.rg_top_nav);
        navRg.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio button's tag holds its page index as text; for example, tag "1" selects page
        // 1.
        int position = Integer.parseInt(group.findViewById(checkedId).getTag().toString());
        // The guard stops a loop: setCurrentItem fires onPageSelected, which checks the same
        // button again.
        if (viewPager.getCurrentItem() != position) {
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    /**
     * Finds the radio button whose tag equals the page index as a string, the reverse of
     * onCheckedChanged.
     */
    @Override
    public void onPageSelected(int position) {
        ((RadioButton) navRg.findViewWithTag(position + "")).setChecked(true);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {

    }

    /**
     * Every entry in fragments is cast to this interface on close, so each hosted fragment must
     * implement it.
     */
    public interface OnActivityClose {
        public void onClose();
    }

    @Override
    public void updateConnectState() {

    }

    @Override
    public void updateAlarm(int alarmVisible) {
        // Acts only when this instance is the application's current activity; 1 shows the alarm
        // toast, and any other value dismisses the dialog.
        if(CustomApplication.getActivity() == this)
        {
            if(alarmVisible == 1)
                createAlarmToast();
            else 
                dismissAlarmDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                onActivityBackResult();
                break;
        }
    }

    /**
     * Does not call super, so the activity closes only through onActivityBackResult's finish.
     */
    @Override
    public void onBackPressed() {
        onActivityBackResult();
    }

    /**
     * Notifies the fragments, then returns mAlarmRingBean with RESULT_OK. The same path serves the
     * back key and the left title button.
     */
    private void onActivityBackResult() {
        for (Fragment fragment : fragments) {
            ((OnActivityClose) fragment).onClose();
        }
        Intent data = new Intent();
        data.putExtra(RingtoneSelectorActivity.EXTRA_RING, mAlarmRingBean);
        setResult(RESULT_OK, data);
        finish();
    }
}
