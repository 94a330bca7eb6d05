package com.ximalaya.ting.android.opensdk.player.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Stand-in for the Ximalaya open SDK's player service (not served): the service that
 * XmPlayerManager binds in init() and unbinds in release(), so that the process keeps a running
 * service while the FM player is in use. The manager counts as connected once it is bound.
 */
public class XmPlayerService extends Service {

    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
