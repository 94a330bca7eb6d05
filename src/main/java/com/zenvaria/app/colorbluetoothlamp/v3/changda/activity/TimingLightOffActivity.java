/*
 * Lets the user choose a sleep-timer length of 30, 45, 60 or 90 minutes, then start or cancel a
 * countdown held by the shared CounterManager, with elapsed seconds shown on a progress bar.
 * initUI reads the counter fetched in initBase, so initBase must run first. The single button
 * toggles between starting a countdown and cancelling a running one. When the countdown finishes
 * the screen is reset and closed, and onDestroy detaches the listener.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.CounterManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.TimerProgressBar;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.TitleView;

public class TimingLightOffActivity extends BaseActivity {
	
	private TimerProgressBar timer_progress_bar;
	private Button btn_timing_ok;
	private RadioGroup rg_timing_time;
	
	private CounterManager mCounterManager;
	private TitleView mTitleView;
	/**
	 * Made visible while a countdown runs and invisible otherwise.
	 */
	private View layout_radiogroup_conver;

	@Override
	public int getLayoutId() {
		return R.layout.activity_timing_turn_off;
	}

	@Override
	public void initBase() {
		mCounterManager = CounterManager.getInstance(getApplicationContext(), (CustomApplication) getApplication());
		mCounterManager.setCountDownTimelistener(mOnCountDownTimeListener);
	}

	@Override
	public void initUI() {
		mTitleView = (TitleView) findViewById(R.id.titleView);
		timer_progress_bar  = (TimerProgressBar) findViewById(R.id.timer_progress_bar);
		rg_timing_time = (RadioGroup) findViewById(R.id.rg_timing_time);
		btn_timing_ok = (Button) findViewById(R.id.btn_timing_ok);
		layout_radiogroup_conver = findViewById(R.id.layout_radiogroup_conver);
		
		//设置默认选中的定时时间
		switch (mCounterManager.getTime()) {
		// Any other stored length leaves every button unchecked.
		case 30:
			rg_timing_time.check(R.id.rb_timing_30);
			break;
		case 45:
			rg_timing_time.check(R.id.rb_timing_45);
			break;
		case 60:
			rg_timing_time.check(R.id.rb_timing_60);
			break;
		case 90:
			rg_timing_time.check(R.id.rb_timing_90);
			break;
		default:
			break;
		}
		
		// The bar works in seconds, so a 45-minute length gives a maximum of 2700.
		timer_progress_bar.setMax(mCounterManager.getTime() * 60);
		if (mCounterManager.isSleepMode()) {
			layout_radiogroup_conver.setVisibility(View.VISIBLE);
			btn_timing_ok.setText(getResources().getString(R.string.text_cancel));
			timer_progress_bar.setProgress(mCounterManager.getTime() * 60 - mCounterManager.getPassTime());
		} else {
			layout_radiogroup_conver.setVisibility(View.INVISIBLE);
			btn_timing_ok.setText(getResources().getString(R.string.text_ok));
			timer_progress_bar.setProgress(0);
		}
	}

	@Override
	public void initData() {
		mTitleView.setOnClickListener(this);
		rg_timing_time.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Stays 0 when the id matches no button, such as the -1 that RadioGroup.clearCheck
				// reports. This stores a length of 0, so the button then asks for a choice.
				int time = 0;
				switch (checkedId) {
				case R.id.rb_timing_30:
					time = 30;
					break;
				case R.id.rb_timing_45:
					time = 45;
					break;
				case R.id.rb_timing_60:
					time = 60;
					break;
				case R.id.rb_timing_90:
					time = 90;
					break;
				default:
					break;
				}
				timer_progress_bar.setMax(time * 60);
				mCounterManager.setTime(time);
			}
		});
		btn_timing_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A length of 0 means nothing is selected, for example right after cancelSleep has
				// cleared the group.
				if (mCounterManager.getTime() == 0) {
					showToast(R.string.tip_please_select_the_power_off_time);
				} else {
					if (mCounterManager.isSleepMode()) {
						cancelSleep();
						layout_radiogroup_conver.setVisibility(View.INVISIBLE);
					} else {
						layout_radiogroup_conver.setVisibility(View.VISIBLE);
						mCounterManager.startCounter(mCounterManager.getTime());
						btn_timing_ok.setText(getResources().getString(R.string.text_cancel));
						timer_progress_bar.setMax(mCounterManager.getTime() * 60);
						timer_progress_bar.setProgress(0);
					}
				}
			}
		});
	}
	
	@Override
	public void initListener() {
	}

	@Override
	public void updateAlarm(int state) {
		// Acts only when this activity is the one CustomApplication reports as current. State 1
		// shows the alarm toast, and any other state dismisses the alarm dialog.
		if (CustomApplication.getActivity() == this) {
			if (state == 1) {
				createAlarmToast();
			} else {
				dismissAlarmDialog();
			}
		}
	}

	//倒计时监听
	private CounterManager.OnCountDownTimeListener mOnCountDownTimeListener = new CounterManager.OnCountDownTimeListener() {
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Elapsed seconds are the total minus the remaining milliseconds over 1000. For
			// example, 30 minutes with 1,200,000 ms left gives 1800 - 1200 = 600.
			timer_progress_bar.setProgress((int) ((mCounterManager.getTime() * 60) - millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			// Stops the counter and resets the controls before closing the screen.
			cancelSleep();
			finish();
		}

		@Override
		public void onCancel() {
		}
	};
	
	@Override
	protected void onDestroy() {
		// Stops the shared counter from calling into this destroyed activity's views.
		mCounterManager.setCountDownTimelistener(null);
		super.onDestroy();
	}
	
	private void cancelSleep() {
		btn_timing_ok.setText(getResources().getString(R.string.text_ok));
		mCounterManager.stopCounter();
		timer_progress_bar.setMax(mCounterManager.getTime() * 60);
		timer_progress_bar.setProgress(0);
		// Clearing the check fires the change listener with no match. That sets the stored length
		// and the bar maximum to 0, overriding the setMax just above.
		rg_timing_time.clearCheck();
	}
}
