/*
 * Checks that the photo colour screen asks the camera for a picture, shows the picture it gets
 * back, and sends the colour of the touched spot to an emulated lamp. The camera is answered
 * directly through the shadowed activity with a two-pixel bitmap, red on the left and green on the
 * right, so the side of the touch decides the colour. A press at three quarters of the width must
 * set the lamp to pure green.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampStateManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TakePhotoColorActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
        EmulatedLamp.disconnect();
    }

    /** The lamp takes the colour of the spot touched on the photo just taken. */
    @Test
    public void theTouchedColourOfAPhotoGoesToTheLamp() {
        EmulatedLamp.connect("C9:70:21:00:00:08");
        TakePhotoColorActivity screen = Screens.open(TakePhotoColorActivity.class, null);
        screen.findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

        // Two pixels side by side: index 0 red, index 1 green.
        Bitmap photo = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        photo.setPixel(0, 0, Color.RED);
        photo.setPixel(1, 0, Color.GREEN);
        // The bitmap goes in the data extra of the camera result, delivered as RESULT_OK to the
        // request the screen started.
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        shadowOf(Looper.getMainLooper()).idle();

        View photoView = screen.findViewById(R.id.iv_photo);
        long now = SystemClock.uptimeMillis();
        // Touching at three quarters of the width lands on the right pixel if the photo fills the
        // view; for a width of 400 that is x 300, pixel 300 * 2 / 400 = 1, the green one.
        photoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                photoView.getWidth() * 3 / 4f, photoView.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        LampStateManager lamp = LampStateManager.getInstance();
        assertEquals("0 255 0", lamp.getRed() + " " + lamp.getGreen() + " " + lamp.getBlue());
    }
}
