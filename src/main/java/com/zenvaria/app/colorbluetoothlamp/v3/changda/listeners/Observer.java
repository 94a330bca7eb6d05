/*
 * Callback contract for receivers of connection-state changes and alarm actions.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.listeners;

public interface Observer {
	public void updateConnectState();
	
	public void updateAlarm(int action);
}
