/*
 * Lists lamps to connect to by merging two sources: lamps saved in ConnectDao, and devices found
 * in the current Bluetooth scan, held in mListBluetoothDevices. refreshView rebuilds the adapter
 * from both through StringUtil.getListConnectMessage. It runs on resume, on every discovery
 * callback, after a connection and after an adapter delete or rename. Tapping a row checks that
 * Bluetooth is on, skips the lamp that is already connected, stops a running scan and asks
 * BluetoothDeviceManager to connect. The connection callbacks then save matching lamps and reset
 * the row's connecting marker. The listeners set in initListener are removed in onDestroy.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter.BluetoothDeivcesListAdapter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.connect.ConnectDao;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.connect.ConnectMessage;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.connect.StringUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.TitleView;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备连接界面: 搜索周围的灯并连接; 保存过的灯可以删除和改名.
 */
public class BluetoothConnectionActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        BluetoothDeviceManager.OnBluetoothDeviceDiscoveryListener,
        BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener {
    private static final String TAG = BluetoothConnectionActivity.class.getSimpleName();
    /**
     * Request code for the system prompt that asks the user to turn Bluetooth on.
     */
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;

    /**
     * Devices seen in the current scan plus the connected one; the list is cleared whenever a new
     * scan starts.
     */
    private final List<BluetoothDevice> mListBluetoothDevices = new ArrayList<BluetoothDevice>();
    private BluetoothDeviceManagerProxy mManagerProxy;
    private BluetoothDeviceManager mBluetoothDeviceManager;
    private BluetoothDeivcesListAdapter mAdapter;
    private ConnectDao dao;
    private View mSearchView;
    private View layoutNoneDeviceTip;
    private RotateAnimation anim;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bluetooth_connection;
    }

    @Override
    public void initBase() {
        mManagerProxy = BluetoothDeviceManagerProxy.getInstance(getApplicationContext());
        mBluetoothDeviceManager = mManagerProxy.getBluetoothDeviceManager();
        dao = ConnectDao.getDao(this);
    }

    @Override
    public void initUI() {
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setOnClickListener(this);
        mSearchView = titleView.getRight1View();
        layoutNoneDeviceTip = findViewById(R.id.layout_none_device_tip);
        ListView listView = (ListView) findViewById(R.id.listview_bluetoothdevice_list);
        mAdapter = new BluetoothDeivcesListAdapter(this, new ArrayList<ConnectMessage>());
        // 删除或改名后刷新列表
        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshView();
            }
        });
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        BluetoothDevice connected = mBluetoothDeviceManager.getBluetoothDeviceConnected();
        // Only a device whose MAC address CustomApplication accepts is saved here, so other
        // connected Bluetooth devices stay out of the saved list.
        if (connected != null && CustomApplication.matchMACAddress(connected.getAddress())) {
            dao.insert(connected);
        }
    }

    @Override
    public void initListener() {
        mBluetoothDeviceManager.setOnBluetoothDeviceDiscoveryListener(this);
        mManagerProxy.addOnBluetoothDeviceConnectionStateChangedListener(this);
        // A scan starts at once only when Bluetooth is already on or not supported at all;
        // otherwise only the enable prompt is shown.
        if (!checkOpenBluetooth()) {
            startDiscovery();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBluetoothDeviceManager.setForeground(true);
        refreshView();
    }

    /**
     * 用保存过的灯和搜索到的灯重建列表
     */
    public void refreshView() {
        BluetoothDevice connected = mBluetoothDeviceManager.getBluetoothDeviceConnected();
        mAdapter.setBluetooth(connected);
        // The connected device is added so it is listed even when this scan did not find it; the
        // contains check keeps it from being listed twice.
        if (connected != null && !mListBluetoothDevices.contains(connected)) {
            mListBluetoothDevices.add(connected);
        }
        mAdapter.setList(StringUtil.getListConnectMessage(dao.queryAll(), mListBluetoothDevices));
        // The empty-list tip shows only when the list is empty and no scan is running, so it does
        // not appear while a search is still in progress.
        layoutNoneDeviceTip.setVisibility(mAdapter.getCount() == 0 && !mBluetoothDeviceManager.isDiscovering() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The right title button restarts the scan, but only when Bluetooth is on.
        if (v.getId() == R.id.right_btn1 && !checkOpenBluetooth()) {
            startDiscovery();
        }
    }

    private void startDiscovery() {
        mBluetoothDeviceManager.startDiscovery();
        // The old animation is stopped before the field is replaced, so repeated taps leave only
        // one spin running.
        if (anim != null) {
            anim.cancel();
        }
        // Spins the search icon about its own centre, one turn every 2000 ms, and repeats until
        // discovery finishes or the screen is destroyed.
        anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(2000);
        mSearchView.startAnimation(anim);
    }

    /**
     * 蓝牙未开启时请求开启
     *
     * @return 蓝牙未开启，返回true
     */
    private boolean checkOpenBluetooth() {
        // Returns false on a phone without Bluetooth, so callers go on to scan or connect.
        if (mBluetoothDeviceManager.isBluetoothSupported() && !mBluetoothDeviceManager.isBluetoothEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_CODE_BLUETOOTH_ON);
            return true;
        }
        return false;
    }

    @Override
    public void onBluetoothDeviceDiscoveryStarted() {
        // Results from the previous scan are dropped, so the list holds only the saved lamps and
        // the devices found in this scan.
        mListBluetoothDevices.clear();
        refreshView();
    }

    @Override
    public void onBluetoothDeviceDiscoveryFound(BluetoothDevice device) {
        mListBluetoothDevices.add(device);
        refreshView();
    }

    @Override
    public void onBluetoothDeviceDiscoveryFinished() {
        if (anim != null) {
            anim.cancel();
        }
        refreshView();
    }

    @Override
    public void onBluetoothDeviceConnectionStateChanged(BluetoothDevice device, int state) {
        switch (state) {
            case 0://断开连接
                mAdapter.setBluetooth(null);
                mAdapter.initExpandView();
                break;
            case 1://连接成功
                if (device != null && CustomApplication.matchMACAddress(device.getAddress())) {
                    dao.insert(device);
                }
                // Pairs with the setItem call in onItemClick: once the attempt ends, position -1
                // with the GONE type is passed here.
                mAdapter.setItem(-1, BluetoothDeivcesListAdapter.TYPE_CONNECT_AMDIN_GONE);
                refreshView();
                break;
            case 5://a2dp连接失败
            case 9://spp连接失败
            case 15://未连接成功
                mAdapter.setItem(-1, BluetoothDeivcesListAdapter.TYPE_CONNECT_AMDIN_GONE);
                // Only a redraw is needed here, not a rebuild, because neither the saved list nor
                // the found list changed.
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With Bluetooth off, a tap only opens the enable prompt.
        if (checkOpenBluetooth()) {
            return;
        }
        ConnectMessage connectMsg = (ConnectMessage) parent.getItemAtPosition(position);
        BluetoothDevice connected = mBluetoothDeviceManager.getBluetoothDeviceConnected();
        // Tapping the lamp that is already connected does nothing.
        if (connected != null && connected.getAddress().equals(connectMsg.getAddress())) {
            return;
        }
        // getRemoteDevice throws on an invalid address, so such a row shows a tip instead.
        if (!BluetoothAdapter.checkBluetoothAddress(connectMsg.getAddress())) {
            showTitleToast(R.string.text_bluetooth_not_available);
            return;
        }
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(connectMsg.getAddress());
        // The scan is cancelled before connecting, because a running discovery slows a Bluetooth
        // connection.
        if (mBluetoothDeviceManager.isDiscovering()) {
            mBluetoothDeviceManager.cancelDiscovery();
        }
        mAdapter.setItem(position, BluetoothDeivcesListAdapter.TYPE_CONNECT_AMDIN_VISIBLE);
        mAdapter.notifyDataSetChanged();
        Log.d(TAG, "connect " + device.getAddress());
        mBluetoothDeviceManager.connect(device);
    }

    @Override
    protected void onDestroy() {
        // The spin and both listeners are released, so the manager no longer calls back into this
        // destroyed screen.
        if (anim != null) {
            anim.cancel();
        }
        mBluetoothDeviceManager.setOnBluetoothDeviceDiscoveryListener(null);
        mManagerProxy.removeOnBluetoothDeviceConnectionStateChangedListener(this);
        super.onDestroy();
    }
}
