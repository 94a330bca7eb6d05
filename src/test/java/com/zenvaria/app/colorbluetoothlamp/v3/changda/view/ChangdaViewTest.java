/*
 * Drives ChangdaView with synthetic touches on a view laid out at 480 × 435 and records what it
 * tells its OnLampViewListener. Three gestures run in order on one view: a drag from the centre, a
 * tap on the colour arc, and a tap near the bottom. The reports are cleared before each gesture.
 * The static DragLayout.sBrightTouth flag is sampled mid-drag and again after the drag ends.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.lamp.ILampViewControl;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.widget.DragLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChangdaViewTest {

    /**
     * Layout size. The arc and switch tap points below are derived from these values, so changing
     * them means recomputing those points.
     */
    private static final int W = 480;
    private static final int H = 435;
    private final List<String> reports = new ArrayList<>();
    /**
     * Value of DragLayout.sBrightTouth captured during the drag, since it has been reset by the
     * time the gesture ends.
     */
    private boolean drawerHeldOff;

    /**
     * The centre wheel turns the brightness up as it is dragged (holding the side drawer off
     * meanwhile), the arc picks a hue, and a tap on the power switch asks to turn the lamp off.
     */
    @Test
    public void wheelArcAndSwitchReportTheUsersChanges() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ChangdaView view = new ChangdaView(activity, null);
        view.layout(0, 0, W, H);
        view.setOnViewChangeListener(new Listener());
        // Sets the 16-step brightness to 1, then clears whatever this set-up reported, so the drag
        // is measured from a known level.
        view.setBrightnessValue16(1);
        reports.clear();

        // A 100 px upward drag from the centre turns the wheel. The listener reports 10 while the
        // view's 16-step value goes from 1 to 2, so the callback and getBrightness16 use different
        // scales.
        touch(view, MotionEvent.ACTION_DOWN, W / 2, H / 2);
        touch(view, MotionEvent.ACTION_MOVE, W / 2, H / 2 - 100);
        drawerHeldOff = DragLayout.sBrightTouth;
        touch(view, MotionEvent.ACTION_UP, W / 2, H / 2 - 100);
        // The wheel's frames are drawn while it turns.
        view.draw(new Canvas(Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888)));
        assertTrue(drawerHeldOff);
        assertFalse(DragLayout.sBrightTouth);
        assertEquals("[touch true, bright 10 user, touch false]", reports.toString());
        assertEquals(2, view.getBrightness16());

        reports.clear();
        // Straight up from the centre, on the arc: hue 360 - (157.5 + 112.5) = 90.
        touch(view, MotionEvent.ACTION_DOWN, W / 2, H / 2 - (int) (W * 0.42f));
        touch(view, MotionEvent.ACTION_UP, W / 2, H / 2 - (int) (W * 0.42f));
        // The expected colour comes from Color.HSVToColor at full saturation and value, so any
        // platform rounding applies to both sides. The arc tap sends a change and an end carrying
        // the same colour.
        int hue90 = Color.HSVToColor(new float[]{90, 1, 1});
        String rgb = Color.red(hue90) + "," + Color.green(hue90) + "," + Color.blue(hue90);
        assertEquals("[color " + rgb + ", end " + rgb + "]", reports.toString());

        reports.clear();
        // y 395 is 40 px above the bottom edge, where a tap asks for off and is marked as coming
        // from the user.
        touch(view, MotionEvent.ACTION_DOWN, W / 2, 395);
        touch(view, MotionEvent.ACTION_UP, W / 2, 395);
        assertEquals("[switch off=true user]", reports.toString());
    }

    /**
     * Each event takes the current uptime as both its down time and event time; obtain with these
     * arguments builds a single-pointer event.
     */
    private static void touch(ChangdaView view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Turns each callback into a short string. No "bright end" appears in the exact expected
     * lists, so none of these gestures sends onBrightChangeEnd.
     */
    private class Listener implements ILampViewControl.OnLampViewListener {
        @Override
        public void onColorChange(int red, int green, int blue, boolean isColorType, boolean fromUser) {
            reports.add("color " + red + "," + green + "," + blue);
        }

        @Override
        public void onColorChangeEnd(int red, int green, int blue, boolean isColorType, boolean fromUser) {
            reports.add("end " + red + "," + green + "," + blue);
        }

        @Override
        public void onBrightChange(int bright, boolean isColorType, boolean fromUser) {
            reports.add("bright " + bright + (fromUser ? " user" : ""));
        }

        @Override
        public void onBrightChangeEnd(int bright, boolean isColorType, boolean fromUser) {
            reports.add("bright end " + bright);
        }

        @Override
        public void onBrightScrollTouch(boolean isTouched) {
            reports.add("touch " + isTouched);
        }

        @Override
        public void onSwitchChanged(boolean isOff, boolean fromUser) {
            reports.add("switch off=" + isOff + (fromUser ? " user" : ""));
        }
    }
}
