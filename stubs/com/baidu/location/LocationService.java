package com.baidu.location;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Baidu's location SDK service (not served): once created, it hands its context to
 * the SDK's parts through getServiceContext().
 */
public class LocationService extends Service {
    private static Context serviceContext;

    @Override
    public void onCreate() {
        super.onCreate();
        serviceContext = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static Context getServiceContext() {
        return serviceContext;
    }
}
