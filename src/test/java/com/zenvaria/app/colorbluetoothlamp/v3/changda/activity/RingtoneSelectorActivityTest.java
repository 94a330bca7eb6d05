package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import com.sysazo.lib.playerengine.core.local.LocalPlayerTest;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmRingBean;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.IShowContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RingtoneSelectorActivityTest {

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** A phone song picked as the ring, with the weather report of a chosen city, goes back to the alarm. */
    @Test
    public void aSongAndTheWeatherCityGoBackToTheAlarm() throws InterruptedException {
        // MediaStore is served by the player engine's test provider; the songs and the asserted
        // path come from it.
        Robolectric.setupContentProvider(LocalPlayerTest.MediaProvider.class, MediaStore.AUTHORITY);
        AlarmRingBean ring = new AlarmRingBean();
        ring.setAlarm_id(9);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RingtoneSelectorActivity.class).putExtra("extraRing", ring);
        RingtoneSelectorActivity screen = Screens.open(RingtoneSelectorActivity.class, intent);
        ListView songs = (ListView) screen.findViewById(R.id.lv_ring_list);
        // Songs are loaded off the main thread. This waits in real time, up to 300 × 10 ms = 3 s,
        // for at least two rows, idling the looper each time so the results are delivered.
        for (int i = 0; i < 300 && (songs.getAdapter() == null || songs.getAdapter().getCount() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int alpha = -1;
        // The row is found by its shown name, not by its position.
        for (int i = 0; i < songs.getAdapter().getCount(); i++) {
            if ("Alpha".equals(((IShowContent) songs.getAdapter().getItem(i)).getShowContent())) {
                alpha = i;
            }
        }
        songs.performItemClick(null, alpha, alpha);

        // Turning on the weather report asks for a city first, through a screen started for a
        // result.
        screen.findViewById(R.id.cb_alarm_toggle).performClick();
        Intent citySelector = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CitySelectorActivity.class.getName(), citySelector.getComponent().getClassName());
        // The result is handed back as the city selector would return it.
        shadowOf(screen).receiveResult(citySelector, Activity.RESULT_OK, new Intent().putExtra("extraCityName", "杭州"));
        // Back sets the result carrying the edited ring.
        screen.onBackPressed();

        AlarmRingBean chosen = (AlarmRingBean) shadowOf(screen).getResultIntent().getSerializableExtra("extraRing");
        assertEquals("/sdcard/Music/a.mp3 Alpha true 杭州", chosen.getMusicPath() + " " + chosen.getMusicName() + " "
                + chosen.isWeatherOpen() + " " + chosen.getCityName());
    }
}
