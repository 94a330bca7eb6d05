/*
 * The contract between the music library and the device it runs on. It holds the light-effect ids,
 * DeviceNotify for events pushed into the library, DeviceCallback for queries and commands the
 * library sends out, and a callback for the switch to A2DP mode. It also declares interfaces for
 * hosting cloud-music fragments and for the player manager. DeviceNotifyImpl, DeviceCallbackImpl
 * and PlayManagerImpl in this package implement the device and player parts as singletons.
 */
package com.elvilio.musiclibrary.extra;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.elvilio.musiclibrary.manager.cloud.ICloudMusicActivity;

/**
 * 
 * 接口定义类
 * 
 *
 */

public interface ExtraDefine {

    /**
     * Each id is the one before it plus one, giving NORMAL = 0 through BREATH_FOURCOLOR = 11
     * (RETURN = 10). Inserting an entry shifts every later id, which changes the numbers exchanged
     * through setEffect, getEffect and notifyEffectChanged.
     */
    interface Effect {
        int NORMAL = 0; // 常亮
        int BREATH = NORMAL + 1; // 呼吸
        int RANDOM = BREATH + 1; // 瞬闪
        int RHYTHM = RANDOM + 1; // 音律
        int RAINBOW = RHYTHM + 1; // 水晶彩虹
        int PULSE = RAINBOW + 1; // 混色脉冲
        int FLASHING = PULSE + 1; // 混色闪光
        int CANDLE = FLASHING + 1; // 烛光
        int CYCLE = CANDLE + 1; // 循环
        int DYNAMIC = CYCLE + 1; // 动感
        int RETURN = DYNAMIC + 1; // 返回
        int BREATH_FOURCOLOR = RETURN + 1; // 四色渐变
    }

    /**
     * 设备相关状态通知接口
     */
    interface DeviceNotify {
        // TF卡插拔通知
        void notifyTFCardPlugChange (boolean isPlug);

        // U盘插拔通知
        void notifyUDiskPlugChange (boolean isPlug);

        // TF卡歌曲数量通知
        void notifyTFCardAudioCount (int count);

        // U盘歌曲数量通知
        void notifyUDiskAudioCount (int count);

        // 灯效改变通知
        void notifyEffectChanged (int effect_id);

        // 设备音量变化
        void notifyDeviceVolumeChange (int volume);

        // 设备音量是否可用
        void notifyDeviceVolumeEnableChange ();

        // 蓝牙设备中存在非A2DP设备通知
        void notifyExistNotA2DP ();
    }

    /**
     * 获取设备相关状态回调
     */
    interface DeviceCallback {
        // 点击TF卡图标
        void onTFCardViewClick ();

        // 点击U盘图标
        void onUDiskViewClick ();

        // 切换到A2DP模式回调
        boolean changeToA2DPModeIfNot (ChangeToA2DPCallback callback);

        // 获取TF卡是否插入
        boolean isTFCardPlug ();

        // 获取U盘是否插入
        boolean isUDiskPlug ();

        // 设置灯效
        void setEffect (int effect_id);

        // 获取当前灯效
        int getEffect ();

        // 获取音量是否可用
        boolean isEnableDeviceVolume ();

        // 获取当前设备音量
        int getCurrentVolume ();

        // 设置设备音量
        void setDeviceVolume (int volume);
    }

    /*
     * 切换蓝牙到A2DP模式回调
     */
    interface ChangeToA2DPCallback {
        /**
         * The three methods report the start, the success and the failure of a switch requested
         * through DeviceCallback.changeToA2DPModeIfNot.
         */
        void onChangeToA2DPStart ();

        void onChangeToA2DPSuccess ();

        void onChangeToA2DPFailure ();
    }

    interface CloudMusicFragment {
        Fragment getFragment ();

        void removeFragment(String tag);

        void startFragment(Fragment fragment);

        boolean onFocusChange(ICloudMusicActivity activity, boolean up);
    }

    interface IPlayerManger {
        /**
         * PlayManagerImpl takes this boolean as startPlay and passes it on as the flag that
         * decides whether playback starts by itself.
         */
        void initPlayList (Context context, boolean isFirstInitOrCancelAccount);
        void destroyPlayer (Context context);
    }
}
