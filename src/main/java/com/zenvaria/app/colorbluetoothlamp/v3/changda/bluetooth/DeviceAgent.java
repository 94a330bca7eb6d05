/*
 * Offers one shared object with callbacks for device events: lamp effect, mode, volume and storage
 * plug changes. Every callback body is empty, so calling them has no effect.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth;

/**
 * 和设备沟通的一个代理,通过设备的回调函数来驱动页面的一些变化.
 */
public class DeviceAgent {

    private static DeviceAgent instance = null;

    private DeviceAgent() {
    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static DeviceAgent getInstance() {
        if (instance == null)
            instance = new DeviceAgent();
        return instance;
    }

    /** 主要针对灯的特效，当灯珠随节奏的时候 */
    public void notifyLampEffect(int eff) {
    }

    // 设备模式发生改变
    public void notifyDeviceMode(int mode) {

    }

    // 音量发生改变
    public void notifyVolume(int volume) {

    }

    //U盘插拔信息
    public void notifyUDiskChange(boolean isPlug) {
    }

    //SD卡插拔信息
    public void notifyTFCardChange(boolean isPlug) {
    }

}
