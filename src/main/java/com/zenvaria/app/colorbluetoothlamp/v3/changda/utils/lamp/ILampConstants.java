/*
 * Message codes used as the `what` values that LampControlManager's handler switches on to route
 * UI updates to the lamp layout.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.lamp;

public interface ILampConstants {
    String TAG = "ILampConstants";
    int ON_LAMP_COLOR = 2;
    int ON_LAMP_BRIGHTNESS = 3;
    int ON_LAMP_SEEKBAR_NUM = 4;
    int UPDATE_LAMP_COLOR_WHITE_AND_SWITCH = 6;
    int SWITCH_COLOR_WHITE = 7;
    int SWITCH_POWER = 8;
    int INVISIBLE_BRIGHT_TV = 9;
}
