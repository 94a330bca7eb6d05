/*
 * Controls lamps through LampManager.setColor, passing brightness through unchanged, and reports
 * colour back as brightness followed by red, green and blue.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt;

import android.content.Context;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;

public class V3DeviceController implements IDeviceController {

    private static V3DeviceController mInstance;

    private LampManager mLampManager;

    /**
     * Public, so instances can exist besides the one getInstance keeps.
     */
    public V3DeviceController(Context context) {
        mLampManager = LampManager.getInstance(context);
    }

    public static V3DeviceController getInstance(Context context) { // 获取单例对象

        if (mInstance == null) { // 再次判空，提升性能
            synchronized (V3DeviceController.class) { // 只有第一次调用时才进入等候队列执行
                if (mInstance == null) { // 进行最后一次判空,防止多线程出现多个对象实例
                    mInstance = new V3DeviceController(context);
                }
            }
        }

        return mInstance;
    }

    @Override
    public void setColor(int bright, int red, int green, int blue) {
        mLampManager.setColor(bright, red, green, blue);
    }

    @Override
    public int[] getCallbackLampColor(int brightness, int red, int green, int blue) {
        // Example: brightness 128 with 255, 0, 0 gives {128, 255, 0, 0}.
        int[] lampColors = {brightness, red, green, blue};
        return lampColors;
    }

    @Override
    public int getLampEffect_PULSE() {
        // The effect code depends on the connected lamp and is looked up from
        // LampAdapterManager.sConnectedLampMAC on each call.
        return LampTypeManager.getLampEffect_PULSE(LampAdapterManager.sConnectedLampMAC);
    }

    @Override
    public void turnCommonOn() {
        mLampManager.turnCommonOn();
    }

    @Override
    public void turnColorOn() {
        mLampManager.turnColorOn();
    }
}
