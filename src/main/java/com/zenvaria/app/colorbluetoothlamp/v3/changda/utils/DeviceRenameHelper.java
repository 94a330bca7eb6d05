/*
 * Renames the connected lamp in two stages, BLE name first and then A2DP name, and saves the new
 * name through ConnectDao. renameDevice stores the address and text and sends the BLE name with
 * the text_light_control string appended. Results come back through onBluzDeviceNameReadyListener,
 * the interface this class implements and hands to the proxy in its constructor. A BLE success
 * starts the A2DP rename with the bare text. An A2DP success saves the name and, 3 s later,
 * reports through OnModifiedName. BLE failures are counted in num; once it reaches 3, every later
 * result only shows a failure toast.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.BaseActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.connect.ConnectDao;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;

/**
 * 设备改名帮助类
 * 
 */
public class DeviceRenameHelper implements
		BluetoothDeviceManagerProxy.OnBluzDeviceNameReadyListener {

	private static final String TAG = DeviceRenameHelper.class.getSimpleName();
	private BluetoothDeviceManagerProxy proxy;
	/**
	 * 记录修改失败的次数 避免无限循环
	 */
	private int num = 0;
	/**
	 * 修改设备名之前 连接的蓝牙
	 */
	private BluetoothDevice mCurBluetoothDevice;
	private BluetoothDeviceManager deviceManager;
	private ConnectDao dao;
	private Context mContext;
	private String mEditTextContent;
	private String mAddress;
	private OnModifiedName mRunnable;

	/**
	 * context must be a BaseActivity, because showToast casts it. The proxy must already hold a
	 * device manager, since that manager is used at once.
	 */
	public DeviceRenameHelper(Context context) {
		Log.i(TAG, "Constructor DeviceRenameHelper()");
		mContext = context;
		Context appContext = context.getApplicationContext();
		proxy = BluetoothDeviceManagerProxy.getInstance(appContext);
		deviceManager = proxy.getBluetoothDeviceManager();
		mCurBluetoothDevice = deviceManager.getBluetoothDeviceConnected();
		proxy.getBluzDeviceNameManager(this);
		dao = ConnectDao.getDao(appContext);
	}

	/**
	 * 设备重命名
	 * 
	 * @param address
	 *            设备地址(MAC地址)
	 * @param content
	 *            新设备的名字
	 */
	public void renameDevice(String address, final String content) {
		Log.i(TAG, "renameDevice() address = " + address + "   content = "
				+ content);
		mAddress = address;
		mEditTextContent = content;
		// Refreshes the remembered device, so the success callback reports the device that was
		// connected when this rename started.
		mCurBluetoothDevice = deviceManager.getBluetoothDeviceConnected();
		setDeviceName(mEditTextContent);
	}

	/**
	 * 设置设备名称
	 * 
	 * @param name
	 */
	private void setDeviceName(String name) {
		// Null or empty text only shows a toast, and no name is sent.
		if (TextUtils.isEmpty(name)) {
			showToast(R.string.tip_please_input_the_content);
		} else {
			if (proxy == null || !proxy.isConnected()) {
				showToast(R.string.toast_plese_connect_to_bluetooth_first);
				return;
			}
			if (deviceManager == null) {
				showToast(R.string.toast_plese_connect_to_bluetooth_first);
				return;
			} else {
				// The BLE name is the user text followed by the text_light_control string, while
				// the A2DP name set later is the text alone.
				String bleName = name
						+ mContext.getResources().getString(
								R.string.text_light_control);
				deviceManager.setDeviceNameBLE(bleName);
				Log.i(TAG, "setDeviceName() setBLEDeviceName bleName = "
						+ bleName);
			}
		}
	}

	private void showToast(int resId) {
		((BaseActivity) (mContext)).showTitleToast(resId);
	}

	@Override
	public void onBluzDeviceNameReadyListener(int bluetoothDeviceNameType,
			boolean status) {
		Log.i(TAG, "OnBluzDeviceNameReadyListener() bluetoothDeviceNameType = "
				+ bluetoothDeviceNameType + "   modified = " + status
				+ "   num = " + num);

		// num counts only BLE failures and is never reset in this class. After three failures this
		// helper turns away every result, successes included.
		if (num <3) {
			// 2: BLE 名称, 1: A2DP 名称
			if (bluetoothDeviceNameType == 2
					&& status == true) {
				deviceManager.setDeviceNameA2DP(mEditTextContent);
			}
			if (bluetoothDeviceNameType == 2
					&& status == false) {
				showToast(R.string.toast_device_ble_name_modification_failure);
				num++;
			}
			if (bluetoothDeviceNameType == 1
					&& status == true) {
				dao.updateChangeName(mAddress, mEditTextContent);
				dao.close();
				if (mRunnable != null) {
					// Success is reported 3 s later with the device that was connected when the
					// rename began.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							mRunnable.onSuccess(mCurBluetoothDevice);
						}
					}, 3000);
				}
			}
		} else {
			showToast(R.string.text_modification_failure_please_try_again_later);
		}
	}

	public interface OnModifiedName {
		public void onSuccess(BluetoothDevice device);
	}

	/**
	 * Must be set before the A2DP success arrives; otherwise no success is reported.
	 */
	public void setRunnable(OnModifiedName runnable) {
		mRunnable = runnable;
	}

}
