/*
 * Adapts colour commands for lamps driven through LampManager.setColorV2, which takes plain RGB.
 * Brightness is folded into the colour itself, and colours reported back get a first element
 * derived from their strongest channel. One instance is created through getInstance, and the
 * Context it receives is only used on the first call.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt;

import android.content.Context;
import android.graphics.Color;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;

public class V2DeviceController implements IDeviceController {

    protected final static String TAG = V2DeviceController.class.getSimpleName();

    private static V2DeviceController mInstance;
    private LampManager mLampManager;

    private V2DeviceController(Context context) { // 防止外部直接初始化
        mLampManager = LampManager.getInstance(context);
    }

    public static V2DeviceController getInstance(Context context) { // 获取单例对象

        if (mInstance == null) { // 再次判空，提升性能
            synchronized (V2DeviceController.class) { // 只有第一次调用时才进入等候队列执行
                if (mInstance == null) { // 进行最后一次判空,防止多线程出现多个对象实例
                    mInstance = new V2DeviceController(context);
                }
            }
        }

        return mInstance;
    }

    @Override
    public void setColor(int bright, int red, int green, int blue) {

        // Below 250, brightness replaces the colour's HSV value (bright divided by
        // LampManager.MAX_BRIGHT_COLORFUL) while hue and saturation are kept. At 250 or more, the
        // RGB is sent unchanged.
        if (bright < 250) {

            int color = Color.rgb(red, green, blue);

            color = getCompoundColor(bright, color);
            red = Color.red(color);
            green = Color.green(color);
            blue = Color.blue(color);

        }

        mLampManager.setColorV2(red, green, blue);

    }

    @Override
    public int[] getCallbackLampColor(int brightness, int red, int green, int blue) {
        return getArgb(red, green, blue);
    }

    // 将RGB阈值分配给A值，用以适配売灯UI
    public static int[] getArgb(int red, int green, int blue) {
        // The first element is the largest channel: red 200, green 100, blue 50 gives {200, 200,
        // 100, 50}.
        int[] lampColors = {Math.max(Math.max(red, green), blue), red, green, blue};

        return lampColors;
    }

    public static int getAlpha(int red, int green, int blue) {
        return Math.max(Math.max(red, green), blue);
    }

    public static int getCompoundColor(int bright, int color) {
        // colorToHSV overwrites these starting values, and only element 2 is replaced afterwards.
        float[] hsv = {0, 0, 1};
        Color.colorToHSV(color, hsv);
        hsv[2] = ((bright + 0.0f) / LampManager.MAX_BRIGHT_COLORFUL);
        return Color.HSVToColor(hsv);

    }

    /**
     * Fixed effect code 5, whatever lamp is connected.
     */
    @Override
    public int getLampEffect_PULSE() {
        return 5;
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
