/*
 * Declares group control of colour lamps over two link kinds named RF433 and 24G: adding,
 * updating, deleting and resetting sub lamps, setting main or sub lamps (some 24G variants with
 * A2DP), and querying current group info. The get methods that take a
 * BluetoothDeviceColorLampManager listener return void, so their results arrive through that
 * listener. The setters take varargs ints, whose meaning is set by the implementing class.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceColorLampManager;

public interface IGroupControl {
    void deleteGroupSubColorLampRF433(int position);

    void deleteAllGroupSubColorLampRF433();



    void updateGroupSubColorLampRF433(int id, int position, String name);

    void getGroupSubRF433CurrentInfo(BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampGroupChildInfoListener mListener);

    //RF433设备单灯模式
    void resetAllGroupSubColorLampsRF433();

    void addGroupSubColorLampRF433(int id, String name);

    void getGroupControlColorLampRF433CurrentInfo(BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampGroupControlInfoListener mListener);

    /**
     * @param listener 蓝牙小组信息监听,如果为null代表取消监听
     * @see IGroupControl#getGroupSubColorLamp24GConnection()
     */
    boolean setOnBluetoothDeviceColorLampGroupSub24GInfoListener(BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampGroupSub24GInfoListener listener);

    void getGroupSubColorLamp24GCurrentInfo();

    void getGroupSubColorLamp24GConnection();

    void getGroupSubColorLamp24GOfA2DP();

    void setGroupSubColorLamp24GOfA2DP(int... args);

    void updateGroupSubColorLamp24G(String paramString, int index, String name);

    void setGroupSubColorLampRF433(int... args);

    void setGroupSubColorLamp24G(int... args);

    void setGroupMainColorLampRF433();

    void setGroupMainSubColorLamp24G(int... args);

    void setGroupMainColorLamp24G();

    void setGroupMainColorLamp24GOfA2DP();

    void setGroupMainSubColorLamp24GOfA2DP(int... args);

    void setGroupMainSubColorLampRF433(int... args);
}
