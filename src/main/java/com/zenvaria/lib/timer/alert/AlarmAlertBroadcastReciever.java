package com.zenvaria.lib.timer.alert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenvaria.lib.timer.Alarms;

/**
 * Broadcast receiver that AlarmManager calls when a phone alarm goes off; Alarms rings it.
 */
public class AlarmAlertBroadcastReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Alarms.getInstance(context).alert(intent.getIntExtra(Alarms.EXTRA_ALARM_ID, 0));
    }

}
