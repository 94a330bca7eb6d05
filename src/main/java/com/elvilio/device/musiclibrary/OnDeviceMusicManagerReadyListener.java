package com.elvilio.device.musiclibrary;

import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceMusicManager;

/**
 * 设备音乐管理对象初始化完成回调方法
 *
 */
public interface OnDeviceMusicManagerReadyListener {

	/**
	 * 当获取到播放设备的音乐信息时，回调此方法
	 *
	 * @param deviceMusicManager 音乐管理类对象
	 * @param mode               当前设备的播放模式
	 */
	void onMusicManagerReady(BluetoothDeviceMusicManager.IBluetoothDeviceMusicManager deviceMusicManager,
							 int mode);

	/**
	 * 当设备在特殊情况下不能进行音乐播放时，回调此方法
	 *
	 * @param errorCode 错误码
	 */
	void onMusicManagerReadyFailed(int errorCode);

}
