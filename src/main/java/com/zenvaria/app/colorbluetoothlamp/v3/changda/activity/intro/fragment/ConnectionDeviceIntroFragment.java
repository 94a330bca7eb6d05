/*
 * Lists nearby Bluetooth devices during the intro flow, connects to the one the user taps, and
 * moves on to the next intro page once a connection is reported. Discovery callbacks fill the
 * static device list, and each change is merged with connectBluetoothDevices through
 * StringUtil.getListConnectMessage to build the adapter's rows. Connection-state callbacks from
 * the proxy update the adapter, and on a connect they call onDeviceConnected, which picks the next
 * page from the nextJumpPage argument. initView relies on the manager and proxy fetched in
 * initBase and registers both listeners, which onDestroyView removes again.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.BaseActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.IntroActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.adapter.IntroBluetoothDeivcesListAdapter;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.application.CustomApplication;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.connect.ConnectDao;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.connect.ConnectInfo;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.connect.ConnectMessage;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.connect.StringUtil;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.frags.BaseFragment;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.TitleView;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 连接设备的fragment
 */
public class ConnectionDeviceIntroFragment extends BaseFragment implements AdapterView.OnItemClickListener, BluetoothDeviceManager.OnBluetoothDeviceDiscoveryListener, BluetoothDeviceManager.OnBluetoothDeviceConnectionStateChangedListener, View.OnClickListener {
    private static final String TAG = ConnectionDeviceIntroFragment.class.getSimpleName();
    private static final String EXTRA_NEXT_JUMP_PAGE = "extraNextJumpPage";
    private static final int REQUEST_CODE_BLUETOOTH_ON = 1313;
    private static final int BLUETOOTH_DISCOVERABLE_DURATION = 250;
    /**
     * Static, so the list is shared by every instance of this fragment and outlives any one of
     * them; initData skips the automatic scan while it still holds devices.
     */
    private static List<BluetoothDevice> mListBluetoothDevices = new ArrayList<>();
    private BluetoothDeviceManager mBluetoothDeviceManager;
    private IntroBluetoothDeivcesListAdapter mAdapter;
    private BluetoothDevice bluetoothDeviceConnected;
    private ListView mListView;
    private RotateAnimation anim;
    private ConnectDao dao;
    private BluetoothDeviceManagerProxy mManagerProxy;
    private View mSearchView;
    private View layoutNoneDeviceTip;
    /**
     * Merged with the discovered devices by StringUtil.getListConnectMessage to produce the
     * adapter rows; it starts as an immutable empty list.
     */
    private List<ConnectInfo> connectBluetoothDevices = Collections.emptyList();
    /**
     * True between onPause and the next onResume.
     */
    private boolean background = false;
    /**
     * Wall-clock time in ms of the last navigation started by onDeviceConnected; 0 means none has
     * happened yet.
     */
    private long lastTriggerTime = 0;

    /**
     * The page marker stored here is read in onDeviceConnected: 1 opens LampControlIntroFragment,
     * 2 opens ExperienceSoundFragment, and any other value leaves the user on this page.
     */
    public static ConnectionDeviceIntroFragment newInstance(int nextJumpPage) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_NEXT_JUMP_PAGE, nextJumpPage);
        ConnectionDeviceIntroFragment fragment = new ConnectionDeviceIntroFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_intro_connection_device;
    }

    @Override
    public void initBase() {
        // The manager comes from the application object, so the discovery state and the connected
        // device are the same ones the rest of the app sees.
        mBluetoothDeviceManager = ((CustomApplication) getActivity().getApplication()).getBluetoothDeviceManager();
        dao = ConnectDao.getDao(getContext());
        mManagerProxy = BluetoothDeviceManagerProxy.getInstance(getContext());
    }

    @Override
    public void initView() {
        layoutNoneDeviceTip = findViewById(R.id.layout_none_device_tip);
        mListView = (ListView) findViewById(R.id.listview_bluetoothdevice_list);
        mListView.setOnItemClickListener(this);
        TitleView titleView = (TitleView) findViewById(R.id.titleView);
        mSearchView = titleView.getRight1View();
        // onClick acts only when the clicked view's id is R.id.right_btn1, the search button whose
        // view spins during a scan.
        titleView.setOnClickListener(this);
        // From API 17 on, the root is padded by the status bar height so the title starts below
        // the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            titleView.getRootView().setPadding(0, ((BaseActivity) getActivity()).getStatusBarHeight(), 0, 0);
        }
        mBluetoothDeviceManager.setOnBluetoothDeviceDiscoveryListener(this);
        mManagerProxy.addOnBluetoothDeviceConnectionStateChangedListener(this);
    }

    @Override
    public void initData() {
        initBluetoothEnviroment();
        Log.i(TAG, "initData() mListBluetoothDevices.size() = " + mListBluetoothDevices.size());
        // checkOpenBluetooth returns true when Bluetooth is off and asks the user to turn it on. A
        // scan therefore starts only when Bluetooth is usable and the static list is empty, so
        // coming back to this page keeps the earlier results instead of rescanning.
        if (!checkOpenBluetooth() && mListBluetoothDevices.size() == 0) {
            startDiscovery();
        }
    }

    /**
     * 初始化蓝牙环境
     */
    private void initBluetoothEnviroment() {
        bluetoothDeviceConnected = mBluetoothDeviceManager.getBluetoothDeviceConnected();
        // The already connected device is stored through the dao only when its address passes
        // CustomApplication.matchMACAddress.
        if (bluetoothDeviceConnected != null && CustomApplication.matchMACAddress(bluetoothDeviceConnected.getAddress()) && dao != null) {
            dao.insert(bluetoothDeviceConnected);
        }

        // Starts with no rows; later setList calls supply them.
        mAdapter = new IntroBluetoothDeivcesListAdapter(getContext(), new ArrayList<>());
        // A click inside an adapter row rebuilds the whole list from the current connection state.
        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshView();
            }
        });
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        background = false;
        refreshView();
    }

    /**
     * Marks the manager as foreground and reads the connected device. If that device is not
     * already in the static list it is added, then the rows are rebuilt. contains relies on
     * BluetoothDevice.equals, which compares addresses, so a connected device that the scan
     * already found is not listed twice. If the manager is null, the last stored
     * bluetoothDeviceConnected is used instead.
     */
    public void refreshView() {
        if (mBluetoothDeviceManager != null) {
            mBluetoothDeviceManager.setForeground(true);
            bluetoothDeviceConnected = mBluetoothDeviceManager.getBluetoothDeviceConnected();
            mAdapter.setBluetooth(bluetoothDeviceConnected);
        }
        Log.i(TAG, "onBluetoothDeviceDiscoveryStarted() Connected = " + bluetoothDeviceConnected);
        if (bluetoothDeviceConnected != null && !mListBluetoothDevices.contains(bluetoothDeviceConnected)) {
            mListBluetoothDevices.add(bluetoothDeviceConnected);
        }
        mAdapter.setList(StringUtil.getListConnectMessage(connectBluetoothDevices, mListBluetoothDevices));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.right_btn1:
                // When Bluetooth is off, the tap only raises the enable request and no scan
                // starts.
                if (!checkOpenBluetooth()) {
                    startDiscovery();
                }
                break;
        }
    }

    @Override
    public void onBluetoothDeviceDiscoveryFinished() {
        Log.v(TAG, "onBluetoothDeviceDiscoveryFinished() count = " + mAdapter.getCount());
        // Stops the spinner that startAnim began.
        if (anim != null) {
            anim.cancel();
        }
        // The empty-state tip appears only if the finished scan left no rows. runOnUiThread
        // applies the change on the main thread whichever thread delivers the callback.
        if (mAdapter.getCount() == 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layoutNoneDeviceTip.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * 搜索周围蓝牙设备
     */
    private void startDiscovery() {
        Log.v(TAG, "startDiscovery()");
        if (mBluetoothDeviceManager != null) {
            mBluetoothDeviceManager.startDiscovery();
            startAnim();
        }
    }

    /**
     * Replaces any running spin with an endless one: a repeat count of -1 is Animation.INFINITE,
     * giving one linear 360° turn every 2000 ms around the search icon's centre.
     */
    private void startAnim() {
        if (anim != null) {
            anim.cancel();
        }
        anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(-1);
        anim.setDuration(2000);
        mSearchView.startAnimation(anim);
    }


    /**
     * 蓝牙设备连接状态发生改变
     *
     * @param state 裸数据的状态
     */
    @Override
    public void onBluetoothDeviceConnectionStateChanged(BluetoothDevice bluetoothDevice, int state) {
        // Returns early once the fragment is detached, because the handlers below touch the
        // adapter and trigger navigation.
        if (getActivity() == null) {
            return;
        }
        switch (state) {
            case 0:
                Log.d(TAG, "DISCONNECTED  断开连接");
                if (mAdapter != null) {
                    // On disconnect the adapter forgets the connected device and collapses its
                    // expanded row.
                    mAdapter.setBluetooth(null);
                    mAdapter.initExpandView();
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 1:
                Log.d(TAG, "CONNECTED  连接成功");
                // A CONNECTED report without a device is ignored.
                if (bluetoothDevice == null) {
                    return;
                }
                bluetoothDeviceConnected = bluetoothDevice;
                // The newly connected device is stored only if its address passes
                // CustomApplication.matchMACAddress.
                if (CustomApplication.matchMACAddress(bluetoothDeviceConnected.getAddress()) && dao != null) {
                    dao.insert(bluetoothDevice);
                }

                if (mAdapter != null) {
                    mAdapter.setBluetooth(bluetoothDevice);
                    mAdapter.setList(StringUtil.getListConnectMessage(connectBluetoothDevices, mListBluetoothDevices));
                }
                // This is the same setItem(-1, 1) call that the failure cases make; onItemClick
                // sets (position, 2) when a connect starts.
                mAdapter.setItem(-1, 1);
                mAdapter.notifyDataSetChanged();
                // Navigation runs only after the list shows the new connection.
                onDeviceConnected();
                break;
            case 2:
                Log.d(TAG, "A2DP_PAIRING  a2dp配对中");
                break;
            case 3:
                mAdapter.notifyDataSetChanged();
                Log.d(TAG, "A2DP_CONNECTING  a2dp连接中");
                break;
            case 4:
                Log.d(TAG, "A2DP_CONNECTED  a2dp连接成功");
                break;
            case 5:
                // Cases 5 and 9 have no break, so they also run the log lines and the setItem(-1,
                // 1) reset under case 15.
                Log.d(TAG, "A2DP_FAILURE  a2dp连接失败");
            case 9:
                Log.d(TAG, "SPP_FAILURE  spp连接失败");
            case 15:
                Log.d(TAG, "CAN_NOT_CONNECT_INSIDE_APP 未连接成功");
                mAdapter.setItem(-1, 1);
                mAdapter.notifyDataSetChanged();
                Log.w(TAG, "连接超时");
                break;
            case 6:
                Log.d(TAG, "A2DP_DISCONNECTED  a2dp断开");
                break;
            case 7:
                Log.d(TAG, "SPP_CONNECTING  spp连接中");
                break;
            case 8:
                Log.d(TAG, "SPP_CONNECTED spp连接成功");
                break;
            case 10:
                Log.d(TAG, "SPP_DISCONNECTED  spp断开");
                break;
        }
    }

    /**
     * 连接成功后
     */
    protected void onDeviceConnected() {
        // A connection reported within 3000 ms of the last navigation does not navigate again, so
        // repeated CONNECTED callbacks open the next page once.
        boolean triggeredRecently = (System.currentTimeMillis() - lastTriggerTime) < 3000;
        Log.v(TAG, "onDeviceConnected()   triggeredRecently = " + triggeredRecently);
        if (!triggeredRecently) {
            lastTriggerTime = System.currentTimeMillis();
            // The default of -1 applies when the argument is absent. lastTriggerTime has already
            // been stamped, so a marker other than 1 or 2 still blocks another attempt for 3000
            // ms.
            int nextPageMark = getArguments().getInt(EXTRA_NEXT_JUMP_PAGE, -1);
            switch (nextPageMark) {
                case 1:
                    ((IntroActivity) getActivity()).startFragment(new LampControlIntroFragment());
                    break;
                case 2:
                    ((IntroActivity) getActivity()).startFragment(new ExperienceSoundFragment());
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        background = true;
    }

    @Override
    public void onBluetoothDeviceDiscoveryFound(BluetoothDevice bluetoothDevices) {
        Log.i(TAG, "onBluetoothDeviceDiscoveryFound()");
        // Each found device is appended and all rows are rebuilt. The tip is hidden as soon as at
        // least one row exists.
        mListBluetoothDevices.add(bluetoothDevices);
        mAdapter.setList(StringUtil.getListConnectMessage(connectBluetoothDevices, mListBluetoothDevices));
        if (mAdapter.getCount() > 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    layoutNoneDeviceTip.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onBluetoothDeviceDiscoveryStarted() {
        // Each new scan clears the shared list but puts the connected device back, so it stays
        // listed even if the scan does not see it again.
        mListBluetoothDevices.clear();
        BluetoothDevice connectedDevice = mBluetoothDeviceManager.getBluetoothDeviceConnected();
        Log.i(TAG, "onBluetoothDeviceDiscoveryStarted() Connected = " + connectedDevice);
        if (connectedDevice != null) {
            if (!mListBluetoothDevices.contains(connectedDevice)) {
                mListBluetoothDevices.add(connectedDevice);
            }
            mAdapter.setList(StringUtil.getListConnectMessage(connectBluetoothDevices, mListBluetoothDevices));
        }
    }

    /**
     * 检测打开蓝牙
     *
     * @return 蓝牙未开启，返回true
     */
    private boolean checkOpenBluetooth() {
        // Returns true only when a manager exists, Bluetooth is supported, and it is disabled, and
        // in that case it also launches the enable request. An unsupported adapter or a null
        // manager returns false, so callers go ahead.
        boolean isNotEnabled = false;
        if (mBluetoothDeviceManager != null && mBluetoothDeviceManager.isBluetoothSupported() && !mBluetoothDeviceManager.isBluetoothEnabled()) {
            isNotEnabled = true;
            turnOnBluetooth();
        }
        return isNotEnabled;
    }

    /**
     * 开启蓝牙
     */
    private void turnOnBluetooth() {
        Intent requestBluetoothOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Attaches a 250-second discoverable duration extra to the enable request; the result
        // returns under request code 1313.
        requestBluetoothOn.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, BLUETOOTH_DISCOVERABLE_DURATION);
        startActivityForResult(requestBluetoothOn, REQUEST_CODE_BLUETOOTH_ON);
    }

    /**
     * Copies the device name into both the content name and the name, and the address into the MAC
     * field.
     */
    private ConnectInfo parseDeviceToInfo(BluetoothDevice connectedDevice) {
        ConnectInfo connectInfo = new ConnectInfo();
        connectInfo.setContent_name(connectedDevice.getName());
        connectInfo.setMac_address(connectedDevice.getAddress());
        connectInfo.setName(connectedDevice.getName());
        return connectInfo;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing while Bluetooth is off (the enable request is shown instead) or while no
        // devices have been found.
        if (!checkOpenBluetooth() && mListBluetoothDevices.size() > 0) {
            ConnectMessage connectMsg = (ConnectMessage) parent.getItemAtPosition(position);
            BluetoothDevice bluetoothDevice = null;
            // Rows of type 0 are matched by address against the discovered devices. For other
            // rows, or when there is no match, the device is obtained from the adapter by address.
            if (connectMsg.getType() == 0) {
                bluetoothDevice = getBluetoothDevice(connectMsg);
            }
            if (bluetoothDevice == null) {
                bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(connectMsg.getAddress());
            }
            if (BluetoothAdapter.checkBluetoothAddress(bluetoothDevice.getAddress())) {
                BluetoothDevice deviceConnected = mBluetoothDeviceManager.getBluetoothDeviceConnected();
                if (deviceConnected != null) {
                    // Tapping the device that is already connected goes straight to navigation
                    // instead of reconnecting.
                    if (bluetoothDevice.getAddress().equals(deviceConnected.getAddress())) {
                        onDeviceConnected();
                    } else if (bluetoothDevice != null) {
                        // An active scan is cancelled first, because discovery competes with a
                        // connection attempt for the radio.
                        if (mBluetoothDeviceManager.isDiscovering()) {
                            mBluetoothDeviceManager.cancelDiscovery();
                        }
                        // Marks the tapped row with state 2 while the connection is pending; later
                        // state callbacks reset it with setItem(-1, 1).
                        mAdapter.setItem(position, 2);
                        mBluetoothDeviceManager.connect(bluetoothDevice);
                        Log.d(TAG, "2蓝牙地址：" + bluetoothDevice.getAddress() + " 名称：" + bluetoothDevice.getName());
                    }
                } else {
                    if (bluetoothDevice != null) {
                        if (mBluetoothDeviceManager.isDiscovering()) {
                            mBluetoothDeviceManager.cancelDiscovery();
                        }
                        mAdapter.setItem(position, 2);
                        mBluetoothDeviceManager.connect(bluetoothDevice);
                        Log.d(TAG, "3蓝牙地址：" + bluetoothDevice.getAddress() + " 名称：" + bluetoothDevice.getName());
                    }
                }
            } else {
                showToast(R.string.text_bluetooth_not_available);
            }
        }
    }

    /**
     * Linear search by exact address string; returns null when the address was not among the
     * discovered devices.
     */
    private BluetoothDevice getBluetoothDevice(ConnectMessage connectMsg) {
        for (BluetoothDevice device : mListBluetoothDevices)
            if (connectMsg.getAddress().equals(device.getAddress()))
                return device;
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both listeners are detached so later scan or connection callbacks do not reach this
        // fragment after its views are gone.
        mBluetoothDeviceManager.setOnBluetoothDeviceDiscoveryListener(null);
        mManagerProxy.removeOnBluetoothDeviceConnectionStateChangedListener(this);
    }
}
