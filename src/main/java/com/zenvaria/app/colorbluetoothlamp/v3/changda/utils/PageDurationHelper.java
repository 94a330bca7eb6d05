/*
 * Adds up how long a fragment's page is visible and reports the total once as an analytics event.
 * onResume stamps the start time, onPause adds the elapsed whole seconds, and onDestroy sends the
 * sum through MobclickAgent if it is positive.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.util.Log;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.frags.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PageDurationHelper {
	private static final String TAG=PageDurationHelper.class.getSimpleName();
	private final BaseFragment mFragment;
	private final String mPageTAG;

	private int mDuration;
	private long lastResumeTime;

	public PageDurationHelper(BaseFragment fragment, String pageTAG) {
		super();
		mFragment = fragment;
		mPageTAG = pageTAG;
	}
	
	public void onResume() {
		lastResumeTime=System.currentTimeMillis();
	}
	
	public void onPause() {
		// Skips a pause that has no resume before it. Resetting to -1 makes a repeated pause add
		// nothing. For example, 2500 ms visible adds 2 seconds, because the division truncates.
		if(lastResumeTime>0){
			long keepDuration=System.currentTimeMillis()-lastResumeTime;
			mDuration+=(int)(keepDuration/1000);
			lastResumeTime=-1;
		}
	}
	
	public void onDestroy() {
		Log.v(TAG, "onDestroy() mPageTAG = " + mPageTAG + "   mDuration = " + mDuration +
				"   lastResumeTime = " + lastResumeTime);
		if(mDuration>0){
			uploadPageTime();
		}
	}

	private void uploadPageTime() {
		
		Map<String,String> dataMap=new HashMap<String, String>();
		dataMap.put("duration", "4");
		// The whole seconds are converted back to milliseconds, so 2 seconds is sent as "2000".
		dataMap.put("__ct__", String.valueOf(mDuration*1000));
		MobclickAgent.onEvent(mFragment.getActivity(), mPageTAG, dataMap);
	}

}
