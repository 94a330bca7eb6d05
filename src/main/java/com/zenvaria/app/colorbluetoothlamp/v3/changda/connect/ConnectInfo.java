/*
 * Plain holder that ConnectDao.queryAll fills from one row. content_name starts as the device name
 * and changes only through ConnectDao.updateChangeName.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.connect;

/**
 * 保存过的灯: MAC 地址, 设备名和用户改过的显示名.
 */
public class ConnectInfo {

    private String mac_address;
    private String name;
    private String content_name;

    public String getMac_address() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent_name() {
        return content_name;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }
}
