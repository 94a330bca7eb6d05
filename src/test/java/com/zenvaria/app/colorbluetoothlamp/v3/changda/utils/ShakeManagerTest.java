/*
 * Feeds accelerometer readings through Robolectric's shadow SensorManager to ShakeManager and
 * counts onShake callbacks. The accelerometer is added to the shadow before start() is called, and
 * the emulated clock is moved on before readings are sent and again before stop(), so the
 * one-report-per-second limit only comes into play where the test means it to.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ShakeManagerTest {

    private int shakes;

    /** A hard shake is reported once a second; a gentle move and a stopped manager are not. */
    @Test
    public void hardShakeIsReported() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        ShakeManager shakeManager = ShakeManager.getInstance(context);
        shakeManager.setOnShakeListener(new ShakeManager.OnShakeListener() {
            @Override
            public void onShake() {
                shakes++;
            }
        });
        shakeManager.start();
        // Under Robolectric, SystemClock.sleep advances the emulated clock, putting a full second
        // between start() and the first reading.
        SystemClock.sleep(1000);

        // A reading near rest, x 3 with gravity on y and z 2, stays below the shake level, so no
        // callback follows.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{3, 9.8f, 2}).build());
        assertEquals(0, shakes);
        // Two strong readings in opposite x directions at the same instant give one report, not
        // two. The second falls inside the one-second window opened by the first.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25, 9.8f, 4}).build());
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{-25, 9.8f, 4}).build());
        assertEquals(1, shakes);

        // Another second passes so that the rate limit cannot hide a report; any count above 1
        // after stop() could only come from a listener still registered.
        SystemClock.sleep(1000);
        shakeManager.stop();
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25, 9.8f, 4}).build());
        assertEquals(1, shakes);
    }
}
