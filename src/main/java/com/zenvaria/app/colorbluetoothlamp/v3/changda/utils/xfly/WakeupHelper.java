/*
 * Forwards stop and teardown to the shared ListenHelper; destroy releases that shared instance for
 * every holder, not just this wrapper.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.xfly;

import android.content.Context;

/**
 * 语音唤醒的监听, 由 ListenHelper 完成.
 */
public class WakeupHelper {

    private final ListenHelper listenHelper;

    public WakeupHelper(Context context) {
        listenHelper = ListenHelper.getInstance(context);
    }

    public void stopListen() {
        listenHelper.stopListen();
    }

    public void destroy() {
        ListenHelper.destroy();
    }
}
