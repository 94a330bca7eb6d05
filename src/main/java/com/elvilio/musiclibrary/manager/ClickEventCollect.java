/*
 * Reports user clicks on banners, navigation items, cards and information entries as statistics
 * requests. A single lazily created instance collects the app id, a device UUID and the client IP
 * when it is constructed. collectClickEvent then picks one of four request builders by the event's
 * type. Each builder sends those stored values, together with the event's channel and ids, through
 * an anonymous ContentTask. Results are only logged, and the IP is read only once, so it reflects
 * the network at the moment the first getInstance call ran.
 */
package com.elvilio.musiclibrary.manager;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.elvilio.cloudmusic.utils.EventCollectable;
import com.elvilio.musiclibrary.manager.cloud.MusicLibraryManager;
import com.elvilio.musiclibrary.net.retrofit.CloudMusicHandle;
import com.elvilio.musiclibrary.net.retrofit.ContentTask;
import com.elvilio.musiclibrary.utils.DeviceUuidFactory;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class ClickEventCollect {

    private static final String TAG = ClickEventCollect.class.getSimpleName();

    /**
     * Created by the first getInstance call and kept for the life of the process; the Context
     * given then is the one every later request uses.
     */
    private static ClickEventCollect instance = null;

    /**
     * Sent unchanged as the device type argument of every statistics request.
     */
    private static final int DEVICE_TYPE = 20;//设备类型

    private Context mContext;

    /**
     * The constructor always overwrites this initial value with MusicLibraryManager's app id
     * before any request can be built.
     */
    private String appId = "YOUR_APP_ID";

    private String deviceId;

    /**
     * No method of this class changes it, so every request sends 0 as the user id.
     */
    private int userId = 0;

    private String ip;//客户端IP

    public static ClickEventCollect getInstance(Context context) {

        // Double-checked creation: the unlocked test skips the lock once the instance exists, and
        // the second test inside the lock stops two threads that both saw null from each building
        // one. A context passed after the first creation is ignored.
        if (instance == null) {

            synchronized (ClickEventCollect.class) {

                if (instance == null) {

                    instance = new ClickEventCollect(context);
                }
            }
        }

        return instance;

    }

    private ClickEventCollect(Context context) {

        mContext = context;

        // Device id and IP are computed once here and then reused unchanged by all four request
        // builders.
        deviceId = new DeviceUuidFactory(mContext).getDeviceUuid().toString();
        ip = getIP(mContext);

        appId = MusicLibraryManager.getClickEventCollectAppId();

        Log.i(TAG, "Constructor appId = " + appId + "   deviceId = " + deviceId + "   ip = " + ip);
    }


    public void collectClickEvent(EventCollectable eventCollectable) {

        Log.i(TAG, "collectClickEvent() " + eventCollectable);

        // Types 1 to 4 each map to one kind of request; any other value is only logged at debug
        // level and nothing is sent.
        switch (eventCollectable.getClickEventType()) {

            case 1:

                callBannerEvent(eventCollectable);

                break;
            case 2:

                callNavigationEvent(eventCollectable);

                break;
            case 3:

                callCardEvent(eventCollectable);

                break;
            case 4:

                callInformationEvent(eventCollectable);

                break;
            default:

                Log.d(TAG, "collectClickEvent() default " + eventCollectable);

                break;
        }

    }


    /**
     * 上传Banner点击事件
     *
     * @param eventCollectable
     */
    private void callBannerEvent(final EventCollectable eventCollectable) {

        // The anonymous task supplies the Retrofit call through getCall and logs the body on
        // success. Only onRequestSuccess is overridden, so a failed upload has no handling here,
        // and the other three builders repeat the same pattern.
        new ContentTask(mContext) {

            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle handle) {


                // Banner and navigation requests carry only the channel id and the click id; card
                // and information requests also send the parent id.
                return handle.getVisitBannerStatistical(appId, eventCollectable.getChannelId(), eventCollectable.getClickEventId(),
                        deviceId, DEVICE_TYPE, userId, ip);
            }

            @Override
            protected void onRequestSuccess(String content) {
                Log.i(TAG, "callBannerEvent() onRequestSuccess content = " + content);
            }


        }.setValidResultState(false).exec();

    }


    /**
     * 上传导航点击事件
     *
     * @param eventCollectable
     */
    private void callNavigationEvent(final EventCollectable eventCollectable) {

        new ContentTask(mContext) {

            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle handle) {


                return handle.getVisitNavigationStatistical(appId, eventCollectable.getChannelId(), eventCollectable.getClickEventId(),
                        deviceId, DEVICE_TYPE, userId, ip);
            }

            @Override
            protected void onRequestSuccess(String content) {
                Log.i(TAG, "callNavigationEvent() onRequestSuccess content = " + content);
            }


        }.setValidResultState(false).exec();
    }


    /**
     * 上传卡片点击事件
     *
     * @param eventCollectable
     */
    private void callCardEvent(final EventCollectable eventCollectable) {

        new ContentTask(mContext) {

            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle handle) {


               // Unlike the other builders, this call passes a fixed "0" between the click id and
               // the device id.
               return handle.getVisitCardStatistical(appId, eventCollectable.getChannelId(), eventCollectable.getClickEventParentId(),eventCollectable.getClickEventId(),
                        "0",deviceId, DEVICE_TYPE, userId, ip);
            }

            @Override
            protected void onRequestSuccess(String content) {
                Log.i(TAG, "callCardEvent() onRequestSuccess content = " + content);
            }


        }.setValidResultState(false).exec();
    }


    /**
     * 上传资讯点击事件
     *
     * @param eventCollectable
     */
    private void callInformationEvent(final EventCollectable eventCollectable) {

        new ContentTask(mContext) {

            @Override
            public Call<ResponseBody> getCall(CloudMusicHandle handle) {


                return handle.getVisitInformationStatistical(appId, eventCollectable.getChannelId(), eventCollectable.getClickEventParentId(), eventCollectable.getClickEventId(),
                        deviceId, DEVICE_TYPE, userId, ip);
            }

            @Override
            protected void onRequestSuccess(String content) {
                Log.i(TAG, "callInformationEvent() onRequestSuccess content = " + content);
            }


        }.setValidResultState(false).exec();
    }


    /**
     * 获取ip地址
     *
     * @return
     */

    public static String GetHostIp() {
        // Returns the text of the first non-loopback address found across all interfaces, which
        // may be IPv4 or IPv6 depending on enumeration order. Any exception, or finding no such
        // address, yields null.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> ipAddr = intf
                        .getInetAddresses(); ipAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = ipAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {

        } catch (Exception e) {
        }
        return null;
    }


    /**
     * With Wi-Fi disabled it scans the interfaces the same way GetHostIp does, returning null on
     * SocketException or when only loopback addresses exist. With Wi-Fi enabled it formats the
     * address that WifiInfo reports.
     */
    public static String getIP(Context application) {
        // 获取wifi服务
        WifiManager wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        // 判断wifi是否开启
        if (!wifiManager.isWifiEnabled()) {
            try {
                for (Enumeration<NetworkInterface> en = NetworkInterface
                        .getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf
                            .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
            return null;
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();


        // WifiInfo reports the address as an int, and intToIp turns it into dotted text.
        String ip = intToIp(wifiInfo.getIpAddress());
        return ip;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

}
