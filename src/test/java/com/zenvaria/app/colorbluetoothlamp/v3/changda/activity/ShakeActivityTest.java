/*
 * Checks that a shake of the phone switches an emulated lamp once the on/off option is picked on
 * the shake screen. An accelerometer is added to the shadowed sensor manager before the screen
 * opens, a picked option is read back from preferences, and a strong accelerometer reading is sent
 * straight to the registered listeners. The lamp's on state is read before and after the shake and
 * must differ.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampStateManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the shake manager is one for the app and keeps the time of the last shake
@Config(instrumentedPackages = "com.zenvaria.app.colorbluetoothlamp.v3.changda.activity")
public class ShakeActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
        EmulatedLamp.disconnect();
    }

    /** With "lamp on/off" picked, a shake of the phone switches the lamp. */
    @Test
    public void aShakeSwitchesTheLamp() {
        Context context = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Added before the screen opens, so the screen finds an accelerometer to listen to.
        shadowOf(sensors).addSensor(accelerometer);
        EmulatedLamp.connect("C9:70:21:00:00:0A");
        ShakeActivity screen = Screens.open(ShakeActivity.class, null);

        screen.findViewById(R.id.tv_switch).performClick();
        // The picked option is stored as the view id of the option that was clicked.
        assertEquals(R.id.tv_switch, PreferenceUtil.getIntance(context).getShakeOption());
        boolean on = LampStateManager.getInstance().isLampState();
        // Moves the clock one second on before the shake, beyond the last shake time the manager
        // keeps.
        SystemClock.sleep(1000);
        // A reading of 25 on x is over twice the 9.8 of gravity given on y.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{25, 9.8f, 4}).build());
        idle();

        assertNotEquals(on, LampStateManager.getInstance().isLampState());
    }
}
