/*
 * Contract for a lamp control view. It holds brightness on several scales, a color, a cold-white
 * value with a flag saying whether cold white is present, and the lamp switch and state. User
 * changes are reported to the listener registered through setOnViewChangeListener.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.lamp;

public interface ILampViewControl {

    /**
     * Pairs with setBrightnessValue16; the 255 and 100 getters read the same brightness on other
     * scales.
     */
    int getBrightness16();

    /**
     * 传16进制
     *
     * @param brightness16
     */
    void setBrightnessValue16(int brightness16);

    void setBrightnessValue255(int brightness);

    /**
     * 这里亮度从0-255
     *
     * @return
     */
    int getBrightness255();

    int getBrightness100();

    int getColorValue();

    void setColorValue(int color);

    void setOnViewChangeListener(OnLampViewListener onViewChangeListener);


    int getColdWhiteValue();

    void setColdWhiteValue(int coldWhiteValue);

    boolean getHasColdWhite();

    void setHasColdWhite(boolean coldWhiteValue);


    boolean getLampSwitch();

    /**
     * Takes the new switch state plus a change flag, mirroring the two arguments of
     * onSwitchChanged.
     */
    void setLampSwitch(boolean switchState, boolean change);

    void setLampState(boolean powerOff);

    boolean getLampState();

    /**
     * The isForce and upToDevice flags are carried on every color and brightness callback. The End
     * variants mark the release of a drag, and onBrightScrollTouch reports touch start and stop on
     * the brightness control.
     */
    interface OnLampViewListener {


        void onColorChange(int r, int g, int b, boolean isForce, boolean upToDevice);

        /**
         * 松手事件
         *
         * @param r
         * @param g
         * @param b
         * @param isForce
         * @param upToDevice
         */
        void onColorChangeEnd(int r, int g, int b, boolean isForce, boolean upToDevice);

        void onBrightChange(int brightNess, boolean isForce, boolean upToDevice);

        void onBrightChangeEnd(int brightNess, boolean isForce, boolean upToDevice);

        void onBrightScrollTouch(boolean touch);

        void onSwitchChanged(boolean lampSwitch, boolean change);

    }

}
