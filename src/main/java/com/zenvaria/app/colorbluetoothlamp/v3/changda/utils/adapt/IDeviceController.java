/*
 * Methods a lamp controller implements; LampAdapterManager picks an implementation by lamp type
 * and forwards color, power and pulse-effect calls to it.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt;

public interface IDeviceController {

	int[] getCallbackLampColor(int brightness, int red, int green, int blue);

	int getLampEffect_PULSE();

	void turnCommonOn();

	void turnColorOn();

	void setColor(int brightness, int red, int green, int blue);
}
