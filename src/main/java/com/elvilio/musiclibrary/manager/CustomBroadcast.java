/*
 * In-process publish and subscribe keyed by int codes: receivers register against a code, and
 * notifying that code calls each of them synchronously with a String-to-Object map. The static
 * helpers reach the instance held by an activity's music library helper and do nothing for a null
 * activity. Add, remove and notify all lock the same instance, so they run one at a time. The
 * nested parser classes build and read the maps for particular codes, returning -1 or null when a
 * value is missing or of the wrong type.
 */
package com.elvilio.musiclibrary.manager;

import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.elvilio.musiclibrary.manager.cloud.ICloudMusicActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义广播管理器，避免广播发送问题
 */

public class CustomBroadcast {


    /**
     * TF卡状态变化
     */
    public static final int CODE_TF_CARD_CHANGE = 1;


    /**
     * U盘状态变化
     */
    public static final int CODE_U_DISK_CHANGE = 2;


    /**
     * 本地播放的最近播放列表变化
     */
    public static final int CODE_LOCAL_RECENT_CHANGE = 3;


    /**
     * FM模块的最近播放列表变化
     */
    public static final int CODE_FM_RECENT_CHANGE = 4;


    /**
     * 音频文件下载完成
     */
    public static final int CODE_AUDIO_DOWNLOADED = 5;


    /**
     * 重置播放的操作模式（列表循环、顺序播放等）
     */
    public static final int CODE_MODE_CHANGE = 7;


    /**
     * 喜马拉雅的收藏音频改变
     */
    public static final int CODE_AUDIO_FM_COLLECT = 8;


    /**
     * 本地模块的专辑展示列表改变
     */
    public static final int CODE_LOCAL_MUSIC_CHANGE = 9;


    /**
     * 本地铃声响铃播放通知
     */
    public static final int CODE_LOCAL_ALARM_RINGING = 10;


    /**
     * 离线下载状态改变
     */
    public static final int CODE_DOWNLOADING_CHANGE = 11;


    /**
     * Fragment的返回键按下通知(批量操作模式时修改界面样式)
     */
    public static final int CODE_FRAGMENT_BACK_PRESS = 12;


    /**
     * 离线下载界面的返回键按下通知（发送Service）
     */
    public static final int CODE_DOWNLOADING_FRAGMENT_BACK = 13;


    /**
     * TF卡下音频数量的改变
     */
    public static final int CODE_TF_CARD_MUSIC_COUNT = 17;


    /**
     * U盘下音频数量的改变
     */
    public static final int CODE_U_DISK_MUSIC_COUNT = 18;


    /**
     * 组件界面的右侧（操作）状态改变
     */
    public static final int CODE_TITLE_RIGHT_STATE_CHANGE = 19;


    /**
     * Maps each code to its receivers in registration order. A list is created on the first
     * registration for a code and stays in the map even after all its receivers are removed.
     */
    private SparseArray<List<CustomBroadcastReceiver>> mReceiverMap = new SparseArray<List<CustomBroadcastReceiver>>();


    /**
     * 对指定的Code注册广播监听者
     *
     * @param bcCode   接收对应广播的Code
     * @param listener 广播数据上传的接收者
     */
    public synchronized void addCustomBroadcastReceiver(int bcCode, CustomBroadcastReceiver listener) {


        // There is no duplicate check: adding the same receiver twice makes it be called twice per
        // notification, and a null receiver may also be stored.
        List<CustomBroadcastReceiver> receivers = mReceiverMap.get(bcCode);


        if (receivers == null) {

            receivers = new ArrayList<CustomBroadcastReceiver>();

            mReceiverMap.put(bcCode, receivers);
        }


        receivers.add(listener);


    }


    /**
     * 对指定的Code删除广播监听者
     *
     * @param bcCode   接收对应广播的Code
     * @param listener 要删除的广播监听者
     */
    public synchronized void removeCustomBroadcastReceiver(int bcCode, CustomBroadcastReceiver listener) {

        List<CustomBroadcastReceiver> receivers = mReceiverMap.get(bcCode);


        if (receivers != null) {

            // List.remove drops only the first matching entry, so a receiver added twice needs two
            // removals; an unknown code or receiver is ignored.
            receivers.remove(listener);
        }

    }


    /**
     * 通过指定的广播Code来广播数据消息
     *
     * @param bcCode 接收对应广播的Code
     * @param data   进行广播的数据
     */
    public synchronized void notifyCustomBroadcastReceiver(int bcCode, Map<String, Object> data) {


        // A code that no one registered for has no list, and the notification is dropped.
        List<CustomBroadcastReceiver> receivers = mReceiverMap.get(bcCode);

        if (receivers != null) {


            // Callbacks run while this object's lock is held. A receiver that adds or removes
            // itself here, or for the same code, does not affect the current loop, which runs
            // over a copy of the list.
            for (CustomBroadcastReceiver receiver : new ArrayList<CustomBroadcastReceiver>(receivers)) {

                // Null entries stored by addCustomBroadcastReceiver are skipped.
                if (receiver != null) {

                    receiver.onCBCReceiver(bcCode, data);
                }
            }


        }


    }


    /**
     * 广播的接收者
     */
    public static interface CustomBroadcastReceiver {


        /**
         * 广播接收者接收自定义广播数据的回调
         *
         * @param bcCode 接收对应广播的Code
         * @param data   广播的返回数据
         */
        void onCBCReceiver(int bcCode, Map<String, Object> data);
    }


    /**
     * 对指定的Code注册广播监听者
     *
     * @param activity 被绑定的组件Activity
     * @param bcCode   接收对应广播的Code
     * @param listener 广播数据上传的接收者
     */
    public static void registerCustomBroadcast(ICloudMusicActivity activity, int bcCode,
                                               CustomBroadcast.CustomBroadcastReceiver listener) {


        // A null activity makes registration a silent no-op; otherwise the activity's helper must
        // return a non-null CustomBroadcast.
        if (activity != null) {

            activity.getMusicLibraryHelper().getCustomBroadcast()
                    .addCustomBroadcastReceiver(bcCode, listener);
        }


    }


    /**
     * 对指定的Code删除广播监听者
     *
     * @param activity 被绑定的组件Activity
     * @param bcCode   接收对应广播的Code
     * @param listener 要删除的广播监听者
     */
    public static void unregisterCustomBroadcast(ICloudMusicActivity activity, int bcCode,
                                                 CustomBroadcast.CustomBroadcastReceiver listener) {


        if (activity != null) {

            activity.getMusicLibraryHelper().getCustomBroadcast()
                    .removeCustomBroadcastReceiver(bcCode, listener);
        }

    }


    /**
     * 通过指定的广播Code来广播数据消息
     *
     * @param activity 被绑定的组件Activity
     * @param bcCode   接收对应广播的Code
     * @param data     进行广播的数据
     */
    public static void notifyCustomBroadcastReceiver(ICloudMusicActivity activity, int bcCode, Map<String, Object> data) {


        // Receivers run on the calling thread before this returns.
        if (activity != null) {

            activity.getMusicLibraryHelper().getCustomBroadcast()
                    .notifyCustomBroadcastReceiver(bcCode, data);
        }

    }


    /**
     * 设备数量改变的解析类（U盘和TF卡）
     */
    public final static class DeviceMusicCountParser {


        /**
         * Key under which put stores the count and getMusicCount reads it back.
         */
        public static final String EXTRA_MUSIC_COUNT = "musicCount";


        /**
         * Autoboxing stores the count as an Integer, which is the only type getMusicCount accepts
         * back.
         */
        public static Map<String, Object> put(int musicCount) {

            Map<String, Object> data = new HashMap<String, Object>();

            data.put(EXTRA_MUSIC_COUNT, musicCount);

            return data;
        }


        public static int getMusicCount(Map<String, Object> data) {


            if (data != null) {

                // Returns -1 for a null map, a missing key, or a value that is not an Integer.
                Object musicCount = data.get(EXTRA_MUSIC_COUNT);

                if (musicCount instanceof Integer) {


                    return (Integer) musicCount;
                }
            }

            return -1;
        }

    }


    /**
     * 界面布局的右侧状态改变的解析类
     */
    public final static class MusicRightStateParser {


        /**
         * The value stored under this key is a Drawable, which getImage reads back.
         */
        public static final String EXTRA_IMAGE = "extraResImageId";


        public static Map<String, Object> put(Drawable image) {

            Map<String, Object> data = new HashMap<String, Object>();

            data.put(EXTRA_IMAGE, image);

            return data;
        }


        public static Drawable getImage(Map<String, Object> data) {


            if (data != null) {

                Object image = data.get(EXTRA_IMAGE);

                // Anything that is not a Drawable, including a missing entry or a null map, gives
                // null.
                if (image instanceof Drawable) {


                    return (Drawable) image;
                }
            }

            return null;
        }

    }


    /**
     * 播放模式改变（重置）的解析类
     */
    public final static class ModeChangeParser {


        public static final String EXTRA_MODE = "mode";


        /**
         * The mode int is boxed to Integer, which matches the type that parse checks.
         */
        public static Map<String, Object> put(int mode) {

            Map<String, Object> data = new HashMap<String, Object>();

            data.put(EXTRA_MODE, mode);

            return data;
        }


        /**
         * Returns the stored mode, or -1 when the map is null, lacks the key, or holds a value
         * that is not an Integer.
         */
        public static int parse(Map<String, Object> data) {

            if (data != null) {

                Object mode = data.get(EXTRA_MODE);

                if (mode instanceof Integer) {


                    return (Integer) mode;
                }
            }

            return -1;
        }

    }
}
