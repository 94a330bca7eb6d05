/*
 * Integer codes for lamp capabilities, used with LampManager.isSupportFunction in
 * LampAdapterManager to ask whether the connected lamp offers a feature. The codes sit in three
 * bands: media and device functions from 0, lighting functions just above 32, and other actions
 * just above 48.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt;

public interface ISupportFunction {

    int A2DP = 0;
    int SDCARD = 1;
    int UHOST = 2;
    int REC_PLAYBACK = 3;
    int FOLDER = 4;
    int FM_RADIO = 5;
    int LINE_IN = 6;
    int REC_MIC = 7;
    int REC_FM = 8;
    int REC_AUX = 9;
    int ALARM = 10;
    int RING_BUILDIN = 11;
    int RING_FOLDER = 12;
    int RING_PLAY_LIST = 13;
    int RING_FM = 14;
    int OFF_LINE_ALARM = 15;
    int OVER_THE_AIR = 16;
    int SET_DEVICE_NAME = 17;
    int DEVICE_ELECTRICFAN = 18;


    int FUNCTION_INTERVAL = 32;

    /**
     * Lighting codes are offsets from the base, so GROUPSUB24G is 32 + 5 = 37.
     */
    int COLDWARMWHITE = FUNCTION_INTERVAL+1;
    int COLORLIGHT = FUNCTION_INTERVAL+2;
    int LIGHTON_SETTING = FUNCTION_INTERVAL+3;
    int GROUPSUBRF433 = FUNCTION_INTERVAL+4;
    int GROUPSUB24G = FUNCTION_INTERVAL+5;


    int OTHER_INTERVAL = 48;

    int RENAME_DEVICE=OTHER_INTERVAL+1;
    int RECONNECTING_DEVICE=OTHER_INTERVAL+2;


}
