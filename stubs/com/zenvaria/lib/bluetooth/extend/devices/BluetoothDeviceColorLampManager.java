/*
 * Stand-in for the lamp maker's Bluetooth SDK (the lamp is a device these machines lack): the colour
 * light of the emulated lamp, its effects, the light of its alarms and its sub-lamp groups. A plain
 * emulation, not the maker's protocol: each command sets the lamp's state and each query or
 * registered listener hears it back on the main thread.
 */
package com.zenvaria.lib.bluetooth.extend.devices;

import android.util.SparseArray;

import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceGroupSubInfoEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BluetoothDeviceColorLampManager extends BluetoothDeviceCommonLampManager {

    /** Preset colours of the lamp's palette, {r, g, b}. */
    public static class Color {
        public static final int[] COLOR_2 = {0, 0, 255};
        public static final int[] COLOR_6 = {0, 255, 255};
        public static final int[] COLOR_8 = {128, 0, 255};
        public static final int[] COLOR_10 = {0, 255, 0};
        public static final int[] COLOR_16 = {255, 0, 128};
        public static final int[] COLOR_18 = {255, 128, 0};
    }

    public interface OnBluetoothDeviceColorLampStateChangedListener {
        void onBluetoothDeviceColorLampColor(int brightness, int red, int green, int blue);

        void onBluetoothDeviceColorLampRhythm(int effect);
    }

    public interface OnBluetoothDeviceColorLampSupportFunctionListener {
        void onBluetoothDeviceColorLampTimeOut();

        void onBluetoothDeviceColorLampSupportFunctionStatus(List<Integer> functionStatus);
    }

    public interface OnBluetoothDeviceColorLampAlarmListener {
        void onBluetoothDeviceColorLampAlarm(int index, boolean mute);

        /** type 1 white light, 2 colour light. */
        void onBluetoothDeviceColorLampAlarmColor(int type, int red, int green, int blue, int brightness, int coldWarm);
    }

    public interface OnBluetoothDeviceColorLampGroupChildInfoListener {
        void onBluetoothDeviceColorLampGroupChildInfoListener(List<BluetoothDeviceGroupSubInfoEntity> list);
    }

    /** status 1 main lamp only, 2 the given sub-lamps only, 3 both. */
    public interface OnBluetoothDeviceColorLampGroupControlInfoListener {
        void onBluetoothDeviceColorLampGroupInfoListener(int status, int[] colorLampChilds);
    }

    public interface OnBluetoothDeviceColorLampGroupSub24GInfoListener {
        void onBluetoothDeviceColorLampGroup24GConnectChanged(int status, String macAddress, int colorLampID, String name);

        void onBluetoothDeviceColorLampGroup24GInfo(int type, int status, int[] colorLampChilds);

        void onBluetoothDeviceColorLampGroup24GOfA2DPInfo(int status, int[] colorLampChilds);

        void onBlueoothDeviceColorLampGroup24GName(String macAddress, int colorLampID, String name);
    }

    private static final int GROUP_COUNT = 8;
    /** Slot 1 is the lamp's own group of sub-lamps that no group holds: never free, never named. */
    private static final int FIRST_GROUP = 2;

    private boolean mSupportBrightness;
    private int mBrightness = 255;
    private int mRed = 255;
    private int mGreen;
    private int mBlue;
    private int mEffect;
    private OnBluetoothDeviceColorLampStateChangedListener mStateListener;
    private OnBluetoothDeviceColorLampAlarmListener mAlarmListener;

    /** Alarm index to {type, red, green, blue, brightness, coldWarm, mute}. */
    private final SparseArray<int[]> mAlarmLights = new SparseArray<>();

    /** RF433 group names by slot 2..8, null where the slot holds no group. */
    private final String[] mGroupNames = new String[GROUP_COUNT + 1];
    private int mGroupStatus = 1;
    private int[] mGroupChilds = new int[0];
    private int mPairedSubLamps;
    private OnBluetoothDeviceColorLampGroupChildInfoListener mGroupChildListener;
    private OnBluetoothDeviceColorLampGroupControlInfoListener mGroupControlListener;

    /** The 2.4G sub-lamps in range of a lamp of the C9:77 range, by id 1..2: addresses and names. */
    private static final String[] SUB_LAMP_24G_MACS = {null, "24:0A:C9:77:00:01", "24:0A:C9:77:00:02"};
    private final String[] m24GNames = {null, "", ""};
    private boolean mSupport24G;
    private int m24GStatus = 1;
    private int[] m24GChilds = new int[0];
    private int m24GOfA2DPStatus = 1;
    private int[] m24GOfA2DPChilds = new int[0];
    private OnBluetoothDeviceColorLampGroupSub24GInfoListener m24GListener;

    /** Set by the device manager on connection: lamps of the C9:A range dim their colour light. */
    public void setSupportBrightness(boolean supportBrightness) {
        mSupportBrightness = supportBrightness;
    }

    /** Set by the device manager on connection: lamps of the C9:77 range hold 2.4G sub-lamps. */
    public void setSupport24G(boolean support24G) {
        mSupport24G = support24G;
    }

    public void setOnBluetoothDeviceColorLampStateChangedListener(OnBluetoothDeviceColorLampStateChangedListener listener) {
        mStateListener = listener;
    }

    public void setOnBluetoothDeviceColorLampAlarmListener(OnBluetoothDeviceColorLampAlarmListener listener) {
        mAlarmListener = listener;
    }

    /** Function codes 1 cold/warm white, 2 colour brightness, 3 light-on setting, 4 RF433 groups, 5 2.4G sub-lamps. */
    public void getSupportFunction(final OnBluetoothDeviceColorLampSupportFunctionListener listener) {
        final List<Integer> functions = mSupportBrightness ? Arrays.asList(1, 2, 3, 4) : mSupport24G ? Arrays.asList(1, 3, 5) : Arrays.asList(1, 3, 4);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBluetoothDeviceColorLampSupportFunctionStatus(functions);
            }
        });
    }

    /** Colour light on. */
    public void turnColorOn() {
        changeState(true, true);
    }

    /** Colour with brightness 0..255; a lamp without colour brightness stays at full brightness. */
    public void setColor(int brightness, int red, int green, int blue) {
        changeState(true, true);
        mBrightness = mSupportBrightness ? brightness : 255;
        mRed = red;
        mGreen = green;
        mBlue = blue;
        reportColor();
    }

    public void setColor(int red, int green, int blue) {
        setColor(255, red, green, blue);
    }

    public void setEffect(int effect) {
        mEffect = effect;
        reportRhythm();
    }

    public void getColorStatus() {
        getStatus();
        reportColor();
        reportRhythm();
    }

    public void setAlarmLight(int index, int type, int brightness, int coldWarm, boolean mute, int red, int green, int blue) {
        mAlarmLights.put(index, new int[]{type, red, green, blue, brightness, coldWarm, mute ? 1 : 0});
        final int alarmIndex = index;
        final boolean alarmMute = mute;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAlarmListener != null) {
                    mAlarmListener.onBluetoothDeviceColorLampAlarm(alarmIndex, alarmMute);
                }
            }
        });
    }

    public void getAlarmLight(int index) {
        final int[] light = mAlarmLights.get(index);
        if (light != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mAlarmListener != null) {
                        mAlarmListener.onBluetoothDeviceColorLampAlarmColor(light[0], light[1], light[2], light[3], light[4], light[5]);
                    }
                }
            });
        }
    }

    // ---- RF433 groups ----

    /** Sets (or, with null, clears) the listener that hears the group slots now and after each change. */
    public void getGroupSubRF433CurrentInfo(OnBluetoothDeviceColorLampGroupChildInfoListener listener) {
        mGroupChildListener = listener;
        reportGroups();
    }

    public void getGroupControlColorLampRF433CurrentInfo(OnBluetoothDeviceColorLampGroupControlInfoListener listener) {
        mGroupControlListener = listener;
        reportGroupControl();
    }

    public void setSubRF433ColorLampPaired() {
        mPairedSubLamps++;
    }

    public void addGroupSubColorLampRF433(int id, String name) {
        if (id >= FIRST_GROUP && id <= GROUP_COUNT) {
            mGroupNames[id] = name;
        }
        reportGroups();
    }

    public void updateGroupSubColorLampRF433(int id, int position, String name) {
        if (position >= FIRST_GROUP && position <= GROUP_COUNT && mGroupNames[position] != null) {
            mGroupNames[position] = name;
        }
        reportGroups();
    }

    public void deleteGroupSubColorLampRF433(int id) {
        if (id >= FIRST_GROUP && id <= GROUP_COUNT) {
            mGroupNames[id] = null;
        }
        reportGroups();
    }

    public void deleteAllGroupSubColorLampRF433() {
        Arrays.fill(mGroupNames, null);
        reportGroups();
    }

    /** Sub-lamps leave their groups and follow the main lamp alone. */
    public void resetAllGroupSubColorLampsRF433() {
        mPairedSubLamps = 0;
        deleteAllGroupSubColorLampRF433();
        setGroupMainColorLampRF433();
    }

    public void setGroupMainColorLampRF433() {
        setGroupControl(1, new int[0]);
    }

    public void setGroupMainSubColorLampRF433(int... childs) {
        setGroupControl(3, childs);
    }

    public void setGroupSubColorLampRF433(int... childs) {
        setGroupControl(2, childs);
    }

    private void setGroupControl(int status, int[] childs) {
        mGroupStatus = status;
        mGroupChilds = childs.clone();
        reportGroupControl();
    }

    private void reportGroups() {
        final List<BluetoothDeviceGroupSubInfoEntity> list = new ArrayList<>(GROUP_COUNT);
        for (int i = FIRST_GROUP; i <= GROUP_COUNT; i++) {
            list.add(new BluetoothDeviceGroupSubInfoEntity(i, mGroupNames[i] != null, mGroupNames[i] == null ? "" : mGroupNames[i]));
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGroupChildListener != null) {
                    mGroupChildListener.onBluetoothDeviceColorLampGroupChildInfoListener(list);
                }
            }
        });
    }

    private void reportGroupControl() {
        final int status = mGroupStatus;
        final int[] childs = mGroupChilds.clone();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mGroupControlListener != null) {
                    mGroupControlListener.onBluetoothDeviceColorLampGroupInfoListener(status, childs);
                }
            }
        });
    }

    // ---- 2.4G sub-lamps (only a lamp of the C9:77 range has them) ----

    public void setOnBluetoothDeviceColorLampGroupSub24GInfoListener(OnBluetoothDeviceColorLampGroupSub24GInfoListener listener) {
        m24GListener = listener;
    }

    /** Reports each 2.4G sub-lamp in range as online (status 1). */
    public void getGroupSubColorLamp24GConnection() {
        for (int id = 1; mSupport24G && id < SUB_LAMP_24G_MACS.length; id++) {
            final int colorLampID = id;
            final String name = m24GNames[id];
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (m24GListener != null) {
                        m24GListener.onBluetoothDeviceColorLampGroup24GConnectChanged(1, SUB_LAMP_24G_MACS[colorLampID], colorLampID, name);
                    }
                }
            });
        }
    }

    public void getGroupSubColorLamp24GCurrentInfo() {
        final int status = m24GStatus;
        final int[] childs = m24GChilds.clone();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (m24GListener != null) {
                    m24GListener.onBluetoothDeviceColorLampGroup24GInfo(0, status, childs);
                }
            }
        });
    }

    public void getGroupSubColorLamp24GOfA2DP() {
        final int status = m24GOfA2DPStatus;
        final int[] childs = m24GOfA2DPChilds.clone();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (m24GListener != null) {
                    m24GListener.onBluetoothDeviceColorLampGroup24GOfA2DPInfo(status, childs);
                }
            }
        });
    }

    public void setGroupMainColorLamp24G() {
        set24G(1, new int[0]);
    }

    public void setGroupMainSubColorLamp24G(int... childs) {
        set24G(3, childs);
    }

    public void setGroupSubColorLamp24G(int... childs) {
        set24G(2, childs);
    }

    public void setGroupMainColorLamp24GOfA2DP() {
        set24GOfA2DP(1, new int[0]);
    }

    public void setGroupMainSubColorLamp24GOfA2DP(int... childs) {
        set24GOfA2DP(3, childs);
    }

    public void setGroupSubColorLamp24GOfA2DP(int... childs) {
        set24GOfA2DP(2, childs);
    }

    public void updateGroupSubColorLamp24G(final String macAddress, final int colorLampID, final String name) {
        if (mSupport24G && colorLampID >= 1 && colorLampID < m24GNames.length) {
            m24GNames[colorLampID] = name;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (m24GListener != null) {
                    m24GListener.onBlueoothDeviceColorLampGroup24GName(macAddress, colorLampID, name);
                }
            }
        });
    }

    private void set24G(int status, int[] childs) {
        m24GStatus = status;
        m24GChilds = childs.clone();
        getGroupSubColorLamp24GCurrentInfo();
    }

    private void set24GOfA2DP(int status, int[] childs) {
        m24GOfA2DPStatus = status;
        m24GOfA2DPChilds = childs.clone();
        getGroupSubColorLamp24GOfA2DP();
    }

    private void reportColor() {
        final int brightness = mBrightness;
        final int red = mRed;
        final int green = mGreen;
        final int blue = mBlue;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStateListener != null) {
                    mStateListener.onBluetoothDeviceColorLampColor(brightness, red, green, blue);
                }
            }
        });
    }

    private void reportRhythm() {
        final int effect = mEffect;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mStateListener != null) {
                    mStateListener.onBluetoothDeviceColorLampRhythm(effect);
                }
            }
        });
    }
}
