/*
 * Drags the colour and brightness bars of a LightSelectorView, measured and laid out at 480 × 400,
 * and checks the last value it reports. setType(0) gives colour mode, reported through
 * onColorChange, and setType(1) gives white mode, reported through onWhiteChange. A drag is a down
 * and an up at the same x on the bar, at y 10.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LightSelectorViewTest {

    private LightSelectorView selector;
    /**
     * Only the most recent report is kept; each callback overwrites it.
     */
    private String last;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        selector = new LightSelectorView(activity, null);
        selector.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        selector.layout(0, 0, 480, 400);
        selector.setOnColorChangeListener(new LightSelectorView.OnColorChangeListener() {
            @Override
            public void onColorChange(int brightness, int r, int g, int b) {
                last = "color " + brightness + " " + r + "," + g + "," + b;
            }

            @Override
            public void onWhiteChange(int brightness, int color) {
                last = "white " + brightness + " " + color;
            }
        });
    }

    /** Dragging the bars reports the colour and its brightness, or the white tone and its 1..16 brightness. */
    @Test
    public void barsReportColourAndWhite() {
        selector.setType(0);
        // In colour mode, x 0 on the colour bar gives pure red at brightness 255, and x 1 on the
        // brightness bar gives brightness 0 with red kept.
        drag(R.id.colorview_color, 0);
        assertEquals("color 255 255,0,0", last);
        drag(R.id.colorview_bright, 1);
        assertEquals("color 0 255,0,0", last);

        selector.setType(1);
        // In white mode each report carries only the value that changed, with -1 for the other.
        // The colour bar's right end gives tone 255, and the brightness bar runs from 16 at x 480
        // down to 1 at x 0.
        drag(R.id.colorview_color, 480);
        assertEquals("white -1 255", last);
        drag(R.id.colorview_bright, 480);
        assertEquals("white 16 -1", last);
        drag(R.id.colorview_bright, 0);
        assertEquals("white 1 -1", last);
    }

    /** After a factory start the brightness cannot be dragged below the lamp's start value. */
    @Test
    public void launchModeKeepsBrightnessAboveStartValue() {
        // With launch mode on, x 0 no longer reaches the bottom: white brightness stops at 2
        // instead of 1, and colour brightness at 10 instead of 0. The colour stays red because
        // this test never drags the colour bar.
        selector.setType(1);
        selector.setLaunchMode(true);
        drag(R.id.colorview_bright, 0);
        assertEquals("white 2 -1", last);

        selector.setType(0);
        drag(R.id.colorview_bright, 0);
        assertEquals("color 10 255,0,0", last);
    }

    /**
     * Dispatches the down and the up straight to the bar found by id, so the bar handles the touch
     * itself.
     */
    private void drag(int barId, float x) {
        View bar = selector.findViewById(barId);
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }
}
