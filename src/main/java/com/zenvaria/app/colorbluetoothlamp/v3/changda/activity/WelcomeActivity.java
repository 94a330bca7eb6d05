/*
 * Shows a splash screen that stays up for at least two seconds while two jobs finish: a one-time
 * copy of stored songs and albums into the music library's database, and an optional splash ad. On
 * creation it also starts two background requests that ask a server whether either kind of ad
 * should show, and saves the answers in preferences. onCreate reads those preferences right away,
 * so the answers mostly steer later launches. Each job sets its own flag and calls
 * checkNeedGotoMain, which opens the next screen once both are done, or when a timed forced check
 * fires while the ad is still pending. A main-thread Handler runs the delayed ad start, the forced
 * check and the final launch.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.ixdatro.ads.SplashAd;
import com.ixdatro.pi.SplashAdListener;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.IntroActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.AlbumDao;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.MusicDao;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.NetUtils;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.PreferenceUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.widget.SplashView;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.bean.MyAlbum;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class WelcomeActivity extends Activity {

	/**
	 * Message codes handled by mHandler; DELAY_TIME is the minimum time in milliseconds, counted
	 * from onCreate, before the next screen opens.
	 */
	private static final int START_NEXT_ACTIVITY = 1;
	private static final int LOAD_ADS = 2;
	private static final int LOAD_ELVILIO_ADS = 3;
	private static final int CHECK_NEED_GOTO_MAIN = 4;
	public static final int DELAY_TIME = 2000;
	private PreferenceUtil preference;
	/**
	 * Time onCreate ran, used by checkNeedGotoMain to pad the splash up to DELAY_TIME.
	 */
	private long loadingMainActivityTime;
	/**
	 * The two completion flags plus hasGotoMain, which makes sure the next screen opens once even
	 * though the sync thread, the ad callbacks and the forced check can all call
	 * checkNeedGotoMain.
	 */
	private boolean syncDBFinish = false;
	private boolean showAdsFinish = false;
	private boolean hasGotoMain = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		preference = PreferenceUtil.getIntance(this);
		
		Log.i("MusicTAG", "WelcomeActivity onCreate()...");

		loadingMainActivityTime = System.currentTimeMillis();
		// Both requests run in the background and store their answers in preferences; the branch
		// below reads whatever was stored before, because onPostExecute runs after onCreate
		// returns.
		checkNeedLoadAds();
		checkNeedLoadElvilioAds();
		
		syncDBLastVersion();
		
		if (preference.isNeedLoadElvilioAds()) {
			// Example: with a stored show time of 3 seconds the forced check fires at 3 × 1000 +
			// 600 = 3600 ms, once the ad view started at 600 ms has had its full time.
			mHandler.sendEmptyMessageDelayed(CHECK_NEED_GOTO_MAIN, preference.getLoadElvilioAdsShowTime() * 1000 + 600);
			mHandler.sendEmptyMessageDelayed(LOAD_ELVILIO_ADS, 600);
		} else if (preference.isNeedLoadAds()) {
			// The forced check waits the 3000 ms fetch timeout passed to SplashAd in loadAds plus
			// the 600 ms start delay. It is cancelled once the ad is presented.
			mHandler.sendEmptyMessageDelayed(CHECK_NEED_GOTO_MAIN, 3000 + 600);
			mHandler.sendEmptyMessageDelayed(LOAD_ADS, 600);
		} else {
			// With no ad to show, the ad flag is set at once so only the database copy holds back
			// the move.
			showAdsFinish = true;
			checkNeedGotoMain(false);
		}
	}
	
	private void syncDBLastVersion() {
		Log.i("MusicTAG", "WelcomeActivity syncDBLastVersion() initMusic = " + preference.getInitDatabaseToCloudMusic());
		
		// The preference is set before the copy starts, so the copy runs on at most one launch;
		// syncDBFinish is written from the worker thread and read in the synchronized
		// checkNeedGotoMain.
		if (!preference.getInitDatabaseToCloudMusic()) {
			preference.setInitDatabaseToCloudMusic(true);
			new Thread() {
				public void run() {
					updateDatabaseToCloudMusic();
					syncDBFinish = true;
					checkNeedGotoMain(false);
				}
			}.start();
		} else {
			syncDBFinish = true;
			checkNeedGotoMain(false);
		}
	}
	
	/**
	 * force only waives the ad condition; the database copy must still be finished.
	 */
	private synchronized void checkNeedGotoMain(boolean force) {
		Log.v("AdsTAG", "checkNeedGotoMain() syncDBFinish = " + syncDBFinish + "   showAdsFinish = " + showAdsFinish + "   hasGotoMain = " + hasGotoMain);
		
		if (syncDBFinish && (showAdsFinish || force) && !hasGotoMain) {
			hasGotoMain = true;
			
			// Pads the splash to DELAY_TIME: 500 ms elapsed gives a 1500 ms delay, while 2600 ms
			// elapsed gives -600 and the next screen starts at once.
			long delayTime = DELAY_TIME - (System.currentTimeMillis() - loadingMainActivityTime);
			Log.v("AdsTAG", "checkNeedGotoMain() delayTime = " + delayTime);
			if (delayTime <= 0) {
				startNextActivity();
			} else {
				mHandler.sendEmptyMessageDelayed(START_NEXT_ACTIVITY, delayTime);
			}
		}
	}
	
	private void checkNeedLoadAds() {
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				boolean hasCoverAd = false;
				// The base URL can be replaced through a system property; the query carries the
				// package name, language and version name.
				String checkUrl = System.getProperty("ad.server.url", "http://api.service.example/cloudmusic/api/") + "getHasCoverAd?";
				checkUrl += "packagename=" + getApplication().getPackageName();
				checkUrl += "&language=" + getLanguage(getApplicationContext());
				checkUrl += "&version=" + getVersionName(getApplicationContext());
				Log.v("AdsTAG", "checkNeedLoadAds() checkUrl = " + checkUrl);
				String json = NetUtils.get(checkUrl);
				// Any failure, such as a null or malformed response or a missing result key,
				// leaves hasCoverAd false, so the stored setting turns this ad off.
				try {
					JSONObject jsonObject = new JSONObject(json);
					hasCoverAd = jsonObject.getInt("result") == 1;
				} catch (Exception e) {
					Log.w("AdsTAG", "checkNeedLoadAds() doInBackground() json = " + json, e);
				}
				return hasCoverAd;
			}
			
			@Override
			protected void onPostExecute(Boolean hasCoverAd) {
				Log.v("AdsTAG", "onPostExecute() hasCoverAd = " + hasCoverAd + "   speedTime = " + (System.currentTimeMillis() - loadingMainActivityTime));
				preference.setNeedLoadAds(hasCoverAd);
			}
		}.execute();
	}
	
	private void checkNeedLoadElvilioAds() {
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String checkUrl = System.getProperty("ad.server.url", "http://api.service.example/cloudmusic/api/") + "getElvilioCoverAd?";
				checkUrl += "packagename=" + getApplication().getPackageName();
				checkUrl += "&language=" + getLanguage(getApplicationContext());
				checkUrl += "&type=1";
				checkUrl += "&version=" + getVersionName(getApplicationContext());
				Log.v("AdsTAG", "checkNeedLoadElvilioAds() checkUrl = " + checkUrl);
				String json = NetUtils.get(checkUrl);
				return json;
			}
			
			@Override
			protected void onPostExecute(String jsonText) {
				Log.v("AdsTAG", "onPostExecute() jsonText = " + jsonText + "   speedTime = " + (System.currentTimeMillis() - loadingMainActivityTime));
				
				// Parsing runs on the main thread; preferences change only when code is 10000 and
				// every field parses, otherwise the values stored earlier stay. time is in
				// seconds, as onCreate multiplies it by 1000.
				try {
					JSONObject jsonObject = new JSONObject(jsonText);
					if (jsonObject.getInt("code") == 10000) {
						JSONObject result = jsonObject.getJSONObject("result");
						boolean show = result.getInt("status") == 1;
						String imgPath = result.getString("imgPath");
						int time = result.getInt("time");
						preference.setNeedLoadElvilioAds(show, imgPath, time);
					}
				} catch (Exception e) {
					Log.w("AdsTAG", "checkNeedLoadElvilioAds() doInBackground() json = " + jsonText, e);
				}
				
			}
		}.execute();
	}

	private void loadAds() {
		ViewGroup root = (ViewGroup) findViewById(R.id.layout_root_splash);
		// Both the no-ad and the dismissed callback mark the ad done, so either path lets the move
		// to the next screen go ahead.
		new SplashAd(this, root, null, "YOUR_SPLASH_AD_ID", new SplashAdListener() {
			@Override
			public void onNoAD(int errorCode) {
				Log.v("AdsTAG", "onNoAD() errorCode = " + errorCode);
				showAdsFinish = true;
				checkNeedGotoMain(false);
			}
			@Override
			public void onADTick(long time) {
				Log.v("AdsTAG", "onADTick = " + time);
			}
			@Override
			public void onADPresent() {
				// Cancelling the forced check lets a shown ad run until it is dismissed instead of
				// being cut off at 3600 ms.
				mHandler.removeMessages(CHECK_NEED_GOTO_MAIN);
			}
			@Override
			public void onADDismissed() {
				Log.v("AdsTAG", "onADDismissed()");
				showAdsFinish = true;
				checkNeedGotoMain(false);
			}
			@Override
			public void onADClicked() {
			}
		}, 3000);
	}
	
	private void loadElvilioAds() {
		Log.v("AdsTAG", "loadElvilioAds() time = " + preference.getLoadElvilioAdsShowTime() + "   path = " + preference.getLoadElvilioAdsImagePath());
		// The view is shown for the stored number of seconds; its dismissal callback sets the ad
		// flag on this path, with the forced check from onCreate as the fallback.
		SplashView.showSplashView(this, preference.getLoadElvilioAdsShowTime(), null, new SplashView.OnSplashViewActionListener() {
            /** SplashView 被点击 **/
            @Override
            public void onSplashImageClick(String actionUrl) {
                Log.d("SplashView", "img clicked. actionUrl: " + actionUrl);
            }
            /** SplashView 已消失 */
            @Override
            public void onSplashViewDismiss(boolean initiativeDismiss) {
            	Log.d("SplashView", "dismissed, initiativeDismiss: " + initiativeDismiss);
            	showAdsFinish = true;
            	checkNeedGotoMain(false);
            }
        });
		SplashView.updateSplashData(this, preference.getLoadElvilioAdsImagePath(), "");
	}
	
	/**
	 * Sets each song's source type to 1 before passing it to insertIfNotExist, then passes every
	 * stored album to insertOrUpdateStore; the reads come from the app's own DAOs and the writes
	 * go to the library's DAOs.
	 */
	private void updateDatabaseToCloudMusic() {
		Log.i("MusicTAG", "startTime = " + System.currentTimeMillis());
		List<Music> musicList = MusicDao.getDao(getApplicationContext()).queryAll();
		com.elvilio.musiclibrary.db.MusicDao musicDao = com.elvilio.musiclibrary.db.MusicDao.getDao(getApplicationContext());
		for (Music music : musicList) {
			music.setSourceType(1);
			musicDao.insertIfNotExist(music);
		}
		
		List<MyAlbum> myAlbumList = AlbumDao.getInstance(getApplicationContext()).selectAllStoreAlbum();
		com.elvilio.musiclibrary.db.AlbumDao albumDao = com.elvilio.musiclibrary.db.AlbumDao.getInstance(getApplicationContext());
		for (MyAlbum myAlbum : myAlbumList) {
			albumDao.insertOrUpdateStore(myAlbum);
		}
		Log.i("MusicTAG", "endTime = " + System.currentTimeMillis() + "   musicSize = " + musicList.size() + "   albumSize = " + myAlbumList.size());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen's resume and pause to MobclickAgent.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Back presses are ignored, so the splash cannot be left before it hands off.
	 */
	@Override
	public void onBackPressed() {
	}
	
	/**
	 * Created on the main thread, so every delayed message, including the forced check and the
	 * final launch, runs there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case START_NEXT_ACTIVITY:
				startNextActivity();
				break;
			case LOAD_ADS:
				loadAds();
				break;
			case LOAD_ELVILIO_ADS:
				loadElvilioAds();
				break;
			case CHECK_NEED_GOTO_MAIN:
				checkNeedGotoMain(true);
				break;
			}
		}
	};
	
	/**
	 * Returns "zh" when the language code ends with "zh" and "en" for anything else, including an
	 * empty code.
	 */
	public String getLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		boolean isZhLanguage = !TextUtils.isEmpty(language) && language.endsWith("zh");
		return isZhLanguage ? "zh" : "en";
	}
	
	private void startNextActivity() {
		Intent intent = new Intent();
		// Simplified Chinese users get IntroActivity when the preference asks for it; other
		// locales get IntroductoryActivity on first launch; everyone else gets MainActivity.
		if (isSimpleZh()) {
			if (preference.needLaunchIntroPage(this)) {
				intent.setClass(this, IntroActivity.class);
			} else {
				intent.setClass(this, MainActivity.class);
			}
		} else {
			if (preference.isFirstLaunch()) {
				intent.setClass(this, IntroductoryActivity.class);
			} else {
				intent.setClass(this, MainActivity.class);
			}
		}
		// 推送启动时带来的歌曲交给下一个界面
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		startActivity(intent);
		// Finishing removes the splash from the back stack, so pressing back on the next screen
		// does not return here.
		this.finish();
	}
	
	private boolean isSimpleZh() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Both checks ignore case, so zh_CN matches but zh_TW or zh without a country do not.
        if ("zh".equalsIgnoreCase(language) && "cn".equalsIgnoreCase(country)) {
            // 是简体中文
            Log.v("WelcomeTAG", "isSimpleZh() true");
            return true;
        }
        Log.v("WelcomeTAG", "isSimpleZh() false");
        return false;
    }
	
	/**
	 * Falls back to "1.0" when the package lookup fails, so the ad queries still carry a version
	 * value.
	 */
	public static String getVersionName(Context context) {
		String versionName;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 1);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "1.0";
		}
		return versionName;
	}
}
