/*
 * Drives an alarm through the timer library and the alert service, with an emulated lamp, a
 * stubbed media player and a local weather server. setUp starts an HTTP server that answers one
 * city path, points the weather.server.url system property at it, and registers a fake song file.
 * It also records every MediaPlayer created and subscribes a listener that logs lamp callbacks as
 * strings. Each test stores a light and a ring for a new alarm, fires it and starts the service
 * with the resulting intent. The assertions read the lamp log, the player list, the paths the
 * server saw and the weather text logged under "myTag"; tearDown undoes each registration.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.service;

import static com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmLightColor;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bean.AlarmRingBean;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.bluetooth.BluetoothDeviceManagerProxy;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.AlarmLightColorDAO;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.AlarmRingDAO;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.CityDAO;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.LampManager;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.utils.adapt.LampAdapterManager;
import com.zenvaria.lib.timer.Alarm;
import com.zenvaria.lib.timer.Alarms;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
// a sandbox of its own, so that the alarm rows it stores stay out of the other tests' lamp database
@Config(instrumentedPackages = "com.zenvaria.app.colorbluetoothlamp.v3.changda.service")
public class AlarmAlertServiceTest {

    /**
     * setUp registers this path with the media shadow as a 30-second track, so a player given it
     * can be prepared and started.
     */
    private static final String RING = "/sdcard/Music/morning.mp3";
    /**
     * Weather reply served for the known city; weatherIsReadBeforeTheRing expects it read out as
     * "上海: 多云, 5℃ to 12℃".
     */
    private static final String WEATHER = "{\"weatherinfo\":{\"city\":\"上海\",\"cityid\":\"101020100\",\"temp1\":\"5℃\","
            + "\"temp2\":\"12℃\",\"weather\":\"多云\",\"img1\":\"d1.gif\",\"img2\":\"n1.gif\",\"ptime\":\"08:00\"}}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Lamp callbacks as text; for example, colour 0x00FF80 at brightness 200 is logged as "color
     * 200 0 255 128".
     */
    private final List<String> lamp = new ArrayList<>();
    /**
     * Filled by the create listener in creation order, so index 0 is the first alarm's player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Written on the HTTP server's thread and read on the test thread, so a copy-on-write list is
     * used.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * Records only state feedback, colour, brightness and the white value; the other callbacks do
     * nothing.
     */
    private final LampManager.LampListener recorder = new LampManager.LampListener() {
        @Override
        public void onLampStateInqiryBackChange(boolean colorState, boolean on) {
        }

        @Override
        public void onLampStateFeedBackChange(boolean colorState, boolean on) {
            lamp.add("state " + colorState + " " + on);
        }

        @Override
        public void onLampRhythmChange(int rhythm) {
        }

        @Override
        public void onLampColor(int brightness, int red, int green, int blue) {
            lamp.add("color " + brightness + " " + red + " " + green + " " + blue);
        }

        @Override
        public void onLampBrightness(int brightness) {
            lamp.add("brightness " + brightness);
        }

        @Override
        public void OnLampSeekBarNum(int seekBarNum) {
            lamp.add("white " + seekBarNum);
        }

        @Override
        public void LampSupportColdAndWhite(boolean isSupport) {
        }
    };
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/data/cityinfo/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                asked.add(ex.getRequestURI().getPath());
                byte[] body = WEATHER.getBytes(StandardCharsets.UTF_8);
                // Only the path ending in 101020100.html gets a body. Any other path gets a 404,
                // and the -1 length tells the server there is no body.
                boolean known = ex.getRequestURI().getPath().endsWith("/101020100.html");
                ex.sendResponseHeaders(known ? 200 : 404, known ? body.length : -1);
                try (OutputStream out = ex.getResponseBody()) {
                    if (known) {
                        out.write(body);
                    }
                }
            }
        });
        server.start();
        // The test expects the city code to replace "[?]", as the recorded path
        // "/data/cityinfo/101020100.html" shows.
        System.setProperty("weather.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/data/cityinfo/[?].html");

        // MediaInfo gives a 30000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RING), new ShadowMediaPlayer.MediaInfo(30000, 0));
        // From here on every MediaPlayer is added to players, so a test can see whether the
        // service made a player and whether it is playing.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
        LampAdapterManager.getInstance(app).addOnBluetoothDeviceLampListener(recorder);
        // The listener is added before the lamp connects, and clear() then drops the connect-time
        // callbacks so only the alarm's remain.
        EmulatedLamp.connect("C9:A3:00:00:00:07");
        lamp.clear();
    }

    @After
    public void tearDown() {
        LampAdapterManager.getInstance(app).removeOnBluetoothDeviceLampListener(recorder);
        EmulatedLamp.disconnect();
        // System properties are global to the JVM, so this must be cleared or a later test would
        // reach a stopped server.
        System.clearProperty("weather.server.url");
        server.stop(0);
    }

    /** An alarm goes off as the app schedules it: the lamp lights in the alarm's colour and its song plays. */
    @Test
    public void alarmLightsTheLampAndRings() throws Exception {
        alert(light(0, 0x00FF80, 200), ring(RING, false, null));

        // Type 0 with 0x00FF80 splits into red 0, green 255 and blue 128, logged after brightness
        // 200.
        assertTrue(lamp.toString(), lamp.contains("color 200 0 255 128"));
        // The song can start after the light, so the test polls until a player exists.
        waitForRing();
        assertTrue(players.get(0).isPlaying());
    }

    /** A white light sets brightness and white value; an FM ring switches the lamp to its radio. */
    @Test
    public void whiteLightAndRadioRing() throws Exception {
        // With no music path no player should be made; band 1 and frequency 1017 pick the radio
        // station.
        AlarmRingBean fm = ring(null, false, null);
        fm.setFmBand(1);
        fm.setFmFrequency(1017);
        alert(light(1, 120, 10), fm);

        assertTrue(lamp.toString(), lamp.contains("brightness 10"));
        assertTrue(lamp.toString(), lamp.contains("white 120"));
        // The test expects mode 4 once the FM ring has switched the lamp.
        assertEquals(4, BluetoothDeviceManagerProxy.getInstance(app).getBluetoothManagerMode());
        assertTrue(players.isEmpty());
    }

    /** With the weather report on, the chosen city's weather is read out first, then the song plays. */
    @Test
    public void weatherIsReadBeforeTheRing() throws Exception {
        // The city table must be filled so "上海" can be turned into its code; the server is then
        // asked for that code exactly once.
        CityDAO.getDao(app).initCityData(app);
        alert(light(0, 0xFF0000, 255), ring(RING, true, "上海"));

        waitForRing();
        assertEquals("[/data/cityinfo/101020100.html]", asked.toString());
        // The read-out is taken from the "myTag" log lines in the form "city: weather, low to
        // high".
        assertTrue(spoken().contains("上海: 多云, 5℃ to 12℃"));
        assertTrue(players.get(0).isPlaying());
    }

    /** No weather to be had still rings; a song that can't be played leaves the alarm silent. */
    @Test
    public void faultsInWeatherOrSong() throws Exception {
        // Replaces setUp's URL with a path the server has no context for, so the weather lookup
        // fails; the song must still play, and nothing about the city is logged.
        System.setProperty("weather.server.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/none/[?].html");
        alert(light(0, 0xFF0000, 255), ring(RING, true, "上海"));
        waitForRing();
        assertTrue(players.get(0).isPlaying());
        assertFalse(spoken().contains("上海"));

        String missing = "/sdcard/Music/gone.mp3";
        // The shadow throws this IOException when a player is given the missing path, so the
        // second alarm makes a player that never starts.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("no such file"));
        alert(light(0, 0xFF0000, 255), ring(missing, false, null));
        // The count includes the first alarm's player, so 2 means the second alarm created exactly
        // one.
        assertEquals(2, players.size());
        assertFalse(players.get(1).isPlaying());
    }

    /**
     * Builds a light with no alarm id; alert fills the id in.
     */
    private static AlarmLightColor light(int type, int color, int brightness) {
        AlarmLightColor light = new AlarmLightColor();
        light.setLampType(type);
        light.setColor(color);
        light.setBrightness(brightness);
        return light;
    }

    private static AlarmRingBean ring(String musicPath, boolean weatherOpen, String cityName) {
        AlarmRingBean ring = new AlarmRingBean();
        ring.setMusicPath(musicPath);
        ring.setWeatherOpen(weatherOpen);
        ring.setCityName(cityName);
        return ring;
    }

    /** Stores the alarm with its light and ring, and lets it go off through the phone's alarm store. */
    private void alert(AlarmLightColor light, AlarmRingBean ring) {
        Alarms alarms = Alarms.getInstance(app);
        alarms.setAllowInBack(true, AlarmAlertService.class);
        Alarm alarm = new Alarm();
        // Saving the alarm first gives it the id that both the light row and the ring row are
        // keyed by.
        alarms.saveAlarm(alarm);
        light.setAlarm_id(alarm.getId());
        AlarmLightColorDAO.getDao(app).saveOrUpdate(light);
        ring.setAlarm_id(alarm.getId());
        AlarmRingDAO.getDao(app).saveOrUpdate(ring);

        alarms.alert(alarm.getId());
        // Robolectric records started services without running them, so the service is built and
        // started by hand with the captured intent.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(AlarmAlertService.class, started).create().startCommand(0, 1);
        idle();
    }

    /**
     * Polls for up to ten seconds, idling the main looper each round, until the first player
     * appears. It returns quietly on timeout and leaves the next assertion to fail.
     */
    private void waitForRing() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (players.isEmpty() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
    }

    /**
     * Joins every message logged under "myTag", one per line.
     */
    private String spoken() {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("myTag")) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }
}
