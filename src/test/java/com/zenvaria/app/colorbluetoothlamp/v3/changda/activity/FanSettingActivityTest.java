/*
 * Checks that a touch at the far right of the fan speed bar selects the highest stage, 3. The bar
 * is laid out by hand at 320 by 100 pixels and touched at x 319 with a down event and an up event.
 * It is drawn once on a bitmap canvas before getCurProgress is read.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.view.SpeedScaleView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FanSettingActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** A touch past the last stop of the fan bar is the highest stage, 3 of 0..3, and the bar draws it. */
    @Test
    public void aTouchPastTheLastStopIsTheHighestStage() {
        FanSettingActivity screen = Screens.open(FanSettingActivity.class, null);
        SpeedScaleView bar = (SpeedScaleView) screen.findViewById(R.id.ssv_fan_speed);
        // An explicit layout gives the bar a known width of 320 px to map the touch's x against.
        bar.layout(0, 0, 320, 100);

        long now = SystemClock.uptimeMillis();
        // x 319 is the last pixel inside the 320 px bar, past its last stop.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 319, 50, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 319, 50, 0));
        // Draws the bar at its new stage on a bitmap of the same 320 by 100 size.
        bar.draw(new Canvas(Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888)));

        assertEquals(3, bar.getCurProgress());
    }
}
