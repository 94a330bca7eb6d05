/*
 * Puts the interest grid fragment into a bare activity and checks which tiles it lists and where
 * each click leads. Tile labels come from asking the adapter for each view, so the check follows
 * the adapter, not what happens to be laid out. Before a lamp connects the grid shows four tiles,
 * and clicking the light-off timer starts nothing and shows a toast. After an emulated lamp
 * connects, tiles are found by label because positions can shift, and the timer, FM and fan tiles
 * each start their activity.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.frags;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.FMActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.FanSettingActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.ShakeActivity;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.TimingLightOffActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class InterestFragmentTest {

    /**
     * Set by open() and read later for string resources and started activities, so open() must run
     * first.
     */
    private FragmentActivity activity;

    @After
    public void tearDown() {
        EmulatedLamp.disconnect();
    }

    /** Without a lamp the grid offers what needs none; a tile opens its screen, the sleep timer asks for a lamp first; a speaker-lamp adds its FM and fan. */
    @Test
    public void tilesOpenTheirScreens() {
        GridView grid = open();
        // The expected list is built from string resources, so it holds in any locale, and it uses
        // the same "[a, b]" form that tiles produces.
        assertEquals("[" + activity.getString(R.string.text_shake) + ", " + activity.getString(R.string.text_fetch_photo_color) + ", "
                + activity.getString(R.string.text_timing_light_on) + ", " + activity.getString(R.string.text_timing_light_off) + "]", tiles(grid));

        click(grid, 0);
        assertEquals(ShakeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Position 3 is the light-off timer in the four-tile list above.
        click(grid, 3);
        // No activity starts; a toast asks for a connection instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.toast_plese_connect_to_bluetooth_first), ShadowToast.getTextOfLatestToast());

        EmulatedLamp.connect("C9:A3:00:00:00:61");
        // Five seconds let the connection finish and the grid refresh with the extra tiles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        click(grid, tile(grid, activity.getString(R.string.text_timing_light_off)));
        assertEquals(TimingLightOffActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(grid, tile(grid, activity.getString(R.string.text_fm)));
        assertEquals(FMActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(grid, tile(grid, activity.getString(R.string.text_fan_setting)));
        assertEquals(FanSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private GridView open() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InterestFragment()).commitNow();
        return (GridView) activity.findViewById(R.id.gv_interest);
    }

    private static String tiles(GridView grid) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh view each time, and every tile is
            // cast to TextView. Two tiles "A" and "B" give "[A, B]".
            names.append(i == 0 ? "[" : ", ").append(((TextView) grid.getAdapter().getView(i, null, grid)).getText());
        }
        return names.append("]").toString();
    }

    /**
     * Returns the first position whose label equals name exactly, or -1 when no label matches.
     */
    private static int tile(GridView grid, String name) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (name.equals(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    private static void click(GridView grid, int position) {
        // A null view is passed and the position doubles as the id. The following second of idle
        // lets any started activity or toast be recorded.
        grid.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
