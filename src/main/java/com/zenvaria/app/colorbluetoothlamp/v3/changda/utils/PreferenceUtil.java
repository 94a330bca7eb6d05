/*
 * Wraps the app's private "config" SharedPreferences with typed getters and setters for the shake
 * option, first launch and intro-page tracking, equalizer data, lamp power-on mode, data-import
 * flags, ad settings and voice wakeup settings. One instance is built from the first Context
 * passed to getIntance. Writes go through commit, so a value is on disk before the setter returns.
 * Each getter supplies its own default when the key is absent.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

public class PreferenceUtil {
    private static PreferenceUtil settingPrefences;
    /**
     * Static and assigned by the constructor, so every method reads the preferences of the Context
     * that created the instance.
     */
    private static SharedPreferences sharedPreferences;
    
    private static String SHAKE_OPTION = "shake_option";
    private static String FIRST_LAUNCH = "first_launch";
    private static String LAUNCH_INTRO_PAGE_VERSION = "launch_intro_page_version";
    
    //设备EQ自定义数据
    private static String EQUALIZER_CUSTOM_DEVICE_DATA = "equalizer_custom_device_data";
    //EQ_MODE是显示的模式选择值，此模式值从0开始
    private static String EQUALIZER_DEVICE_MODE = "equalizer_device\t_mode";
    //开机模式, 从0开始
    private static String LAMP_ON_MODE = "lamp_on_mode";
    
    private static String CITY_DATA_INITED = "city_data_inited";
    private static String KEY_IS_INIT_DATABASE_CLOUD_MUSIC = "isInitDatabaseToCloudMusic";
    private static final String NEED_LOAD_ELVILIO_ADS = "need_load_elvilio_ads";//是否要缓存该版本的广告
    private static final String LOAD_ELVILIO_ADS_IMAGE_PATH = "load_elvilio_ads_image_path";
    private static final String LOAD_ELVILIO_ADS_SHOW_TIME = "load_elvilio_ads_show_time";
    private static final String NEED_LOAD_ADS = "need_load_ads";
    
    //是否打开语音唤醒
	public final static String KEY_SUPPORT_WAKEUP = "keySupportWakeup";
	//语音唤醒词
	public final static String KEY_WAKEUP_WORDS = "keyWakeupWords";
    
    private PreferenceUtil(Context context) {
	super();
	sharedPreferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }
    
    /**
     * Creates the instance on the first call only; the Context argument has no effect after that.
     */
    public static PreferenceUtil getIntance(Context context) {
	if (settingPrefences == null) {
	    settingPrefences = new PreferenceUtil(context);
	}
	return settingPrefences;
    }
    
    public void saveShakeOption(int option) {
	sharedPreferences.edit().putInt(SHAKE_OPTION, option).commit();
    }
    
    public int getShakeOption() {
	// The stored value is a view id; with nothing saved, the id of the random-colour option is
	// returned.
	return sharedPreferences.getInt(SHAKE_OPTION, R.id.tv_random_color);
    }
    
    
    
    public boolean isFirstLaunch() {
	return sharedPreferences.getBoolean(FIRST_LAUNCH, true);
    }
    
    public void setFirstLaunch(boolean firstLaunch) {
	sharedPreferences.edit().putBoolean(FIRST_LAUNCH, firstLaunch).commit();
    }
    
    
    /**
         * 如果应用安装时间发生改变，需要显示教学动画
     * @param context
     * @return
     */
    public boolean needLaunchIntroPage(Context context) {
        // Shows the intro when the first-launch flag is still true, or when the package's
        // lastUpdateTime differs from the one saved by setLaunchedIntroPage, so an app update
        // triggers it again. If the package lookup throws, the result falls back to the flag
        // alone.
        boolean needLaunch = sharedPreferences.getBoolean(FIRST_LAUNCH, true);
        try {
            String lastVersion = sharedPreferences.getString(LAUNCH_INTRO_PAGE_VERSION, "");
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            boolean versionEqual = lastVersion.equals(String.valueOf(packageInfo.lastUpdateTime));
            needLaunch |= !versionEqual;
            Log.v("IntroPage", "needLaunchIntroPage() versionEqual = " + versionEqual + "   needLaunch = " + needLaunch + 
                    "   updateTime = " + packageInfo.lastUpdateTime);
        } catch (Exception e) {
            Log.w("IntroPage", "needLaunchIntroPage()", e);
        }
        return needLaunch;
    }
    
    public void setLaunchedIntroPage(Context context, boolean needLaunch) {
        // Stores the flag first, then the current lastUpdateTime as a string in a second commit.
        // If the package lookup throws, only the flag is saved.
        sharedPreferences.edit().putBoolean(FIRST_LAUNCH, needLaunch).commit();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sharedPreferences.edit().putString(LAUNCH_INTRO_PAGE_VERSION, String.valueOf(packageInfo.lastUpdateTime)).commit();
            Log.v("IntroPage", "setLaunchedIntroPage()   updateTime = " + packageInfo.lastUpdateTime);
        } catch (Exception e) {
            Log.w("IntroPage", "setLaunchedIntroPage()", e);
        }
    }
    
    
    public void setEqualizerDeviceCustom(int[] custom) {
	// Null or empty input leaves the saved curve unchanged. Values are joined with '-', so {3,5,7}
	// is stored as "3-5-7".
	if (custom != null && custom.length >= 1) {
	    StringBuilder data = new StringBuilder();
	    data.append(custom[0]);
	    for (int i = 1; i < custom.length; i++) {
		data.append("-").append(custom[i]);
	    }
	    sharedPreferences.edit().putString(EQUALIZER_CUSTOM_DEVICE_DATA, data.toString()).commit();
	}
    }
    
    public int[] getEqualizerDeviceCustom() {
	// Reverses setEqualizerDeviceCustom by splitting on '-'; with nothing saved, the default
	// yields {12,12,12}. A part that is not an integer makes Integer.valueOf throw
	// NumberFormatException.
	String [] strs = sharedPreferences.getString(EQUALIZER_CUSTOM_DEVICE_DATA, "12-12-12").split("-");
	int[] result = new int[strs.length];
	for (int i = 0; i < strs.length; i++) {
	    result[i] = Integer.valueOf(strs[i]);
	}
	return result;
    }
    
    public void setEqualizerDeviceMode(int mode) {
	sharedPreferences.edit().putInt(EQUALIZER_DEVICE_MODE, mode).commit();
    }
    
    public int getEqualizerDeviceMode() {
	return sharedPreferences.getInt(EQUALIZER_DEVICE_MODE, 0);
    }
    
    public void setLampOnMode(int mode) {
	sharedPreferences.edit().putInt(LAMP_ON_MODE, mode).commit();
    }
    
    public int getLampOnMode() {
	return sharedPreferences.getInt(LAMP_ON_MODE, 0);
    }
    
    
    public void setCityInited(boolean isCityInited) {
	sharedPreferences.edit().putBoolean(CITY_DATA_INITED, isCityInited).commit();
    }
    
    public boolean getCityInited() {
	return sharedPreferences.getBoolean(CITY_DATA_INITED, false);
    }
    
    public void setInitDatabaseToCloudMusic(boolean isInit) {
	sharedPreferences.edit().putBoolean(KEY_IS_INIT_DATABASE_CLOUD_MUSIC, isInit).commit();
    }
    
    public boolean getInitDatabaseToCloudMusic() {
	return sharedPreferences.getBoolean(KEY_IS_INIT_DATABASE_CLOUD_MUSIC, false);
    }
    
    /**
     * 设置是否需要加载广告
     * */
    public void setNeedLoadAds(boolean needLoadAds) {
    	sharedPreferences.edit().putBoolean(NEED_LOAD_ADS, needLoadAds).commit();
	}
	public boolean isNeedLoadAds() {
		return sharedPreferences.getBoolean(NEED_LOAD_ADS, false);
	}
    
    /****
     * 设置是否加载该版本的广告
     * @param needLoadElvilioAds 是否需要加载广告标识
     * @param loadElvilioAdsImagePath 广告图片路径
     * @param loadElvilioAdsShowTime 广告显示时间
     * */
    public void setNeedLoadElvilioAds(boolean needLoadElvilioAds, String loadElvilioAdsImagePath, int loadElvilioAdsShowTime) {
	// All three values go into one editor and one commit, so the flag, image path and show time
	// are saved together.
	sharedPreferences.edit().putBoolean(NEED_LOAD_ELVILIO_ADS, needLoadElvilioAds)
		.putString(LOAD_ELVILIO_ADS_IMAGE_PATH, loadElvilioAdsImagePath)
		.putInt(LOAD_ELVILIO_ADS_SHOW_TIME, loadElvilioAdsShowTime)
		.commit();
    }
    
    
    /**********
     * 获取是否需要加载广告标识，默认不需要
     * */
    public boolean isNeedLoadElvilioAds() {
	return sharedPreferences.getBoolean(NEED_LOAD_ELVILIO_ADS, false);
    }
    
    
    /**
     * 返回广告图片的显示时间
     * */
    public int getLoadElvilioAdsShowTime() {
	// Returns 2 when setNeedLoadElvilioAds has never stored a show time.
	return sharedPreferences.getInt(LOAD_ELVILIO_ADS_SHOW_TIME, 2);
    }
    
    
    /**
     * 返回加载广告图片的文件路径
     * */
    public String getLoadElvilioAdsImagePath() {
	return sharedPreferences.getString(LOAD_ELVILIO_ADS_IMAGE_PATH, "");
    }
    
    /*
	 * 设置唤醒词
	 */
	public void setWakeupWords(String words) {
		sharedPreferences.edit().putString(KEY_WAKEUP_WORDS, words).commit();
	}

	// 设置是否支持唤醒
	public void setSupportWakeup(boolean supportWakeup) {
		sharedPreferences.edit().putBoolean(KEY_SUPPORT_WAKEUP, supportWakeup)
				.commit();
	}

	// 获取是否支持唤醒
	public boolean getSupportWakeup() {
		// Wakeup counts as enabled until a value is saved.
		return sharedPreferences.getBoolean(KEY_SUPPORT_WAKEUP, true);
	}
	
	// 获取唤醒词
	public String getWakeupWords() {
		// A missing or empty value is replaced by the built-in phrase list, which is also saved so
		// later reads find it.
		String words = sharedPreferences.getString(KEY_WAKEUP_WORDS, null) ;
		if (TextUtils.isEmpty(words)) {
			words = "你好小美，小美你好";
			setWakeupWords(words);
		}
		return words;
	}

	// 获取唤醒词数组
	public String[] getWakeupWordArr() {
		String wakeupWords = getWakeupWords();
		// Splits on either an ASCII comma or a full-width comma, so the default list, which uses a
		// full-width comma, yields two phrases.
		return wakeupWords.split("(,|，)");
	}
    
}
