/*
 * Stand-in for the lamp maker's Bluetooth SDK (the lamp is a device these machines lack): the alarms
 * kept on the emulated lamp. They ring at their time (state 1 to the listener, 0 a minute later); a
 * one-time alarm then turns itself off.
 */
package com.zenvaria.lib.bluetooth.managers;

import android.os.Handler;
import android.os.Looper;

import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceAlarmEntity;
import com.zenvaria.lib.bluetooth.entities.BluetoothDeviceAlarmRingEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public class BluetoothDeviceAlarmManager {

    public interface OnBluetoothDeviceAlarmUIChangedListener {
        /** 1 an alarm rings, 0 it stopped. */
        void onBluetoothDeviceAlarmUIChanged(int id);
    }

    private static final long RING_MILLIS = 60 * 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BluetoothDeviceAlarmEntity> mAlarms = new ArrayList<>();
    private BluetoothDeviceAlarmEntity mNextAlarm;
    private OnBluetoothDeviceAlarmUIChangedListener mListener;

    private final Runnable mRing = new Runnable() {
        @Override
        public void run() {
            notifyUI(1);
            if (isOnce(mNextAlarm)) {
                mNextAlarm.setState(false);
            }
            mHandler.postDelayed(mStopRing, RING_MILLIS);
            schedule();
        }
    };

    private final Runnable mStopRing = new Runnable() {
        @Override
        public void run() {
            notifyUI(0);
        }
    };

    BluetoothDeviceAlarmManager() {
    }

    public void setOnBluetoothDeviceAlarmUIChangedListener(OnBluetoothDeviceAlarmUIChangedListener listener) {
        mListener = listener;
    }

    /** Adds the alarm, or replaces the one with the same index. */
    public void set(BluetoothDeviceAlarmEntity alarm) {
        remove(alarm);
        mAlarms.add(alarm);
        schedule();
    }

    public void remove(BluetoothDeviceAlarmEntity alarm) {
        for (int i = mAlarms.size() - 1; i >= 0; i--) {
            if (mAlarms.get(i).getIndex() == alarm.getIndex()) {
                mAlarms.remove(i);
            }
        }
        schedule();
    }

    public List<BluetoothDeviceAlarmEntity> getCurrentAlarmList() {
        return new ArrayList<>(mAlarms);
    }

    public Collection<BluetoothDeviceAlarmRingEntity> getSupportRingList() {
        return Arrays.asList(new BluetoothDeviceAlarmRingEntity(1, "Birdsong"),
                new BluetoothDeviceAlarmRingEntity(2, "Bells"),
                new BluetoothDeviceAlarmRingEntity(3, "Waves"));
    }

    private void schedule() {
        mHandler.removeCallbacks(mRing);
        long now = System.currentTimeMillis();
        long next = Long.MAX_VALUE;
        mNextAlarm = null;
        for (BluetoothDeviceAlarmEntity alarm : mAlarms) {
            long at = nextRing(alarm, now);
            if (alarm.isState() && at < next) {
                next = at;
                mNextAlarm = alarm;
            }
        }
        if (mNextAlarm != null) {
            mHandler.postDelayed(mRing, next - now);
        }
    }

    /** The next time the alarm rings after now: on one of its days, or on any day if none is set. */
    private static long nextRing(BluetoothDeviceAlarmEntity alarm, long now) {
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(now);
        at.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        at.set(Calendar.MINUTE, alarm.getMinute());
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        boolean anyDay = isOnce(alarm);
        for (int i = 0; i < 8; i++) {
            if (at.getTimeInMillis() > now && (anyDay || alarm.getRepeat()[at.get(Calendar.DAY_OF_WEEK) - 1])) {
                break;
            }
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        return at.getTimeInMillis();
    }

    private static boolean isOnce(BluetoothDeviceAlarmEntity alarm) {
        for (boolean day : alarm.getRepeat()) {
            if (day) {
                return false;
            }
        }
        return true;
    }

    private void notifyUI(int id) {
        if (mListener != null) {
            mListener.onBluetoothDeviceAlarmUIChanged(id);
        }
    }
}
