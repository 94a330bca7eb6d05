/*
 * Lowers the running thread to background priority; subclasses call super.run() first so their own
 * work runs at that priority.
 */
package com.elvilio.musiclibrary.download;

import android.os.Process;

public class BackgroundRunnable implements Runnable {
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
    }
}
