/*
 * Holds one device-list row in three unchecked, mutable fields. Nothing here ties type to the
 * other fields. A saved lamp and a found device differ only by that flag, and setType accepts any
 * int.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.connect;

/**
 * 设备列表的一行: type 1 为保存过的灯, 0 为搜索到的设备.
 */
public class ConnectMessage {

    private int type;
    private String bluetoothName;
    private String address;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
