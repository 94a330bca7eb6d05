/*
 * Keeps one shared sensor listener that turns rotation-vector readings into a compass heading in
 * whole degrees and pressure readings into an altitude. Callers set the enable flags first and
 * then call register(), which subscribes only to sensors that exist and are enabled at that
 * moment. A flag changed later has no effect until unregister() and register() run again. Results
 * are read through the getters, which return the last value written by onSensorChanged.
 */
package com.baidu.location.e;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorTracker implements com.baidu.location.b.LocationComponent, SensorEventListener {

    private static SensorTracker instance = null;
    /**
     * Double.MIN_VALUE is the smallest positive double, not the most negative; getAltitude returns
     * it until the first pressure event arrives.
     */
    private double altitude = Double.MIN_VALUE;
    private float[] pressureValues;
    private boolean altitudeEnabled = false;
    private boolean orientationEnabled;
    /**
     * Set even when no sensor manager or sensor was found, so repeated register calls do nothing
     * until unregister clears it.
     */
    private boolean registered = false;
    private float[] rotationValues;
    private SensorManager sensorManager;
    private float orientation;

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static SensorTracker getInstance() {
        if (instance == null) {
            instance = new SensorTracker();
        }
        return instance;
    }

    public void setOrientationEnabled(boolean orientationEnabled) {
        this.orientationEnabled = orientationEnabled;
    }

    public boolean isAltitudeEnabled() {
        return altitudeEnabled;
    }

    public boolean isOrientationEnabled() {
        return orientationEnabled;
    }

    /**
     * The enable flags are read only here, so they must be set before this call to take effect.
     */
    public synchronized void register() {
        if (!registered) {
            if (sensorManager == null) {
                sensorManager = (SensorManager) com.baidu.location.LocationService.getServiceContext()
                        .getSystemService(Context.SENSOR_SERVICE);
            }

            if (sensorManager != null) {
                Sensor rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
                // A missing rotation sensor or a disabled flag simply skips the listener; the
                // heading then stays at its last value, initially 0.
                if (rotationSensor != null && orientationEnabled) {
                    sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }

                Sensor pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
                if (pressureSensor != null && altitudeEnabled) {
                    sensorManager.registerListener(this, pressureSensor, SensorManager.SENSOR_DELAY_NORMAL);
                }
            }

            registered = true;
        }
    }

    public double getAltitude() {
        return altitude;
    }

    public synchronized void unregister() {
        if (registered) {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
                // Dropping the manager makes the next register fetch it again from the service
                // context.
                sensorManager = null;
            }
            registered = false;
        }
    }

    public float getOrientation() {
        return orientation;
    }

    public void setAltitudeEnabled(boolean altitudeEnabled) {
        this.altitudeEnabled = altitudeEnabled;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
        case Sensor.TYPE_ROTATION_VECTOR:
            rotationValues = event.values.clone();
            if (rotationValues != null) {
                float[] rotMatrix = new float[9];
                SensorManager.getRotationMatrixFromVector(rotMatrix, rotationValues);
                float[] rotAngles = new float[3];
                SensorManager.getOrientation(rotMatrix, rotAngles);
                // Index 0 of getOrientation's output is the azimuth in radians, in the range -π to
                // π.
                orientation = (float) Math.toDegrees(rotAngles[0]);
                // Negative headings are shifted into 0 to 360 and then floored, e.g. -30.7°
                // becomes 329.3 and then 329.
                orientation = (float) Math.floor(orientation >= 0 ? orientation : 360 + orientation);
            }
            break;
        case Sensor.TYPE_PRESSURE:
            pressureValues = event.values.clone();
            // values[0] is pressure in hPa, compared against standard sea-level pressure; a
            // reading of 1013.25 gives about 0 m, and lower pressure gives a higher altitude.
            altitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, pressureValues[0]);
            break;
        default:
            break;
        }
    }
}
