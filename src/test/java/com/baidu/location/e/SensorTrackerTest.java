/*
 * Checks that SensorTracker turns pressure events into an altitude and rotation-vector events into
 * a heading. The pressure and rotation sensors are added to the shadow of the sensor manager
 * behind LocationService's context. The shared tracker is then switched on for both readings,
 * registered, fed one event of each kind and unregistered.
 */
package com.baidu.location.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.baidu.location.LocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorTrackerTest {

    /** Pressure gives the altitude, the rotation vector the compass heading in whole degrees. */
    @Test
    public void altitudeAndOrientationFromSensors() {
        // The service must exist before getServiceContext can return the context whose sensor
        // manager is used here.
        Robolectric.setupService(LocationService.class);
        SensorManager manager = (SensorManager) LocationService.getServiceContext()
                .getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(manager);
        Sensor pressure = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        shadow.addSensor(pressure);
        shadow.addSensor(rotation);

        SensorTracker tracker = SensorTracker.getInstance();
        tracker.setAltitudeEnabled(true);
        tracker.setOrientationEnabled(true);
        tracker.register();

        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(pressure, new float[]{900f}).build());
        // For 900 hPa the standard barometric formula with 1013.25 hPa at sea level, which
        // SensorManager.getAltitude uses, gives about 988.6 m, and 0.5 allows for float rounding.
        assertEquals(988.6, tracker.getAltitude(), 0.5);

        // turned 90 degrees about the vertical axis: the heading is 270
        float half = (float) Math.sin(Math.PI / 4);
        // The values are x, y, z and cos(θ/2); with z and w both sin 45° it is a unit quaternion
        // for a 90° turn about z.
        shadow.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(rotation, new float[]{0f, 0f, half, half}).build());
        assertEquals(270f, tracker.getOrientation(), 0f);

        tracker.unregister();
        // The tracker is registered as the listener itself, so after unregister the shadow no
        // longer holds it.
        assertFalse(shadow.hasListener(tracker));
    }
}
