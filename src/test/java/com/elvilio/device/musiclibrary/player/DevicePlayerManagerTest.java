/*
 * Checks DevicePlayerManager against an emulated lamp. It loads the card's songs in pages through
 * a MusicCallback, then plays, seeks, pauses and changes the loop mode, and compares the lamp's
 * state with the PlayListener events. Every step that talks to the lamp is followed by idle() so
 * the lamp's replies land before anything is asserted. Each test connects in setUp and disconnects
 * in tearDown, and the shared `playing` recorder is detached afterwards.
 */
package com.elvilio.device.musiclibrary.player;

import static com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elvilio.device.musiclibrary.DeviceAudio;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp;
import com.zenvaria.lib.bluetooth.managers.BluetoothDeviceMusicManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DevicePlayerManagerTest {

    /**
     * getInstance hands back one shared manager, so a listener added in one test would stay
     * registered for the next unless tearDown removes it.
     */
    private final DevicePlayerManager playerManager = DevicePlayerManager.getInstance(RuntimeEnvironment.getApplication());
    private final Recorder playing = new Recorder();
    private BluetoothDeviceMusicManager.IBluetoothDeviceMusicManager card;

    @Before
    public void setUp() {
        EmulatedLamp.connect("C9:77:00:00:00:21");
        // The lamp is switched to mode 1 before its card music manager is fetched, and idle() lets
        // the lamp's reply be processed first.
        EmulatedLamp.deviceManager().setMode(1);
        idle();
        card = EmulatedLamp.deviceManager().getBluetoothDeviceCardMusicManager();
        // Starting from loop mode 0 gives a known mode, so the "loop 1" event in the first test
        // can only come from nextPlayMode.
        card.setLoopMode(0);
        idle();
    }

    @After
    public void tearDown() {
        playerManager.removePlayListener(playing);
        EmulatedLamp.disconnect();
    }

    /** The card's 12 songs arrive in pages of 10; a picked song plays on the lamp, stays on a drag of its progress, and its loop mode and pauses reach the app. */
    @Test
    public void loadsTheCardPageByPageAndPlaysThePickedSongOnTheLamp() {
        Recorder loading = new Recorder();
        // Loads from index 0 for getSongSize songs; the recorder's onLoading fires once per page
        // and onLoadMusic fires once at the end.
        playerManager.loadBluetoothDeviceMusic(0, card.getSongSize(), card, loading, null);
        idle();
        // With 12 songs and pages of 10, the first page reports 10/12, the second 12/12, and then
        // all 12 songs are delivered.
        assertEquals(Arrays.asList("loading 10/12", "loading 12/12", "loaded 12"), loading.events);
        assertEquals("Card song 12", loading.musics.get(11).getName());

        playerManager.setMusicList(loading.musics, 0, PlayType.TFCard, DevicePlayerManager.PLIST_TAG_TF);
        playerManager.addPlayListener(playing);
        // skipTo takes a zero-based position, so 3 picks the fourth song; the card reports that
        // song as index 4, so the card counts from one.
        playerManager.skipTo(3);
        // Seeking within the song must not move playback to another song; the index check below
        // depends on that.
        playerManager.seekTo(8);
        // One step from loop mode 0 gives single repeat in the app and loop mode 1 on the lamp.
        playerManager.nextPlayMode();
        idle();
        assertEquals(4, card.getCurrentSong().getIndex());
        assertTrue(playerManager.isPlaying());
        assertEquals("Card song 4", playerManager.getCurrentMusic().getName());
        assertEquals(IPlayer.PlayMode.MODE_SINGLE_REPEATE, playerManager.getCurrentPlaymode());

        // The pause is sent to the card directly, not through the manager, so the final "pause"
        // event shows that lamp-side changes reach the listener.
        card.pause();
        idle();
        assertEquals(Arrays.asList("start", "change", "start", "loop 1", "pause"), playing.events);
    }

    /** A load that is replaced before its pages arrive reports what it had, and its late pages are dropped. */
    @Test
    public void replacedLoadIsCancelledAndItsLatePagesAreDropped() {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        playerManager.loadBluetoothDeviceMusic(0, card.getSongSize(), card, first, null);
        // This second load starts before idle() runs, so it replaces the first load before any
        // page of the first arrives. It asks for 30 songs from index 5, but only indexes 5 to 11
        // exist.
        playerManager.loadBluetoothDeviceMusic(5, 30, card, second, null);
        idle();
        // The replaced load is cancelled having received 0 of its 12 songs, and it gets no loading
        // or loaded event afterwards.
        assertEquals(Arrays.asList("cancel 0/12"), first.events);
        // 12 songs minus a start index of 5 leaves 7 songs, which arrive as a single page
        // reporting 12/12.
        assertEquals(Arrays.asList("loading 12/12", "loaded 7"), second.events);
        // Index 5 is the sixth song, so song names count from one while load positions count from
        // zero.
        assertEquals("Card song 6", second.musics.get(0).getName());
    }

    /**
     * Implements both callbacks so one object can log loading and playback; events keeps arrival
     * order as short strings, and musics gathers every loaded song.
     */
    private static class Recorder implements MusicCallback, PlayListener {
        final List<String> events = new ArrayList<>();
        final List<DeviceAudio> musics = new ArrayList<>();

        @Override
        public void onLoadMusic(List<? extends DeviceAudio> list, int prevPosition) {
            musics.addAll(list);
            events.add("loaded " + list.size());
        }

        @Override
        public void onLoading(int loaded, int total, List<? extends DeviceAudio> loadMusic) {
            events.add("loading " + loaded + "/" + total);
        }

        @Override
        public void onLoadStart() {
        }

        @Override
        public void onLoadCancel(int loaded, int total, List<? extends DeviceAudio> list) {
            events.add("cancel " + loaded + "/" + total);
        }

        @Override
        public String getListenPlayListTag() {
            return null;
        }

        @Override
        public void onMusicStart(String currentSymbol) {
            events.add("start");
        }

        @Override
        public void onMusicPause(String currentSymbol) {
            events.add("pause");
        }

        @Override
        public void onMusicProgress(String currentSymbol, long duration, long currentDuration, int percent) {
        }

        @Override
        public void onMusicChange(String oldSymbol) {
            events.add("change");
        }

        @Override
        public void onMusicBuffering(String currentSymbol, int percent) {
        }

        @Override
        public void onMusicError(String currentSymbol, int what, int errorType) {
        }

        @Override
        public void onLoopModeChanged(int mode) {
            events.add("loop " + mode);
        }

        @Override
        public void onPlayTypeChange(PlayType oldType, PlayType newType) {
        }

        @Override
        public void onPlayListChange(String oldTag, String newTag) {
        }
    }
}
