/*
 * Builds the list of numeric function codes a connected lamp supports and reports it to one
 * SupportFunctionListener. getSupportFunction resets the state and sends three asynchronous
 * queries, and the replies are merged into one deduplicated list. Colour-lamp codes are shifted by
 * 0x20 and device-level codes by 0x30, while base codes from the device manager keep their value.
 * Setup finishes when the colour-lamp reply arrives within 4000 ms, or when its timeout fires
 * without one. At that point base codes 0 to 18 are merged, the list is filtered by the
 * SupportDevice profile whose MAC prefix best matches the stored address, and the listener is
 * told. Access goes through a lazily created singleton, and the list-merging methods are
 * synchronized on it while reads are not.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt;

import android.util.Log;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampStateManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceColorLampManager;
import com.zenvaria.lib.bluetooth.extend.devices.BluetoothDeviceCommonLampManager;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * <PRE>
 * 支持功能的管理类,查询灯具支持的功能，并按设备的mac地址段进行调整
 * </PRE>
 */
public class SupportFunctionManager implements BluetoothDeviceColorLampManager.OnBluetoothDeviceColorLampSupportFunctionListener, BluetoothDeviceCommonLampManager.OnBluetoothDeviceCommonLampGlobalUIChangedListener, ISupportFunction, BluetoothDeviceManager.OnBluetoothDeviceSupportFunctionListener, BluetoothDeviceManager.OnBluetoothDeviceSupportEQTypeListener {

    private final static String TAG = SupportFunctionManager.class.getSimpleName();

    /**
     * Accumulated codes in HashSet iteration order, not arrival order. getFunctionSetup3 replaces
     * this reference with a new list, so anyone holding the old object, such as a listener, keeps
     * the earlier list.
     */
    private List<Integer> supportFunctions; // 支持的功能列表
    private BluetoothDeviceManager mBluetoothDeviceManager;
    private String mMACAddress;

    /**
     * Cleaned prefix characters for each entry of macDefaultDevice, index for index. Both lists
     * are built together on first use in getMACAddressSupport.
     */
    private List<char[]> macDefaultAddress;
    private List<SupportDevice> macDefaultDevice;

    private SupportFunctionManager() {
        supportFunctions = new ArrayList<Integer>();
    }

    // 彩光支持功能的查询是否超时
    private boolean isOuttime = true;
    /**
     * Recomputed from code 34 on every notifySupportFunctionChange, and reset to false when a new
     * query starts.
     */
    private boolean isSupportLightBrightness = false;

    /**
     * Fired when the colour-lamp support query gets no answer. Clearing the request time pushes
     * any late status reply outside the 4000 ms window. isOuttime is still true only if no in-time
     * reply was handled, so setup never runs through both paths.
     */
    @Override
    public void onBluetoothDeviceColorLampTimeOut() {
        Log.i(TAG, "onBluetoothDeviceColorLampTimeOut()");
        mRequestSupportTime = 0;
        if (isOuttime) {
            getFunctionSetup2();
            getFunctionSetup3(true);
        }
    }

    private long mRequestSupportTime = 0;

    @Override
    public void onBluetoothDeviceColorLampSupportFunctionStatus(List<Integer> functionStatus) {

        Log.i(TAG, "onBluetoothDeviceColorLampSupportFunctionStatus() functionStatus = " + functionStatus.toString());

        // Replies arriving more than SUPPORT_OUT_TIME after the request are dropped, and so is any
        // reply after the timeout has reset the start time to 0. In that case the timeout
        // completes setup without colour-lamp codes.
        if ((System.currentTimeMillis() - mRequestSupportTime) < SUPPORT_OUT_TIME) { // 在有效时间内，暂时为4s

            isOuttime = false;

            // Example: a reply of [2, 4] is stored as 34 and 36, the codes that
            // isSupportLightBrightness and isSupportGroup later look up.
            addSupportFunctions(functionStatus, 0x20); // 增加到新的端口
            getFunctionSetup2();
            getFunctionSetup3(true);

        }

    }

    /**
     * Answer to the request sent from getSupportColdAndWarmWhiteStatus. A positive answer adds
     * code 33 with no offset and notifies the whole list. The boolean callback fires either way.
     */
    @Override
    public void onBluetoothDeviceCommonLampSupportColdAndWarmWhite(boolean isSupport) {

        Log.i(TAG, "onBluetoothDeviceCommonLampSupportColdAndWarmWhite() isSupport = " + isSupport);

        LampStateManager.getInstance().setSupportColdAndWhite(isSupport);
        if (isSupport) {
            List<Integer> coldWarmList = new ArrayList<>();
            coldWarmList.add(33);
            addSupportFunctions(coldWarmList, 0); // 增加到新的端口
            notifySupportFunctionChange(supportFunctions);
        }

        notifySupportColdWarmWhite(isSupport);

    }

    // 设备支持功能是否超时
    private boolean isOuttimeDevice = true;
    /**
     * Set by getFunctionSetup2 from how many of base codes 0 to 18 the device manager reports, and
     * cleared when a new query starts.
     */
    private boolean isValidFunctionInterface = false;

    /**
     * Device-level codes are shifted by 0x30, so code 1 becomes 49. This path does not notify the
     * listener, so these codes only surface with the next notification.
     */
    @Override
    public void onBluetoothDeviceSupportFunctionStatus(List<Integer> list) {
        Log.i(TAG, "onBluetoothDeviceSupportFunctionStatus() list = " + list.toString());
        isOuttimeDevice = false;
        addSupportFunctions(list, 0x30);
    }

    /**
     * Fallback for when the device-level list never arrived: if the device manager reports base
     * code 17, code 0x31 is added as is. Nothing is added if the list did arrive, and the listener
     * is not notified here.
     */
    @Override
    public void onBluetoothDeviceSupportFunctionTimeOut() {
        Log.i(TAG, "onBluetoothDeviceSupportFunctionTimeOut()");

        if (isOuttimeDevice) {
            if (mBluetoothDeviceManager != null) {
                boolean isSupportDeviceRename = mBluetoothDeviceManager.isSupport(17);
                if (isSupportDeviceRename) { // 可以支持设备重命名
                    addSupportFunction(0x31);
                }
            }
        }

    }

    private int mModeEQType = 0x01;

    /**
     * Stores the EQ type, which getEqModeType returns, and forwards it through
     * onSupportEQModeChange.
     */
    @Override
    public void onBluetoothDeviceSupportEQType(int modeEQType) {
        Log.i(TAG, "onBluetoothDeviceSupportEQType() modeEQType = " + modeEQType);
        mModeEQType = modeEQType;
        notifySupportColdWarmWhite(modeEQType);

    }


    // 查询设备支持的功能
    public void getSupportFunction(BluetoothDeviceManager deviceManager, String macAddress) {
        // The manager is stored even when null, while a null MAC leaves the previous address in
        // place for the MAC filter. With a non-null manager, all derived state is reset and the
        // list cleared before any request goes out, so codes from a previous lamp do not enter the
        // new merge.
        this.mBluetoothDeviceManager = deviceManager;
        if (macAddress != null) {
            this.mMACAddress = macAddress.toUpperCase(Locale.getDefault());
        }

        if (deviceManager != null) {

            isSupportLightBrightness = false;
            isValidFunctionInterface = false;
            mModeEQType = 0x01;

            supportFunctions.clear();


            BluetoothDeviceColorLampManager btDclManager = deviceManager.getBluetoothDeviceColorLampManager();
            if (btDclManager != null) {
                btDclManager.getSupportFunction(this);
                // Stamped right after the colour-lamp request. The status callback measures its
                // 4000 ms window from here, and isOuttime arms the timeout fallback.
                mRequestSupportTime = System.currentTimeMillis(); // 请求的开始时间
                isOuttime = true;
            }
            deviceManager.getSupportFunction(this);
            isOuttimeDevice = true;
            // Blocks the calling thread for 300 ms between the support-function request and the EQ
            // type request.
            sleep(300);
            deviceManager.getSupportEQType(this);

        }

    }

    private void sleep(int time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear search of the current list. Codes are compared as stored, so colour-lamp and
     * device-level codes must be asked for with their 0x20 or 0x30 offset included.
     */
    public boolean isSupport(int supportFunction) {
        boolean existFunction = hasFunction(supportFunction, supportFunctions);
        Log.v(TAG, "isSupport() supportFunctions = " + supportFunctions.toString() + "   supportFunction = " + supportFunction + "   existFunction = " + existFunction);
        return existFunction;
    }

    /**
     * Static check that does not create the singleton. Returns false if getInstance was never
     * called or the list is empty, and true if code 36 or 37 is present.
     */
    public static boolean isSupportGroup() {
        if (mInstance != null) { // 先由设备检测
            if (mInstance.supportFunctions != null && mInstance.supportFunctions.size() > 0) {
                for (int function : mInstance.supportFunctions) {
                    if (function == 36 || function == 37) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 是否支持正确的功能接口，需要获取设备的支持功能
     */
    public boolean isValidFunctionInterface() {
        return isValidFunctionInterface;
    }

    public boolean isSupportLightBrightness() {
        return isSupportLightBrightness;
    }

    /**
     * Registers this object as the common-lamp listener before asking, so the answer arrives
     * through onBluetoothDeviceCommonLampSupportColdAndWarmWhite. Does nothing while no manager or
     * common-lamp manager is available.
     */
    private void getSupportColdAndWarmWhiteStatus() {
        if (mBluetoothDeviceManager != null) {
            BluetoothDeviceCommonLampManager commonLampManager = mBluetoothDeviceManager.getBluetoothDeviceCommonLampManager();
            if (commonLampManager != null) {
                commonLampManager.setOnBluetoothDeviceCommonLampGlobalUIChangedListener(this);
                commonLampManager.getSupportColdAndWarmWhiteStatus();
            }
        }
    }

    /**
     * Second setup step, run after the colour-lamp reply or its timeout. Code 1 is looked up
     * before this step merges its base codes, so it only matches codes merged earlier. Otherwise
     * the separate cold/warm query is sent.
     */
    private void getFunctionSetup2() {

        // 双色温判断
        boolean isSupportColdWhite = isSupport(1); // 冷色功能是否支持
        if (isSupportColdWhite) { // 标准功能
            notifySupportColdWarmWhite(true);
        } else {
            getSupportColdAndWarmWhiteStatus(); // 查询是否支持新功能, 调节双色温的透明度控制接口
        }

        // 获取设备默认一些功能
        List<Integer> orginFunctions = new ArrayList<>();
        if (mBluetoothDeviceManager != null) {
            // Probes base codes 0 through 18 inclusive, 19 indices in all.
            for (int index = 0; index <= 18; index++) {
                if (mBluetoothDeviceManager.isSupport(index)) {
                    orginFunctions.add(index);
                }
            }

            // False exactly when 18 of those 19 indices report support. Any other count, including
            // all 19 or none, sets it true. It is left unchanged when no manager is stored.
            isValidFunctionInterface = !(orginFunctions.size() == 18);

        }

        Log.i(TAG, "getFunctionSetup2() orginFunctions = " + orginFunctions.toString() + "   size = " + orginFunctions.size());

        // 添加到指定的端口
        addSupportFunctions(orginFunctions, 0);
    }

    // 查询后续的功能
    private synchronized void getFunctionSetup3(boolean isNotify) {

        // 对mac的支持功能的过滤
        int[] supportFunctionArrs = getMACAddressSupport(mMACAddress, parseIntArrays(supportFunctions));
        // The MAC filter returns a new array, so the field gets a fresh ArrayList rather than
        // being edited in place.
        supportFunctions = parseIntegerList(supportFunctionArrs);

        notifySupportFunctionChange(supportFunctions); // 通知外部更新
    }

    /////////////////////////////////////////////////

    private SupportFunctionListener mSupportFunctionListener;

    public void setSupportFunctionListener(SupportFunctionListener supportFunctionListener) {
        this.mSupportFunctionListener = supportFunctionListener;
    }

    /**
     * Refreshes isSupportLightBrightness from code 34 before the callback, so the flag is current
     * while the listener runs. The listener receives the internal list object itself.
     */
    private void notifySupportFunctionChange(List<Integer> functions) {
        // 支持彩光功能
        isSupportLightBrightness = isSupport(34);

        if (mSupportFunctionListener != null) {
            mSupportFunctionListener.onSupportFunctionChange(functions);
        }
    }

    private void notifySupportColdWarmWhite(boolean isSupport) {
        if (mSupportFunctionListener != null) {
            mSupportFunctionListener.onSupportColdAndWarmWhiteChange(isSupport);
        }
    }

    private void notifySupportColdWarmWhite(int eqModeType) {
        if (mSupportFunctionListener != null) {
            mSupportFunctionListener.onSupportEQModeChange(eqModeType);
        }
    }

    /////////////////////////////////////////////////

    private static final int SUPPORT_OUT_TIME = 4000;

    /**
     * Builds the MAC prefix profiles, and their order matters. getMaxIndex keeps the first of
     * equal match counts, so the plain C9 profile at index 0 wins ties and is the fallback when no
     * prefix matches. The C9:7, C9:91 and C9:8 profiles all remove code 5, and C9:8 also adds
     * 0x31.
     */
    private void initMacDefaultDevice() {
        // 兼容老的设备，同时判断原厂和三方的不同
        macDefaultDevice = new ArrayList<>();
        SupportDevice defaultDevice = new SupportDevice("C9");
        SupportDevice orginDevice = new SupportDevice("C9:7").addNonsupportFunction(5);
        SupportDevice haotianDevice = new SupportDevice("C9:91").addNonsupportFunction(5);
        SupportDevice elvilioDevice = new SupportDevice("C9:8").addNonsupportFunction(5).addSupportFunction(0x31);

        macDefaultDevice.add(defaultDevice);
        macDefaultDevice.add(elvilioDevice);
        macDefaultDevice.add(orginDevice);
        macDefaultDevice.add(haotianDevice);

    }

    // 获取mac地址之间的地址段兼容关系
    private int[] getMACAddressSupport(String macAddress, int[] funcitonss) {

        // One-time lazy setup. initDefaultAddress reads macDefaultDevice, so it must run second.
        if (macDefaultDevice == null) {
            initMacDefaultDevice(); // 初始化mac兼容设备
            initDefaultAddress();// 初始化设备地址段
        }

        int[] supportFunctions;

        // Example for a MAC starting C9:81: the cleaned prefixes C9, C98, C97 and C991 match 2, 3,
        // 2 and 2 leading characters. Index 1, the C9:8 profile, therefore filters the codes.
        if (macAddress != null) {
            char[] macAddressChars = getCleanString(macAddress);

            // 先进行mac地址的比较，然后获取数量
            int[] matchCounts = getMatchCount(macAddressChars, macDefaultAddress);

            // 然后再进行查询
            int maxIndex = getMaxIndex(matchCounts);

            SupportDevice supportDevice = macDefaultDevice.get(maxIndex);

            supportFunctions = supportDevice.getSupportFunctions(funcitonss);

        } else {

            // 默认的设备
            supportFunctions = macDefaultDevice.get(0).getSupportFunctions(funcitonss);

        }


        Log.i(TAG, "getMACAddressSupport() macAddress = " + macAddress + "   funcitonss = " + Arrays.toString(funcitonss) + "   result = " + Arrays.toString(supportFunctions));
        return supportFunctions;
    }

    // 获取数组最大的下角标
    private int getMaxIndex(int[] matchCounts) {
        // Only a strictly larger count moves the index, so ties keep the earliest entry. An empty
        // array gives 0.
        int maxValue = Integer.MIN_VALUE;
        int maxIndex = 0;

        for (int i = 0; i < matchCounts.length; i++) {
            if (matchCounts[i] > maxValue) {
                maxValue = matchCounts[i];
                maxIndex = i;
            }
        }

        return maxIndex;
    }

    // 获取相同的地址个数
    private int[] getMatchCount(char[] macAddressChars, List<char[]> macList) {
        // One count per prefix, in the same order as macDefaultDevice, so the results index
        // straight into it.
        int[] matchArrs = new int[macList.size()];

        int index = 0;
        for (char[] itemChars : macList) {
            matchArrs[index++] = getStartMatchCount(macAddressChars, itemChars);
        }

        return matchArrs;
    }

    /**
     * Counts equal leading characters up to the shorter length. A mismatch on the first character
     * gives 0.
     */
    private int getStartMatchCount(char[] macAddressChars, char[] itemChars) {
        int result;
        int minLength = Math.min(macAddressChars.length, itemChars.length);

        int i = 0;

        for (; i < minLength; i++) {
            if (macAddressChars[i] != itemChars[i]) {
                break;
            }
        }

        result = i;

        return result;
    }

    private void initDefaultAddress() {
        macDefaultAddress = new ArrayList<>();
        for (SupportDevice device : macDefaultDevice) {
            // Uppercased before cleaning because getCleanString keeps only uppercase letters and
            // digits. getMacAddress must not return null here.
            String deviceMac = device.getMacAddress().toUpperCase(Locale.getDefault());
            char[] itemChars = getCleanString(deviceMac);
            macDefaultAddress.add(itemChars);
        }

    }

    // 清除字符串中其它的字符，只保留数字和字母
    private char[] getCleanString(String deviceMac) {
        // Copies characters A–Z and 0–9, in order, to the front of an array as long as the input.
        // Lowercase letters are dropped, which is why callers uppercase first.
        char[] temps = deviceMac.toCharArray();
        char[] itemChars = new char[temps.length];
        int index = 0;
        for (char mac : temps) {
            if ((mac >= 'A' && mac <= 'Z') || (mac >= '0' && mac <= '9')) {
                itemChars[index++] = mac;
            }
        }

        char[] resultChars = new char[index];
        System.arraycopy(itemChars, 0, resultChars, 0, index);

        return itemChars;
    }

    // //////////////////////////////////////////////////////////////

    // 指定支持功能是否存在
    private boolean hasFunction(int supportFunction, List<Integer> intList) {

        // A null or empty list gives false.
        if (intList != null && intList.size() > 0) {
            for (int function : intList) { // 有存在的功能即可
                if (function == supportFunction) {
                    return true;
                }
            }
        }

        return false;
    }
    // 将list正确转换为array
    private int[] parseIntArrays(List<Integer> integerList) {

        // A null list becomes an empty array, and values are unboxed in list order.
        int[] is;

        if (integerList != null) {
            int len = integerList.size();
            is = new int[len];
            for (int i = 0; i < len; i++) {
                is[i] = integerList.get(i).intValue();
            }
        } else {
            is = new int[0];
        }

        return is;
    }

    private List<Integer> parseIntegerList(int[] intArrs) {
        List<Integer> list;
        // A null array gives null rather than an empty list.
        if (intArrs != null) {
            int len = intArrs.length;
            list = new ArrayList<Integer>(len);
            for (int i = 0; i < len; i++) {
                list.add(intArrs[i]);
            }
        } else {
            list = null;
        }

        return list;
    }

    // 添加支持功能到列表(去冗余)，order为 0,0x20,0x30,....
    private synchronized void addSupportFunctions(List<Integer> functionList, int interval) {
        // A null or empty input changes nothing. Each new code is shifted by interval and merged
        // with the existing codes through a HashSet, so duplicates collapse and the list is
        // refilled in set order. Example: existing [1] plus [1, 2] at 0x20 gives 1, 33 and 34.
        if (functionList != null && functionList.size() > 0) {
            HashSet<Integer> tempSet = new HashSet<>();
            for (Integer item : supportFunctions) {
                tempSet.add(item);
            }

            for (Integer item : functionList) {
                tempSet.add(item + interval);
            }

            supportFunctions.clear();
            supportFunctions.addAll(tempSet);

            Log.i(TAG, "addSupportFunctions() functionList = " + functionList.toString() + "   supportFunctions = " + supportFunctions.toString());
        }

    }

    /**
     * Adds one code with no offset, ignoring it if already present, and does not notify the
     * listener.
     */
    private synchronized void addSupportFunction(int function) {
        HashSet<Integer> tempSet = new HashSet<>();
        for (Integer item : supportFunctions) {
            tempSet.add(item);
        }

        tempSet.add(function);

        supportFunctions.clear();
        supportFunctions.addAll(tempSet);

        Log.i(TAG, "addSupportFunction() function = " + function);
    }

    /**
     * Empties the list in place without notifying. The derived flags keep their values.
     */
    public void clearSupportFunction() {
        if (supportFunctions != null) {
            supportFunctions.clear();
        }
    }

    // //////////////////////////////////////////////////////////////
    public interface SupportFunctionListener {
        void onSupportFunctionChange(List<Integer> functions);

        // 查询是否支持冷暖白
        void onSupportColdAndWarmWhiteChange(boolean isSupport);

        void onSupportEQModeChange(int modeEQType);
    }

    private static SupportFunctionManager mInstance;

    /**
     * Created on first call. isSupportGroup reads the same field without creating it.
     */
    public static SupportFunctionManager getInstance() {
        if (mInstance == null) {
            mInstance = new SupportFunctionManager();
        }

        return mInstance;
    }

    /**
     * Returns 0x01 until an EQ reply arrives, and each new query resets it to 0x01.
     */
    public int getEqModeType() {
        Log.v(TAG, "getEqModeType() mModeEQType = " + mModeEQType);
        return mModeEQType;
    }

    // //////////////////////////////////////////////////////////////
    public interface ISupportControl {
        /**
         * Turns a reported code set into the set that a device profile allows.
         */
        int[] getSupportFunctions(int[] supportFunctions);
    }

    /**
     * MAC prefix profile listing extra codes to add and codes to remove for devices whose address
     * starts with macAddress.
     */
    public static class SupportDevice implements SupportFunctionManager.ISupportControl {
        private String macAddress;
        private int[] supportFunctions;
        private int[] nonsupportFunctions;

        public SupportDevice(String macAddr) {
            setMacAddress(macAddr);
        }

        /**
         * Appends codes to the extra list, keeping earlier ones and any duplicates, and returns
         * this for chaining. An empty call changes nothing.
         */
        public SupportDevice addSupportFunction(int... function) {
            int functionLength = function.length;
            if (functionLength > 0) {
                if (supportFunctions == null) { // 初始化支持下的功能
                    supportFunctions = new int[functionLength];
                    System.arraycopy(function, 0, supportFunctions, 0, functionLength);
                } else {
                    int mFunctionLength = supportFunctions.length;
                    int[] temps = new int[functionLength + mFunctionLength];
                    System.arraycopy(supportFunctions, 0, temps, 0, mFunctionLength);
                    System.arraycopy(function, 0, temps, mFunctionLength, functionLength);
                    supportFunctions = temps;
                }
            }

            return this;
        }

        /**
         * Same appending rule, for codes to remove.
         */
        public SupportDevice addNonsupportFunction(int... function) {
            int functionLength = function.length;
            if (functionLength > 0) {
                if (nonsupportFunctions == null) { // 初始化不支持的功能
                    nonsupportFunctions = new int[functionLength];
                    System.arraycopy(function, 0, nonsupportFunctions, 0, functionLength);
                } else {
                    int mFunctionLength = nonsupportFunctions.length;
                    int[] temps = new int[functionLength + mFunctionLength];
                    System.arraycopy(nonsupportFunctions, 0, temps, 0, mFunctionLength);
                    System.arraycopy(function, 0, temps, mFunctionLength, functionLength);
                    nonsupportFunctions = temps;
                }
            }

            return this;
        }


        /**
         * Takes the union of the input and the extra codes, then removes the listed codes, so a
         * code listed both ways ends up absent. Example for C9:8: input [1, 5, 40] gives 1, 40 and
         * 0x31 (49), in HashSet order.
         */
        @Override
        public int[] getSupportFunctions(int[] funcitonss) {
            HashSet<Integer> tempSet = new HashSet<>();

            if (funcitonss != null) {
                int index = funcitonss.length;
                while (--index > -1) {
                    tempSet.add(funcitonss[index]);
                }
            }

            if (supportFunctions != null) {
                int index = supportFunctions.length;
                while (--index > -1) {
                    tempSet.add(supportFunctions[index]);
                }
            }

            if (nonsupportFunctions != null) { // 去掉不支持的功能
                int index = nonsupportFunctions.length;
                while (--index > -1) {
                    tempSet.remove(nonsupportFunctions[index]);
                }
            }

            int index = 0;
            int[] tempArrs = new int[tempSet.size()];
            for (Integer item : tempSet) {
                tempArrs[index++] = item;
            }

            return tempArrs;
        }

        public String getMacAddress() {
            return macAddress;
        }

        /**
         * Uppercases with the default locale, and null stays null.
         */
        public void setMacAddress(String macAddr) {
            if (macAddr != null) {
                this.macAddress = macAddr.toUpperCase(Locale.getDefault());
            } else {
                this.macAddress = macAddr;
            }
        }

        public int[] getSupportFunctions() {
            return supportFunctions;
        }

        public int[] getNonsupportFunctions() {
            return nonsupportFunctions;
        }
    }

}
