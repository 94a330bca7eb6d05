/*
 * Starts the music host activity and loads an album's tracks through XimalayaSDKUtils, with each
 * track's 32 play url registered in ShadowMediaPlayer so it can play. The tracks are handed to
 * PlayerManager, and the test checks that playback has started. It then sends media-button
 * broadcasts the way the system does and checks the player after each press. Every step idles the
 * main looper so callbacks and receivers run before the next assertion.
 */
package com.elvilio.musiclibrary.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.elvilio.musiclibrary.fragment.MusicHostActivity;
import com.elvilio.musiclibrary.media.PlayerManager;
import com.elvilio.musiclibrary.net.XimalayaSDKUtils;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XimalayaMediaButtonIntentReceiverTest {

    /** Headset buttons reach the FM player through the manifest's receiver: play/pause toggles, next moves on. */
    @Test
    public void headsetButtonsDriveTheFmPlayer() {
        // The activity supplies the context for the player and is the sender of the broadcasts.
        ActivityController<MusicHostActivity> controller = Robolectric.buildActivity(MusicHostActivity.class).setup();
        MusicHostActivity activity = controller.get();
        final List<Track> tracks = new ArrayList<>();
        // The tracks are filled in only when onSuccess runs; an error leaves the list empty.
        XimalayaSDKUtils.getXimalayaAlbumMusics("101", 1, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                tracks.addAll(trackList.getTracks());
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        // Lets the album callback run, so tracks is filled before the loop below.
        shadowOf(Looper.getMainLooper()).idle();
        for (Track track : tracks) {
            // Each play url gets a 2000 ms duration and no preparation delay, so the shadow player
            // can prepare and play it at once.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getPlayUrl32()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        }
        PlayerManager player = PlayerManager.getInstance(activity);
        // Starts the list at index 0 under album id "101", the album loaded above.
        player.setMusicList(tracks, 0, true, "101");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());

        // The hook button pauses the playing track, and play/pause starts it again.
        press(activity, KeyEvent.KEYCODE_HEADSETHOOK);
        assertFalse(player.isPlaying());
        press(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(player.isPlaying());
        press(activity, KeyEvent.KEYCODE_MEDIA_NEXT);
        // Next moves from index 0 to 1.
        assertEquals(1, player.getCurrentPosition());
        // Tearing the activity down here keeps its player and receivers from reaching the next
        // test.
        controller.pause().stop().destroy();
    }

    /** A press comes as the system sends it: a key-down, then a key-up. */
    private static void press(MusicHostActivity activity, int keyCode) {
        // Each press sends the down event and then the up event, in that order.
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON);
            button.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode));
            activity.sendOrderedBroadcast(button, null);
            // Idling after each broadcast makes the receiver handle this event before the next one
            // is sent.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
