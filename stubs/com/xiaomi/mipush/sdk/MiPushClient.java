// Stand-in for the Xiaomi push SDK (a push service, not served). Registering is done on the phone
// alone: the "register" command result (code 0) is broadcast to the app's own PushMessageReceiver.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";

    /**
     * The appId and appKey are ignored, and no server is contacted.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_COMMAND_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE, new MiPushCommandMessage(COMMAND_REGISTER, 0L));
        context.sendBroadcast(intent);
    }
}
