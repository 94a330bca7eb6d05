/*
 * Keeps one shared record of the 2.4G sub lamps and their switch selections, fed by callbacks from
 * LampManager. The first getInstance registers it as LampManager's 2.4G listener; refreshGroup
 * retries that registration when it failed and asks the device for the connected lamps,
 * immediately or after a delay. Connect and name callbacks edit a lamp list whose entries are
 * matched by colorLampID alone. The 2.4G and A2DP callbacks rebuild nine-slot selection arrays,
 * where slot 0 is set by status 1 or 3 and slots 1 to 8 by the listed IDs. Every change is pushed
 * to each registered Lamp24GCallback with the live list and array.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceColorLampManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Lamp24GManager implements BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampGroupSub24GInfoListener {
    private static final String TAG = Lamp24GManager.class.getSimpleName();
    /**
     * Status values compared against the first argument of the connect callback; online adds a
     * lamp, any other value removes it.
     */
    public static final int DEVICE_ONLINE = 1;
    public static final int DEVICE_OFFLINE = 2;
    /**
     * Created on the first getInstance call; the context passed to later calls is ignored.
     */
    private static Lamp24GManager mInstance;

    private LampManager mLampManager;
    //灯列表
    private final List<Lamp24GBean> mLampList = new ArrayList<Lamp24GBean>(8);
    //24G选择
    private boolean[] mSelected24G = new boolean[9];
    //a2dp选择
    private boolean[] mSelectedA2DP = new boolean[9];
    /**
     * Records whether LampManager accepted this object as listener; refreshGroup retries while
     * false, and clearData resets it so the next refresh registers again.
     */
    private boolean mSetListenerSuccess = false;
    private List<Lamp24GCallback> mLamp24gCallbacks = new ArrayList<Lamp24GCallback>();
    private Lamp24GManager(Context context) {
        Log.v(TAG, "Lamp24GManager()");
        mLampManager = LampManager.getInstance(context);
        mSetListenerSuccess = mLampManager.setOnBluetoothDeviceColorLampGroupSub24GInfoListener(this);
    }

    public static Lamp24GManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Lamp24GManager(context);
        }
        return mInstance;
    }

    /**
     * 刷新24G列表
     */
    public void refreshGroup(int delay) {
        Log.v(TAG, "refreshGroup() delayMillis = " + delay + "   mSetListenerSuccess = " + mSetListenerSuccess);
        if (!mSetListenerSuccess) {
            mSetListenerSuccess = mLampManager.setOnBluetoothDeviceColorLampGroupSub24GInfoListener(this);
        }
        // A zero delay requests at once; otherwise the no-argument Handler posts to the calling
        // thread's Looper, so a non-zero delay must be requested from a thread that has one.
        if (delay == 0) {
            mLampManager.getGroupSubColorLamp24GConnection();
        }
        else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLampManager.getGroupSubColorLamp24GConnection();
                }
            }, delay);
        }
    }

    /**
     * 获取已连接的24G设备列表
     */
    public void get24GConnection(Lamp24GCallback callback) {
        // Same as refreshGroup(0); results arrive later through the registered callbacks.
        refreshGroup(0);
    }

    /**
     * 获取24G设置信息
     */
    public void get24GCurrentInfo() {
        mLampManager.getGroupSubColorLamp24GCurrentInfo();
    }

    /**
     * 获取24G设备列表
     */
    public List<Lamp24GBean> getLamp24GList() {
        // Returns the live list, so callers see later changes and any edits they make change this
        // manager's state.
        return mLampList;
    }

    /**
     * 24G设备状态改变
     * @param status
     * @param macAddress
     * @param colorLampID
     * @param name
     */
    @Override
    public void onBluetoothDeviceColorLampGroup24GConnectChanged(int status, String macAddress, int colorLampID, String name) {
        // Because equality uses colorLampID only, an ID already in the list keeps its old entry,
        // address and name; an offline event removes the entry with that ID whatever its address.
        Lamp24GBean bean = new Lamp24GBean(status, macAddress, colorLampID, name);
        Log.v(TAG, "24GConnectChanged bean = " + bean.toString());
        if (bean.status == DEVICE_ONLINE) {
            if (!mLampList.contains(bean)) {
                mLampList.add(bean);
            }
        }
        else {
            mLampList.remove(bean);
        }
        notifyRefreshView();
    }

    /**
     * 关于24G开关信息回调
     * @param type
     * @param status
     * @param colorLampChilds
     */
    @Override
    public void onBluetoothDeviceColorLampGroup24GInfo(int type, int status, int[] colorLampChilds) {
        Log.v(TAG, "onBluetoothDeviceColorLampGroup24GInfo status = " + status + "   childs = " + Arrays.toString(colorLampChilds));
        // A fresh array replaces the old one each time: status 1 sets slot 0, status 2 sets the
        // listed IDs, status 3 does both, and any other status leaves all false. Example: status 3
        // with [2,5] gives true at slots 0, 2 and 5. Each ID must be 0 to 8.
        boolean[] selected24G = new boolean[9];
        if (status == 1) {
            selected24G[0] = true;
        }
        else if (status == 2) {
            for (int i = 0; i < colorLampChilds.length; i++) {
                selected24G[colorLampChilds[i]] = true;
            }
        }
        else if (status == 3) {
            selected24G[0] = true;
            for (int i = 0; i < colorLampChilds.length; i++) {
                selected24G[colorLampChilds[i]] = true;
            }
        }

        // The field takes the new array, so arrays handed out earlier keep the old selection.
        mSelected24G = selected24G;
        notify24GChange();
    }

    /**
     * 关于A2DP开关信息回调
     * @param status
     * @param colorLampChilds
     */
    @Override
    public void onBluetoothDeviceColorLampGroup24GOfA2DPInfo(int status, int[] colorLampChilds) {
        Log.v(TAG, "onBluetoothDeviceColorLampGroup24GOfA2DPInfo status = " + status + "   childs = " + Arrays.toString(colorLampChilds));
        // Same status rules as the 2.4G callback, applied to the A2DP selection.
        boolean[] selectedA2DP = new boolean[9];
        if (status == 1) {
            selectedA2DP[0] = true;
        }
        else if (status == 2) {
            for (int i = 0; i < colorLampChilds.length; i++) {
                selectedA2DP[colorLampChilds[i]] = true;
            }
        }
        else if (status == 3) {
            selectedA2DP[0] = true;
            for (int i = 0; i < colorLampChilds.length; i++) {
                selectedA2DP[colorLampChilds[i]] = true;
            }
        }

        mSelectedA2DP = selectedA2DP;
        notifyA2DPChange();
    }

    /**
     * 24G名称回调
     * @param macAddress
     * @param colorLampID
     * @param name
     */
    @Override
    public void onBlueoothDeviceColorLampGroup24GName(String macAddress, int colorLampID, String name) {
        // A name update replaces the whole entry for a known ID and marks it online; an unknown ID
        // is ignored, but callbacks are still notified.
        Lamp24GBean bean = new Lamp24GBean(DEVICE_ONLINE, macAddress, colorLampID, name);
        Log.v(TAG, "onBlueoothDeviceColorLampGroup24GName bean = " + bean.toString());
        int index = mLampList.indexOf(bean);
        if (index != -1) {
            mLampList.set(index, bean);
        }
        notifyRefreshView();
    }

    /**
     * 添加24G灯回调
     * @param callback
     */
    public void addLamp24GCallback(Lamp24GCallback callback) {
        if (callback != null) {
            // Null is ignored, and duplicates are not checked, so a callback added twice is
            // notified twice.
            mLamp24gCallbacks.add(callback);
        }
    }
    
    /**
     * 移除24G灯回调
     * @param callback
     */
    public void removeLamp24GCallback(Lamp24GCallback callback) {
        mLamp24gCallbacks.remove(callback);
        Log.v(TAG, "removeLamp24GCallback() size = " + mLamp24gCallbacks.size());
    }

    private void notifyRefreshView() {
        // Adding or removing callbacks from inside a notification would make this for-each loop
        // throw ConcurrentModificationException.
        for (Lamp24GCallback lamp24GCallback : mLamp24gCallbacks) {
            lamp24GCallback.onRefreshView(mLampList);
        }
    }

    private void notify24GChange() {
        for (Lamp24GCallback lamp24GCallback : mLamp24gCallbacks) {
            lamp24GCallback.on24GSelectChange(mLampList, mSelected24G);
        }
    }

    private void notifyA2DPChange() {
        for (Lamp24GCallback lamp24GCallback : mLamp24gCallbacks) {
            lamp24GCallback.onA2DPSelectChange(mLampList, mSelectedA2DP);
        }
    }

    public boolean[] getSelected24G() {
        return mSelected24G;
    }

    public void setSelected24G(boolean[] mSelected24G) {
        // Stores the caller's array by reference, not a copy.
        this.mSelected24G = mSelected24G;
    }

    public boolean[] getSelectedA2DP() {
        return mSelectedA2DP;
    }

    public void setSelectedA2DP(boolean[] mSelectedA2DP) {
        this.mSelectedA2DP = mSelectedA2DP;
    }

    /**
     * Empties the lamp list and clears the 2.4G selection; the A2DP selection is left as it is,
     * and only the refresh notification is sent.
     */
    public void clearData() {
        if (mLampList != null) {
            mLampList.clear();
        }
        
        // Clears the current array in place, so anyone holding it from getSelected24G sees the
        // cleared values too.
        for (int i = 0; i < mSelected24G.length; i++) {
            mSelected24G[i] = false;
        }
        mSetListenerSuccess = false;
        notifyRefreshView();
    }

    /**
     * Mutable record of one 2.4G lamp; its identity for list lookups is colorLampID alone.
     */
    public static class Lamp24GBean {
        public int status;
        public String macAddress;
        public int colorLampID;
        public String name;

        public Lamp24GBean() {
        }

        public Lamp24GBean(int status, String macAddress, int colorLampID, String name) {
            this.status = status;
            this.macAddress = macAddress;
            this.colorLampID = colorLampID;
            this.name = name;
        }

        @Override
        public String toString() {
            return "Lamp24GBean [status=" + status + ", macAddress=" + macAddress + ", colorLampID=" + colorLampID
                    + ", name=" + name + "]";
        }

        @Override
        public int hashCode() {
            // Depends only on colorLampID to stay consistent with equals. Example: ID 3 gives 31 +
            // 3 = 34.
            final int prime = 31;
            int result = 1;
            result = prime * result + colorLampID;
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            boolean isEquals;
            if (this == obj) {
                isEquals = true;
            }
            else if (obj == null) {
                isEquals = false;
            }
            else if (getClass() != obj.getClass()) {
                isEquals = false;
            }
            else {
                // Two beans of the same class are equal when their IDs match, even if status,
                // address or name differ.
                Lamp24GBean other = (Lamp24GBean) obj;
                if (colorLampID != other.colorLampID) {
                    isEquals = false;
                } else {
                    isEquals = true;
                }
            }
            return isEquals;
        }


    }

    /**
     * Receives list refreshes and selection changes. All three methods get the manager's live
     * list, and the selection methods also get its current array.
     */
    public interface Lamp24GCallback {
        /**
         * 刷新界面
         * @param mLampList
         */
        void onRefreshView(List<Lamp24GBean> mLampList);

        /**
         * 24G事件回调
         * @param list
         * @param selected
         */
        void on24GSelectChange(List<Lamp24GBean> list, boolean[] selected);

        /**
         * A2DP事件回调
         * @param list
         * @param selected
         */
        void onA2DPSelectChange(List<Lamp24GBean> list, boolean[] selected);
    }
}
