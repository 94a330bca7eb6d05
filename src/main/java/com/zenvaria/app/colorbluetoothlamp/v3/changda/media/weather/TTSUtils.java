/*
 * Speaks a text aloud with the iFlytek cloud speech synthesizer and reports the end of the session
 * through OnWeatherPlayListener. Each playText call initializes SpeechUtility with the app id and
 * creates a new synthesizer. It then sets the voice, speed, volume and cloud engine before
 * speaking, so every call opens its own session. Of the SynthesizerListener callbacks, only
 * onCompleted acts; the rest are empty.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.media.weather;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 讯飞合成工具类
 */
public class TTSUtils {
	private static final String TTS = "vivixiaoqi";
	public static final String TTS_APPID = "YOUR_APP_ID";
	/**
	 * Passed to the synthesizer as the string "50", as is SPEED.
	 */
	private static final int VOLUME = 50;
	private static final int SPEED = 50;
	public static final String WEATHER_TAG = "weatherTAG";
	
	public static void playText(Context context, String text,final OnWeatherPlayListener listener) {
		Log.i("myTag", "playText() playText = " + text);
		SpeechUtility.createUtility(context, "appid=" + TTS_APPID);
		// The init listener only logs the result code, and speaking starts without waiting for it.
		SpeechSynthesizer mTts = SpeechSynthesizer.createSynthesizer(context, new InitListener() {
			@Override
			public void onInit(int num) {
				Log.i("myTag", "playText() onInit() num = " + num);
			}
		});
		// 设置在线合成发音人
		mTts.setParameter("voice_name", "xiaoyan");
		// 设置合成语速
		mTts.setParameter("speed", SPEED+"");
		// 设置合成音量
		mTts.setParameter("volume", VOLUME+"");
		// 使用在线合成引擎
		mTts.setParameter("engine_type", "cloud");
		//合成并播放
		mTts.startSpeaking(text, new SynthesizerListener() {
			//会话结束回调接口，没有错误时，error为null
			@Override
			public void onCompleted(SpeechError error) {
				// Runs whether or not error is null, so the listener cannot tell a failed session
				// from a finished one.
				if(null != listener){
					listener.onPlayEnd();
				}
			}
            //会话事件回调接口
			@Override
			public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {

			}
			//缓冲进度回调
			@Override
			public void onBufferProgress(int arg0, int arg1, int arg2, String arg3) {

			}
			//开始播放
			@Override
			public void onSpeakBegin() {

			}
			//暂停播放
			@Override
			public void onSpeakPaused() {

			}
			//播放进度回调
			@Override
			public void onSpeakProgress(int arg0, int arg1, int arg2) {

			}
			//恢复播放回调接口
			@Override
			public void onSpeakResumed() {

			}
		});

	}
	
	/**语音播放自定义接口*/
	public interface OnWeatherPlayListener{
		/**
		 * Called once per playText call, when the synthesis session completes with or without an
		 * error.
		 */
		void onPlayEnd();
	}
}
