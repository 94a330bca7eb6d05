/*
 * Classifies a lamp as V2 or V3 from the prefix of its Bluetooth MAC address, and picks the effect
 * id used for pulse. The checks run in order: a V3 prefix wins first, then addresses starting with
 * C9:80 are V3 unless they match a listed V2 prefix. Null and all other addresses default to V2.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt;

public class LampTypeManager {

    public static int getLampTypeByMAC(String deviceAddress) {
        if (deviceAddress != null) {
            for (String v3MAC : getV3DeviceMACArrays()) {
                if (deviceAddress.startsWith(v3MAC)) {
                    return LampAdapterManager.V3_LAMP_TYPE;
                }
            }
            // For example, C9:80:08:12:34:56 matches a V2 prefix and returns 1, while
            // C9:80:05:12:34:56 falls through and returns 16.
            if (deviceAddress.startsWith("C9:80")) {
                for (String v2MAC : getV2SnailLampDeviceMACArrays()) {
                    if (deviceAddress.startsWith(v2MAC)) {
                        return LampAdapterManager.V2_LAMP_TYPE;
                    }
                }
                return LampAdapterManager.V3_LAMP_TYPE;
            }
        }
        return LampAdapterManager.V2_LAMP_TYPE;
    }

    public static String[] getV3DeviceMACArrays() {
        return new String[]{
                "C9:A",
        };
    }

    public static String[] getV2SnailLampDeviceMACArrays() {
        return new String[]{
                "C9:80:01",
                "C9:80:08",
        };
    }

    // MAC以C9:7开头的设备使用PULSE效果5，其余为1
    public static int getLampEffect_PULSE(String deviceAddress) {
        if (deviceAddress != null) {
            for (String PULSE_effectMAC : new String[]{"C9:7"}) {
                if (deviceAddress.startsWith(PULSE_effectMAC)) {
                    return 5;
                }
            }
        }
        return 1;
    }
}
