/*
 * A dialog for picking a sleep-timer duration and showing the remaining time. onCreate builds one
 * radio button per string in the sleep_time_dialog array, using the index as the button id, so a
 * selection index doubles as a view id. TIMING_ID maps indexes to durations, and getTimingIndex
 * maps a duration back to an index.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.StringFormatUtil;

public class TimingDialog extends Dialog {
	private TextView titleTv;
	private TextView mTimeTv;
	private String[] textRes;
	private RadioGroup selectRg;
	private View.OnClickListener mOnClickListener;
	private int mSelectIndex;
	
	/**
	 * Duration per radio index; index 0 holds 0.
	 */
	public static final int TIMING_ID[] = {0, 30, 45, 60, 90};

	public TimingDialog(Context context, int selectIndex) {
		this(context, R.style.register_inform_style, selectIndex);

	}

	public TimingDialog(Context context, int theme, int selectIndex) {
		super(context, R.style.register_inform_style);
		this.mSelectIndex = selectIndex;
		textRes = getContext().getResources().getStringArray(R.array.sleep_time_dialog);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_timing_layout);

		titleTv = (TextView) findViewById(R.id.textview_title);
		mTimeTv = (TextView) findViewById(R.id.textview_time);
		selectRg = (RadioGroup) findViewById(R.id.rg_state_sel);
		titleTv.setText(R.string.text_timing_light_off);
		// Each button gets the listener stored at this moment, so setOnClickListener must be
		// called before the dialog is created.
		for (int i = 0; i < textRes.length; i++) {
			RadioButton tempButton = (RadioButton) LayoutInflater.from(getContext()).inflate(
					R.layout.rb_timing, selectRg, false);
			tempButton.setText(textRes[i]);
			tempButton.setId(i);
			tempButton.setOnClickListener(mOnClickListener);
			selectRg.addView(tempButton);

		}
		// Works because each button's id equals its index.
		selectRg.check(mSelectIndex);
	}

	/**
	 * selectRg is assigned only in onCreate, so call this after the dialog has been created.
	 */
	public void setSelectIndex(int selectIndex) {
		this.mSelectIndex = selectIndex;
		selectRg.check(mSelectIndex);
	}
	
	public int getSelectIndex() {
		return this.mSelectIndex;
	}

	/**
	 * Same rule as setSelectIndex: mTimeTv exists only after onCreate.
	 */
	public void setRuningTime(long time) {
		mTimeTv.setText(StringFormatUtil.formatDuration(time));
	}
	

	public void setRuningTime(String time) {
		mTimeTv.setText(time);
	}
	
	public View.OnClickListener getOnClickListener() {
		return mOnClickListener;
	}

	public void setOnClickListener(View.OnClickListener mOnClickListener) {
		this.mOnClickListener = mOnClickListener;
	}


	/**
	 * Example: 45 gives 2; an unlisted value such as 50 falls back to 0, the same as duration 0.
	 */
	public static int getTimingIndex(int duration) {
		int index = 0;
		for (int i = 0; i < TIMING_ID.length; i++) {
			if (duration == TIMING_ID[i]) {
				index = i;
				break;
			}
		}
		return index;
	}

}
