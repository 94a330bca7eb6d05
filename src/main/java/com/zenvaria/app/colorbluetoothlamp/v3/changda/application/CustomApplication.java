/*
 * Sets up the whole process and holds state shared across the app. attachBaseContext runs first
 * and installs the hot-patch hook. onCreate then installs the crash handler and initializes the
 * speech, push, social-sharing, ad and crash-report SDKs in order. Static fields hold the current
 * activity and the lamp mode. The class keeps a single mode listener, plus a list of lamp-type
 * observers that are called only when notifyTypeChange runs. Static helpers check the top task and
 * filter devices by MAC address prefix.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.ixdatro.IxdaTro;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.CrashHandler;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.PreferenceUtil;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;
import com.iflytek.cloud.SpeechUtility;
import com.dorbedex.umengsocial.entity.BaseSocialInfo;
import com.dorbedex.umengsocial.helper.UmengSocialHelper;
import com.elvilio.cloudmusic.utils.CloudPreferences;
import com.elvilio.musiclibrary.manager.MiPushMusicManager;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.List;

public class CustomApplication extends MultiDexApplication {

    public static final String XIMALAYA_SDK_SECRET = "YOUR_XIMALAYA_SDK_SECRET";
    public static final String APP_SIGN = "ColorBluetoothLamp_V3_Changda";
    /**
     * A device address passes matchMACAddress when it begins with any entry of this array.
     */
    public static final String[] MAC_ADDRESS_FILTER_PREFIXS =
            new String[]{"C9:70:21", "C9:77", "C9:A3"};
    public static boolean isToastDisconn = true;
    public static boolean changedMode = false;
    private static Activity mActivity;
    public static OnModeChangeListener sOnModeChangeListener;
    /**
     * Stays -1 until setMode is first called.
     */
    private static int mMode = -1;
    public static boolean isClickAlarm = false;

    /**
     * Entries stay registered until removeLampTypeChange is called with the same instance.
     */
    private static List<OnLampTypeChange> mTypeChanges = new ArrayList<>();

    public void onCreate() {
        super.onCreate();

        CrashHandler.getInstance().init(this);
        //科大讯飞
        SpeechUtility.createUtility(getApplicationContext(), "appid=" + "YOUR_IFLYTEK_APP_ID");
        MiPushMusicManager.getInstance().initMiPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        BaseSocialInfo baseSocialInfo = new BaseSocialInfo();
        baseSocialInfo.setWeChat("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        baseSocialInfo.setQQ("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        UmengSocialHelper.initSDK(this, baseSocialInfo);
        initAds();
        Bugly.init(this, "YOUR_BUGLY_APP_ID", false);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, which the framework calls before onCreate, so patching is
        // ready before any SDK starts.
        Beta.installTinker();
    }

    private void initAds() {
        // One preference decides both the flag stored in CloudPreferences and whether the ad SDK
        // boots, so the two always agree.
        boolean isNeedLoadAds = PreferenceUtil.getIntance(getApplicationContext()).isNeedLoadAds();
        CloudPreferences.getInstance(getApplicationContext()).setHasInitAdsSdk(isNeedLoadAds);
        if (isNeedLoadAds) {
            Log.i("AdsTAG", "Application onCreate() IxdaTro.boot...");
            IxdaTro.boot(this, "YOUR_IXDATRO_DIST_ID", "iLight 3.0");
        }
    }

    public BluetoothDeviceManager getBluetoothDeviceManager() {
        return BluetoothDeviceManagerProxy.getInstance(this).getBluetoothDeviceManager();
    }

    public static void setActivity(Activity activity) {
        mActivity = activity;
    }

    public static Activity getActivity() {
        return mActivity == null ? null : mActivity;
    }

    /**
     * Stores the mode first and then notifies the single listener slot if it is set; assigning
     * sOnModeChangeListener again replaces the earlier listener.
     */
    public static void setMode(int mode) {
        mMode = mode;
        if (sOnModeChangeListener != null) {
            sOnModeChangeListener.onModeChange(mode);
        }
    }

    public static int getMode() {
        return mMode;
    }

    /**
     * Asks only for the top task and checks whether its top activity's component string contains
     * activityName, so a partial class name also matches.
     */
    public static boolean isTaskTop(String activityName, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> info = am.getRunningTasks(1);
        return info != null && info.get(0).topActivity.toString().contains(activityName);
    }

    public static void addLampTypeChange(OnLampTypeChange l) {
        mTypeChanges.add(l);
    }

    public static void removeLampTypeChange(OnLampTypeChange l) {
        mTypeChanges.remove(l);
    }

    /**
     * Null entries are skipped. The list is iterated directly, so a listener must not add or
     * remove observers from inside onTypeChange.
     */
    public static void notifyTypeChange() {
        for (OnLampTypeChange l : mTypeChanges) {
            if (l != null) {
                l.onTypeChange();
            }
        }
    }

    public interface OnLampTypeChange {
        void onTypeChange();
    }

    public interface OnModeChangeListener {
        void onModeChange(int mode);
    }

    /**
     * Returns true on the first prefix that matches and false for null; for example,
     * "C9:77:10:AB:CD:EF" matches the second prefix.
     */
    public static boolean matchMACAddress(String macAddress) {
        boolean matched = false;
        if (macAddress != null) {
            for (int i = 0; i < MAC_ADDRESS_FILTER_PREFIXS.length; i++) {
                if (macAddress.startsWith(MAC_ADDRESS_FILTER_PREFIXS[i])) {
                    matched = true;
                    break;
                }
            }
        }
        return matched;
    }
}
