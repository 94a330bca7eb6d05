/*
 * Lowers the running thread to Android background priority; subclasses call super.run() before
 * their own work.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.download;

import android.os.Process;

public class BackgroundRunnable implements Runnable{
	@Override
	public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
	}
}
