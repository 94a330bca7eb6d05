/*
 * Drives the media player through a two-track list and a four-track list using Robolectric's
 * shadow media player and audio manager. Each test steps the main looper's clock and compares the
 * progress listener's events, which take() hands over and clears, against the expected sequence.
 * The tracks are real silent WAV files registered with the shadow so that it knows their length;
 * errors and a stream with nothing loaded are registered on the shadow as well.
 * playOnAfterComplete decides what the complete callback returns.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import com.zenvaria.app.colorbluetoothlamp.v3.changda.activity.intro.fragment.player.core.Track;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SimpleMediaPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();
    /**
     * Return value of onPlayComplete: false in the first test and true in the second, which plays
     * through the list.
     */
    private boolean playOnAfterComplete;
    private SimpleMediaPlayer player;
    private ShadowAudioManager audio;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        audio = shadowOf((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        player = new SimpleMediaPlayer(context);
        player.setProgressListener(new SimpleMediaPlayer.ProgressListener() {
            public void onPlayStart() { events.add("start"); }
            public void onPlayChange(Track track) { events.add("change " + track.getTrackName()); }
            public void onPlayPause() { events.add("pause"); }
            public void onProgressChange(int progress, int duration, boolean buffering) {
                events.add(progress + "/" + duration + (buffering ? " buffering" : ""));
            }
            public void onBufferingChange(boolean buffering) { events.add("buffering " + buffering); }
            public boolean onPlayComplete(Track track) {
                events.add("complete " + track.getTrackName());
                return playOnAfterComplete;
            }
        });
    }

    /** The sound test: the list opens unstarted, play takes audio focus, traces and the bar seek in milliseconds, focus loss pauses, the end waits for the score. */
    @Test
    public void playsTrialListAsTheSoundTest() throws IOException {
        List<TrackEntity> list = Arrays.asList(track("a", wav("a.wav", 4000)), track("b", wav("b.wav", 4000)));
        player.setTrackList(list, 0, false);
        idleFor(0);
        // Setting the list with autoplay off only reports the change to track a; no start event
        // follows.
        assertEquals(List.of("change a"), take());
        assertSame(list.get(0), player.getCurrentTrack());

        player.play();
        idleFor(1000);
        // Progress arrives once a second as position/duration in milliseconds, beginning with
        // 0/4000 at play.
        assertEquals(List.of("start", "0/4000", "1000/4000"), take());
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, audio.getLastAudioFocusRequest().durationHint);

        player.seekToTime(2 * 1000);
        idleFor(0);
        player.seekToPercent(250);
        idleFor(1000);
        // The seeks themselves add no events; only the position after a second of play is
        // reported.
        assertEquals(List.of("2000/4000"), take());

        AudioManager.OnAudioFocusChangeListener focus = audio.getLastAudioFocusRequest().listener;
        // A transient loss pauses playback, five seconds of waiting add nothing, and regaining
        // focus resumes from 2000.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idleFor(5000);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        idleFor(3000);
        // At 4000 of 4000 the track completes instead of reporting progress, and because
        // onPlayComplete returns false nothing else starts.
        assertEquals(List.of("pause", "start", "2000/4000", "3000/4000", "complete a"), take());

        player.next();
        idleFor(0);
        assertEquals(List.of("change b", "start", "0/4000"), take());
        player.release();
        idleFor(5000);
        assertEquals(List.of(), take());
        // Release gives up focus with the same listener that was handed to the audio manager at
        // play.
        assertSame(focus, audio.getLastAbandonedAudioFocusListener());
    }

    /** Past the last track the list starts over; a track that can't be opened or breaks off is dropped and play opens it again; a stream with nothing loaded counts as buffering. */
    @Test
    public void endOfListErrorsAndStreams() throws IOException {
        String broken = folder.newFile("broken.mp3").getPath();
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("unreadable"));
        String b = wav("b.wav", 2000);
        // Track b fails with a server-died error 1500 ms into its 2000.
        ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(b)).scheduleErrorAtOffset(1500, MediaPlayer.MEDIA_ERROR_SERVER_DIED, -110);
        String stream = "http://localhost/c.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(2000, 0));

        playOnAfterComplete = true;
        player.setTrackList(Arrays.asList(track("a", wav("a.wav", 1000)), track("broken", broken), track("b", b), track("c", stream)), 3, true);
        idleFor(2000);
        // Starting at index 3, the stream reports buffering on each progress event and completes
        // at 2000; because onPlayComplete returns true, play wraps to index 0 and starts a.
        assertEquals(List.of("change c", "start", "0/2000 buffering", "1000/2000 buffering", "complete c", "change a", "start", "0/1000"), take());

        idleFor(1000);
        // Track a completes at 1000 and the list moves to broken, whose open fails, so no start
        // event follows.
        assertEquals(List.of("complete a", "change broken"), take());
        player.toggle();
        idleFor(0);
        // toggle on the failed track reopens it, fails again and reports only the change.
        assertEquals(List.of("change broken"), take());

        player.next();
        idleFor(3000);
        // b reports 0 and 1000; the error at 1500 then stops it with no complete event.
        assertEquals(List.of("change b", "start", "0/2000", "1000/2000"), take());
        player.toggle();
        idleFor(0);
        assertEquals(List.of("change b", "start", "0/2000"), take());
        player.release();
    }

    private List<String> take() {
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static TrackEntity track(String name, String url) {
        TrackEntity track = new TrackEntity();
        track.setTrackName(name);
        track.setTrackAudioUrl(url);
        return track;
    }

    /** A silent 8 kHz mono WAV file of the given length, known to the shadow player. */
    private String wav(String name, int millis) throws IOException {
        // 8 kHz mono at 8 bits is 8 bytes per millisecond, so 4000 ms gives 32000 data bytes after
        // the 44-byte header.
        int samples = 8 * millis;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        // Header fields in order: RIFF size of 36 plus the data, a 16-byte fmt chunk, PCM format
        // 1, 1 channel, 8000 samples per second, 8000 bytes per second, 1 byte per frame, 8 bits
        // per sample, then the data chunk size.
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        while (wav.hasRemaining()) {
            // 128 is the midpoint of unsigned 8-bit PCM, so every sample is silence.
            wav.put((byte) 128);
        }
        File file = folder.newFile(name);
        Files.write(file.toPath(), wav.array());
        // The shadow player does not read the file, so its length must be registered for this
        // path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return file.getPath();
    }
}
