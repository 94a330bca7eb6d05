/*
 * Tests how starting the music player and opening the phone's own lists wait for the device to
 * switch to A2DP Bluetooth audio. recordSwitches puts a dynamic proxy into the DeviceCallbackImpl
 * singleton. The proxy keeps each ChangeToA2DPCallback passed to changeToA2DPModeIfNot, so a test
 * can report success or failure by hand at any point. tearDown takes the proxy out and destroys
 * the host activity, so neither carries over into the next test.
 */
package com.elvilio.musiclibrary.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elvilio.musiclibrary.activity.MusicPlayerActivity;
import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.extra.DeviceCallbackImpl;
import com.elvilio.musiclibrary.extra.ExtraDefine;
import com.elvilio.musiclibrary.fragment.MusicHostActivity;
import com.elvilio.musiclibrary.manager.CommonManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModeReadyManagerTest {
    /**
     * Captured callbacks in request order: index 0 belongs to the first switch request, index 1 to
     * the second.
     */
    private final List<ExtraDefine.ChangeToA2DPCallback> switches = new ArrayList<>();
    /**
     * JUnit creates a new instance for each test, so every test gets a freshly set-up host
     * activity.
     */
    private final ActivityController<MusicHostActivity> controller = Robolectric.buildActivity(MusicHostActivity.class).setup();
    private final MusicHostActivity activity = controller.get();

    @After
    public void tearDown() {
        // The singleton lives longer than the test, so the recording proxy must be removed here.
        DeviceCallbackImpl.getInstance().setDeviceCallback(null);
        controller.pause().stop().destroy();
    }

    /** A lamp that is not in Bluetooth audio mode is switched first: songs play and the player opens only once the switch succeeds, never after it failed. */
    @Test
    public void playsOnlyAfterTheLampSwitchedToBluetoothAudio() {
        recordSwitches();
        Music song = new Music();
        song.setId("s1");
        song.setPath("/sdcard/Music/s1.mp3");
        // Registers the path with the shadow MediaPlayer as a 2000 ms track, so the song can be
        // prepared and played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        PlayerManager player = PlayerManager.getInstance(activity);

        ModeReadyManager.startMusicPlayerActivity(activity, Collections.singletonList(song), 0, PlayerManager.PlayType.Local, true, "first");
        // Failure comes first on this callback. The checks below show that a success arriving
        // afterwards plays nothing and starts nothing, and the waiting dialog is closed.
        switches.get(0).onChangeToA2DPFailure();
        switches.get(0).onChangeToA2DPSuccess();
        assertNull(player.getPlayListTag());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ModeReadyManager.startMusicPlayerActivity(activity, Collections.singletonList(song), 0, PlayerManager.PlayType.Local, true, "second");
        // The dialog shown by onChangeToA2DPStart stays up while the second switch is pending, and
        // nothing has been queued yet.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(player.getPlayListTag());
        switches.get(1).onChangeToA2DPSuccess();
        // Runs queued main-thread work, so everything that follows the success is done before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The play list tag is the last argument passed to startMusicPlayerActivity.
        assertEquals("second", player.getPlayListTag());
        assertTrue(player.isPlaying());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(MusicPlayerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opening the phone's own lists switches a lamp in another mode to Bluetooth audio, with nothing waiting on it. */
    @Test
    public void openingTheLocalListsSwitchesTheLampToBluetoothAudio() {
        recordSwitches();
        // This checks a single switch request with a dialog that closes on success; no song or
        // activity is waiting on it.
        CommonManager.changeToA2dp(activity, true);
        assertEquals(1, switches.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        switches.get(0).onChangeToA2DPSuccess();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private void recordSwitches() {
        // The proxy implements every DeviceCallback method through the single handler below.
        DeviceCallbackImpl.getInstance().setDeviceCallback((ExtraDefine.DeviceCallback) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{ExtraDefine.DeviceCallback.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("changeToA2DPModeIfNot")) {
                            ExtraDefine.ChangeToA2DPCallback callback = (ExtraDefine.ChangeToA2DPCallback) args[0];
                            switches.add(callback);
                            // Reports the start at once, which is what opens the waiting dialog;
                            // the switch is left pending until the test calls the recorded
                            // callback.
                            callback.onChangeToA2DPStart();
                            return false;
                        }
                        // Every other method returns false if it returns boolean, and null
                        // otherwise. A proxy that returns null for any other primitive return type
                        // throws NullPointerException, so this only holds while the interface has
                        // no such methods.
                        return method.getReturnType() == boolean.class ? (Object) false : null;
                    }
                }));
    }
}
