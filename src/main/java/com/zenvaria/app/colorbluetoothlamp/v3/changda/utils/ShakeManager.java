/*
 * Detects phone shakes from the accelerometer and, for each shake, plays an optional sound and
 * notifies a single listener. One process-wide instance holds the application context; start
 * registers it for sensor events and stop unregisters it, so calls should come in pairs. Shakes
 * that come closer together than SHAKE_INTERVAL are dropped.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.SystemClock;

/**
 * 摇一摇: 由加速度传感器检测手机的摇动, 摇动时播放提示音并回调.
 */
public class ShakeManager implements SensorEventListener {

    /** 超过重力加速度的部分达到此值(m/s²)算作一次摇动 */
    private static final float SHAKE_THRESHOLD = 13f;
    /** 两次摇动之间的最短间隔 */
    private static final long SHAKE_INTERVAL = 1000;

    private static ShakeManager mInstance;

    private final Context mContext;
    private final SensorManager mSensorManager;
    private OnShakeListener mOnShakeListener;
    private int mSoundRes;
    /**
     * Starts one interval in the past so the first shake passes the interval check even when
     * uptime is near zero.
     */
    private long mLastShakeTime = -SHAKE_INTERVAL;

    private ShakeManager(Context context) {
        mContext = context.getApplicationContext();
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Later calls ignore the context they pass and return the first instance.
     */
    public static ShakeManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ShakeManager(context);
        }
        return mInstance;
    }

    public void setSoundRes(int soundRes) {
        mSoundRes = soundRes;
    }

    public void setOnShakeListener(OnShakeListener onShakeListener) {
        mOnShakeListener = onShakeListener;
    }

    public void start() {
        Sensor accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            mSensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // This is the length of the acceleration vector minus standard gravity. A phone at rest
        // reads about 9.8 and gives about 0; a reading of 23 gives about 13.2, which counts as a
        // shake.
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = SystemClock.uptimeMillis();
        if (acceleration > SHAKE_THRESHOLD && now - mLastShakeTime >= SHAKE_INTERVAL) {
            mLastShakeTime = now;
            playSound();
            if (mOnShakeListener != null) {
                mOnShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void playSound() {
        // Plays no sound when the resource id is 0 or MediaPlayer.create returns null; each shake
        // builds a new player that releases itself when playback completes.
        MediaPlayer player = mSoundRes != 0 ? MediaPlayer.create(mContext, mSoundRes) : null;
        if (player != null) {
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }

    public interface OnShakeListener {
        void onShake();
    }
}
