/*
 * Runs a sleep timer that lowers the volume in steps and, when time runs out, pauses playback,
 * turns the lamp off and restores the earlier volume. startCounter records the lamp and phone
 * music volumes, starts a MyCount CountDownTimer that ticks every second, and sets sleep mode.
 * Each onTick stores the remaining time, calls setSleepSound and forwards the tick to the
 * listener. onFinish and stopCounter both reset isSleepMode, mTotleTime and mPassTime and notify
 * the listener. One lazily created instance holds this state, and the static stop() cancels only
 * while sleep mode is active.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.elvilio.musiclibrary.media.PlayerManager;

public class CounterManager {
	private static final String TAG = CounterManager.class.getSimpleName();
	private static CounterManager mInstance;

	private boolean isSleepMode = false;

	private int currentVolume;

	private AudioManager mAudioManager;
	private PlayerManager playerManager;
	private LampManager mLampManager;
	private BluetoothDeviceManagerProxy mManagerProxy;
	private int maxVolume = 31;
	private int beforeCurrent = 0;
	private int beforePhoneVolume = 0;
	
	/**
	 * 分的份数.
	 */
	private int TIME_GAP = 6;

	/**
	 * Holds the remaining milliseconds from the latest tick, not the elapsed time. getPassTime
	 * reports it in whole seconds.
	 */
	private long mPassTime = 0;
	private int mTotleTime = 0;
	private BluetoothDeviceManager mBluetoothDeviceManager;

	/**
	 * Takes its services from the application context. The lamp, player and Bluetooth managers are
	 * fetched once here and kept for the lifetime of the singleton.
	 */
	private CounterManager(Context context, CustomApplication appliction) {
		Context appContext = context.getApplicationContext();
		mAudioManager = (AudioManager) appContext
				.getSystemService(Context.AUDIO_SERVICE);
		playerManager = PlayerManager.getInstance(appContext);
		mLampManager = LampManager.getInstance(appContext);
		mBluetoothDeviceManager = appliction.getBluetoothDeviceManager();
		mManagerProxy = BluetoothDeviceManagerProxy.getInstance(appContext);
	}

	public static CounterManager getInstance(Context context,
			CustomApplication appliction) {
		// The arguments matter only on the first call; later calls return the existing instance
		// whatever is passed.
		if (mInstance == null)
			mInstance = new CounterManager(context, appliction);
		return mInstance;
	}

	public int getTime() {
		return mTotleTime;
	}

	public int getPassTime() {
		int time = (int) (mPassTime / 1000);
		return time;
	}

	public boolean isSleepMode() {
		return isSleepMode;
	}

	public void setTime(int time) {
		mTotleTime = time;
	}

	private MyCount mCount;

	/**
	 * With no timer running it still resets the fields, calls onCancel and sends notice 2 to the
	 * lamp.
	 */
	public void stopCounter() {
		if (mCount != null) {
			mCount.cancel();
			mCount = null;
		}
		isSleepMode = false;
		mTotleTime = 0;
		mPassTime = 0;
		if (countDownTimelistener != null) {
			countDownTimelistener.onCancel();
		}
		mLampManager.setSleepCountdownNotice(2);
	}

	public static void stop() {
		if (mInstance != null) {
			if (mInstance.isSleepMode) {
				mInstance.stopCounter();
			}
		}
	}

	public void startCounter(int time) {
		// Both volumes are captured before the timer starts so that onFinish can restore them.
		// setSleepSound may later raise currentVolume, but beforeCurrent keeps the recorded value.
		currentVolume = mManagerProxy.getCurrentVolume();
		beforeCurrent = currentVolume;
		beforePhoneVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if (mCount != null) {
			mCount.cancel();
			mCount = null;
		}
		// time is in minutes: 30 gives a 1,800,000 ms timer ticking every 1000 ms.
		mCount = new MyCount(time * 60 * 1000, 1000);
		mCount.start();
		isSleepMode = true;
		mTotleTime = time;
		mLampManager.setSleepCountdownNotice(1);
	}

	private class MyCount extends CountDownTimer {
		private MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			isSleepMode = false; // 重置状态
			mTotleTime = 0;
			mPassTime = 0;
			playerManager.pause();
			mLampManager.lampOff();
			// Restoring the volume waits 2 s after pause and lampOff are issued. If the proxy is
			// still connected it restores the lamp volume, otherwise the phone music volume.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if (mManagerProxy.isConnected()) {
						mBluetoothDeviceManager.setVolume(beforeCurrent);
					} else {
						mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, beforePhoneVolume, 0);
					}
				}
			}, 2000);
			mLampManager.sleep();
			// isSleepMode is already false here, so the proxy is told that sleep mode has ended.
			mManagerProxy.setSleepMode(isSleepMode);
			if (countDownTimelistener != null) {
				countDownTimelistener.onFinish();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mPassTime = millisUntilFinished;
			setSleepSound(millisUntilFinished);
			if (countDownTimelistener != null) {
				countDownTimelistener.onTick(millisUntilFinished);
			}
		}
	}

	private void setSleepSound(long millisUntilFinished) {
		// Splits the total time into TIME_GAP steps of seconds and acts only when the remaining
		// whole seconds equal a step boundary i*timeGap. With mTotleTime 30, timeGap is 300 s. At
		// 900 s left, i is 3, so a currentVolume of 12 gives (12/6)*3 = 6.
		int timeGap = mTotleTime * 60 / TIME_GAP;
		int i = TIME_GAP;
		while (i >= 0) {
			if (millisUntilFinished / 1000 != i * timeGap) { // 音量调低
				i--;
				continue;
			}
			if (mManagerProxy.isConnected()) { // 连接灯音量调节
				// A volume below TIME_GAP is raised to TIME_GAP, so currentVolume/TIME_GAP is at
				// least 1. This also changes currentVolume for every later step.
				if (currentVolume < TIME_GAP && TIME_GAP < maxVolume) {
					currentVolume = TIME_GAP;
				}
				if (mBluetoothDeviceManager != null) {
					mBluetoothDeviceManager.setVolume((int) ((currentVolume / TIME_GAP) * i));
				}
			} else { // 手机音量调节
				Log.d(TAG, "手机音量为："+(currentVolume / TIME_GAP) * i+" i: "+i+" current: "+currentVolume);
				if (currentVolume < TIME_GAP && TIME_GAP < maxVolume) {
					currentVolume = TIME_GAP;
				}
				int volume = (currentVolume / TIME_GAP) * i;
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume,
						0);
			}
			break;
		}
	}

	/**
	 * Holds a single listener: setting a new one replaces the old one, and null turns callbacks
	 * off.
	 */
	private OnCountDownTimeListener countDownTimelistener;

	public void setCountDownTimelistener(
			OnCountDownTimeListener countDownTimelistener) {
		this.countDownTimelistener = countDownTimelistener;
	}

	public interface OnCountDownTimeListener {
		public void onTick(long millisUntilFinished);

		public void onFinish();

		public void onCancel();
	}
}
