/*
 * Singleton facade between the UI and LampManager. Most commands are dropped until
 * setEnableSendCommand(true) is called. Color commands go to the V2 or V3 controller depending on
 * whether the lamp reports brightness support, while turnColorOn, turnCommonOn and the pulse
 * effect id go to the controller chosen by setLampType. UI listeners are wrapped so that color and
 * rhythm callbacks are translated before they reach them, and each wrapper is stored under the
 * caller's hash code so it can be removed later.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt;

import android.content.Context;
import android.util.SparseArray;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager.LampListener;

/**
 * 彩灯设备适配管理类
 */
public class LampAdapterManager {
    /**
     * Created lazily by getInstance; later calls ignore their context argument.
     */
    private static LampAdapterManager mInstance;
    /**
     * Checked by each command method; until it is set, those commands are silently discarded,
     * while status queries and isConnected are sent or answered regardless.
     */
    private boolean mEnableSendCommand = false;

    private LampManager mLampManager;

    /**
     * Maps each caller listener's hashCode to the wrapper registered with LampManager, so removal
     * needs the same object or one with an equal hash code.
     */
    private SparseArray<LampListener> lampListeners = new SparseArray<>();

    /**
     * Replaced only by setLampType; the constructor makes it the V2 controller.
     */
    private IDeviceController mDeviceController;

    /**
     * Static so that isV3LampType and isV2LampType can read it without an instance; it starts at
     * 0, so the constructor's setLampType(1) always counts as a change.
     */
    private static int mLampType;

    private Context mContext;

    public static String sConnectedLampMAC;

    /**
     * Swaps the controller only when the type actually changes; any value of 16 or more selects
     * V3, and anything lower, including unknown types, selects V2.
     */
    public void setLampType(int lampType) {
        if (mLampType != lampType) {
            mLampType = lampType;
            if (mLampType >= V3_LAMP_TYPE) {
                mDeviceController = V3DeviceController.getInstance(mContext);
            } else {
                mDeviceController = V2DeviceController.getInstance(mContext);
            }
        }
    }

    public static boolean isV3LampType() {
        return mLampType >= V3_LAMP_TYPE;
    }

    /**
     * Unlike isV3LampType this is an exact match, so types 2 through 15 count as neither V2 nor V3
     * here.
     */
    public static boolean isV2LampType() {
        return mLampType == V2_LAMP_TYPE;
    }

    // 设置彩灯冷暖白的亮度
    public void setColdAndWarmWhite(int progress) {
        if (mEnableSendCommand) {
            mLampManager.setColdAndWarmWhite(progress);
        }
    }

    /**
     * 设置颜色
     *
     * @param brightness 亮度
     */
    public void setColor(int brightness, int red, int green, int blue) {
        if (mEnableSendCommand) {
            // The controller follows the lamp's brightness support, not mLampType, so this can use
            // a different controller than turnColorOn does.
            if (!mLampManager.isSupportLightBrightness())
                V2DeviceController.getInstance(mContext).setColor(brightness, red, green, blue);
            else
                V3DeviceController.getInstance(mContext).setColor(brightness, red, green, blue);
        }
    }

    public void setColorV2(int red, int green, int blue) {
        if (mEnableSendCommand) {
            mLampManager.setColorV2(red, green, blue);
        }
    }

    /**
     * 设置亮度
     */
    public void setBrightness(int progress) {
        if (mEnableSendCommand)
            mLampManager.setBrightness(progress);
    }

    public void setLampEffect(int id) {
        // 效果5按当前设备换算成对应的PULSE效果
        if (id == 5) {
            // The translated id comes from mDeviceController, so it depends on the last
            // setLampType call.
            id = getLampEffect_PULSE();
        }
        if (mEnableSendCommand)
            mLampManager.setLampEffect(id);
    }

    public boolean isConnected() {
        return mLampManager.isConnected();
    }

    public void lampOff() {
        if (mEnableSendCommand)
            mLampManager.lampOff();
    }

    public void lampOn() {
        if (mEnableSendCommand)
            mLampManager.lampOn();
    }

    public void turnColorOn() {
        if (mEnableSendCommand)
            mDeviceController.turnColorOn();
    }

    public void turnCommonOn() {
        if (mEnableSendCommand)
            mDeviceController.turnCommonOn();
    }

    public void LampOnorOff() {
        if (mEnableSendCommand)
            mLampManager.LampOnorOff();
    }

    public boolean isSupportLightBrightness() {
        return mLampManager.isSupportLightBrightness();
    }

    /**
     * Status queries are not gated by mEnableSendCommand, unlike the commands above.
     */
    public void getCommonStatus() {
        mLampManager.getCommonStatus();
    }

    public void getColdAndWarmWhite() {
        mLampManager.getColdAndWarmWhite();
    }

    public void getColorStatus() {
        mLampManager.getColorStatus();
    }

    public void getSupportColdAndWarmWhiteStatus() {
        mLampManager.getSupportColdAndWarmWhiteStatus();
    }

    /**
     * Thresholds read by setLampType and the isV*LampType checks; LampTypeManager returns one of
     * these two values for a MAC address.
     */
    public static final int V2_LAMP_TYPE = 1;
    public static final int V3_LAMP_TYPE = 16;
    //默认设置为v2版本
    public static final int DEFAULT_LAMP_TYPE = V2_LAMP_TYPE;

    public int getLampEffect_PULSE() {
        return mDeviceController.getLampEffect_PULSE();
    }

    public boolean isSupportRF433() {
        return mLampManager.isSupportFunction(ISupportFunction.GROUPSUBRF433);
    }

    /**
     * 是否支持2.4G
     */
    public boolean isSupport24G() {
        return mLampManager.isSupportFunction(ISupportFunction.GROUPSUB24G);
    }

    /**
     * LampManager is initialised and asked for color status before the lamp type is set;
     * setLampType then installs the V2 controller because mLampType is still 0.
     */
    private LampAdapterManager(Context context) {
        mLampManager = LampManager.getInstance(context);
        mLampManager.init();
        mLampManager.getColorStatus();
        setLampType(DEFAULT_LAMP_TYPE);
    }

    /***
     * 设置可用发送命令
     */
    public void setEnableSendCommand(boolean enable) {
        this.mEnableSendCommand = enable;
    }

    /**
     * Looks the wrapper up by hash code; for a listener that was never added, get returns null and
     * that null is passed to LampManager.
     */
    public void removeOnBluetoothDeviceLampListener(LampListener lampListener) {
        if (lampListener != null) {
            mLampManager.removeOnBluetoothDeviceLampListener(lampListeners.get(lampListener.hashCode()));
            lampListeners.remove(lampListener.hashCode());
        }
    }

    public void addOnBluetoothDeviceLampListener(final LampListener lampListener) {
        if (lampListener != null) {
            // The wrapper forwards each callback to the caller's listener, converting only the
            // rhythm state and the color values on the way.
            LampManager.LampListener mLampListener = new LampManager.LampListener() {
                @Override
                public void onLampStateInqiryBackChange(boolean isConnected, boolean isPowerOn) {
                    lampListener.onLampStateInqiryBackChange(isConnected, isPowerOn);
                }

                @Override
                public void onLampStateFeedBackChange(boolean isConnected, boolean isPowerOn) {
                    lampListener.onLampStateFeedBackChange(isConnected, isPowerOn);
                }

                @Override
                public void onLampRhythmChange(int state) {
                    // 1和11统一转换成5
                    if (state == 1 || state == 11) state = 5;
                    lampListener.onLampRhythmChange(state);
                }

                @Override
                public void onLampColor(int brightness, int red, int green, int blue) {
                    int[] value;
                    // Raw color is converted by the same V2/V3 choice that setColor uses, and the
                    // returned array is read as brightness, red, green and blue in that order.
                    if (!mLampManager.isSupportLightBrightness())
                        value = V2DeviceController.getInstance(mContext).getCallbackLampColor(brightness, red, green, blue);
                    else
                        value = V3DeviceController.getInstance(mContext).getCallbackLampColor(brightness, red, green, blue);
                    lampListener.onLampColor(value[0], value[1], value[2], value[3]);
                }

                @Override
                public void onLampBrightness(int brightness) {
                    lampListener.onLampBrightness(brightness);
                }

                @Override
                public void OnLampSeekBarNum(int num) {
                    lampListener.OnLampSeekBarNum(num);
                }

                @Override
                public void LampSupportColdAndWhite(boolean isSupport) {
                    lampListener.LampSupportColdAndWhite(isSupport);
                }
            };
            mLampManager.addOnBluetoothDeviceLampListener(mLampListener);
            // Stored under the original listener's hashCode so that
            // removeOnBluetoothDeviceLampListener can find this wrapper again.
            lampListeners.put(lampListener.hashCode(), mLampListener);
        }
    }

    /**
     * The first caller's context is the one passed to LampManager.getInstance.
     */
    public static LampAdapterManager getInstance(Context context) {
        if (null == mInstance) {
            mInstance = new LampAdapterManager(context);
        }
        return mInstance;
    }
}
