/*
 * Tests the LocalPlayer singleton over Robolectric's shadow MediaPlayer. writeWav writes silent
 * WAV files and registers their length, so play time moves only when idleFor advances the main
 * looper clock. The listener turns each callback into a short string in events. take() returns and
 * clears that list, so each assertion sees only the events since the previous one. The scan test
 * points the MediaStore authority at MediaProvider's table.
 */
package com.sysazo.lib.playerengine.core.local;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;


import com.sysazo.lib.playerengine.api.PlaybackMode;
import com.sysazo.lib.playerengine.api.Playlist;
import com.sysazo.lib.playerengine.core.PlayerListener;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LocalPlayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();
    /**
     * The instance is shared between tests, and each setUp installs a fresh listener.
     */
    private LocalPlayer player;
    private String a;
    private String b;

    @Before
    public void setUp() throws IOException {
        a = writeWav("a.wav", 2000);
        b = writeWav("b.wav", 2000);
        player = LocalPlayer.getInstance(RuntimeEnvironment.getApplication());
        player.setListener(new PlayerListener() {
            // ArrayList.add returns true, so this callback always answers true.
            public boolean onTrackStart(String url) { return events.add("start " + name(url)); }
            public void onTrackStop(String url) { events.add("stop " + name(url)); }
            public void onTrackPause(String url) { events.add("pause " + name(url)); }
            public void onTrackBuffering(String url, int percent) { events.add("buffering " + name(url)); }
            public void onTrackStreamError(String url, int what, int extra) { events.add("error " + name(url) + " " + what + " " + extra); }
            public void onTrackProgress(String url, int percent, int current, int duration) {
                events.add("progress " + name(url) + " " + percent + " " + current + " " + duration);
            }
            public void onTrackChanged(String url) { events.add("changed " + name(url)); }
        });
    }

    /** The list plays in order with progress in thousandths and milliseconds, pauses, resumes, seeks and loops. */
    @Test
    public void playsListInOrder() {
        player.setPlaybackMode(PlaybackMode.ALL);
        player.setPlaylist(playlist(a, b));
        player.play();
        idleFor(0);
        // Progress is given in thousandths, then milliseconds and duration: 0 of 2000 ms is 0.
        assertEquals(List.of("changed a", "start a", "progress a 0 0 2000"), take());
        assertTrue(player.isPlaying());

        idleFor(1000);
        // 1000 ms of 2000 ms is 1000 * 1000 / 2000 = 500 thousandths.
        assertEquals(List.of("progress a 500 1000 2000"), take());
        player.pause();
        // Time runs while paused, but only the pause event is reported and no progress.
        idleFor(1000);
        assertEquals(List.of("pause a"), take());
        assertFalse(player.isPlaying());

        player.toggle();
        // 750 thousandths of 2000 ms is 1500 ms, so another 500 ms reaches the end, and ALL mode
        // moves on to b.
        player.seekTo(750);
        idleFor(0);
        assertEquals(750, player.getCurrentPlayPercent());
        idleFor(500);
        assertEquals(List.of("start a", "progress a 500 1000 2000", "changed b", "start b", "progress b 0 0 2000"), take());

        // With two tracks, next from b wraps to a and prev returns to b; each change is reported,
        // and stop reports the current track.
        player.next();
        assertEquals(a, player.getCurrentTrackUri());
        player.prev();
        assertEquals(b, player.getCurrentTrackUri());
        player.stop();
        assertEquals(List.of("changed a", "changed b", "stop b"), take());
        assertFalse(player.isPlaying());
    }

    /** Single repeat replays the finished track but next still moves on; shuffle never repeats a track unless it is alone. */
    @Test
    public void singleRepeatAndShuffleRules() throws IOException {
        player.setPlaybackMode(PlaybackMode.SINGLE_REPEAT);
        player.setPlaylist(playlist(a, b));
        player.play();
        idleFor(2000);
        // In SINGLE_REPEAT mode, a restarts when its 2000 ms run out, with a new start and
        // progress at 0.
        assertEquals(List.of("changed a", "start a", "progress a 0 0 2000", "progress a 500 1000 2000", "start a", "progress a 0 0 2000"), take());
        // next still moves on in SINGLE_REPEAT mode; only a finished track repeats.
        player.next();
        assertEquals(b, player.getCurrentTrackUri());

        String c = writeWav("c.wav", 2000);
        player.setPlaybackMode(PlaybackMode.SHUFFLE);
        player.setPlaylist(playlist(a, b, c));
        player.skipTo(0);
        // Alternates next and prev 20 times over three tracks, and each step must land on a
        // different track.
        for (int i = 0; i < 20; i++) {
            String before = player.getCurrentTrackUri();
            if (i % 2 == 0) {
                player.next();
            } else {
                player.prev();
            }
            assertNotEquals(before, player.getCurrentTrackUri());
        }
        // With one track, shuffle next stays on it.
        player.setPlaylist(playlist(c));
        player.next();
        assertEquals(c, player.getCurrentTrackUri());
        player.stop();
    }

    /** An empty list plays nothing; a track that can't be opened or breaks off is reported and play() opens it again. */
    @Test
    public void emptyListAndStreamErrors() throws IOException {
        // With an empty list, every control does nothing and no event appears.
        player.setPlaylist(new Playlist());
        player.play();
        player.toggle();
        player.next();
        player.prev();
        player.skipTo(0);
        idleFor(0);
        assertEquals(List.of(), take());
        assertFalse(player.isPlaying());

        String broken = folder.newFile("broken.mp3").getPath();
        // setDataSource throws this IOException for the broken path.
        ShadowMediaPlayer.addException(DataSource.toDataSource(broken), new IOException("unreadable"));
        // Schedules an error 500 ms into b with what = MEDIA_ERROR_SERVER_DIED (100) and extra
        // -110.
        ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(b)).scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_SERVER_DIED, -110);
        player.setPlaybackMode(PlaybackMode.ALL);
        player.setPlaylist(playlist(broken, b));
        player.play();
        idleFor(0);
        // The open failure is reported as MEDIA_ERROR_UNKNOWN (1) with MEDIA_ERROR_IO (-1004), and
        // the player does not move on. name() strips only ".wav", so the full file name shows.
        assertEquals(List.of("changed broken.mp3", "error broken.mp3 1 -1004"), take());
        assertFalse(player.isPlaying());

        player.next();
        idleFor(1000);
        // After the error at 500 ms, no more progress is reported and playback stops.
        assertEquals(List.of("changed b", "start b", "progress b 0 0 2000", "error b 100 -110"), take());
        assertFalse(player.isPlaying());
        // play() opens b again from the start.
        player.play();
        idleFor(0);
        assertEquals(List.of("changed b", "start b", "progress b 0 0 2000"), take());
        player.stop();
    }

    /** The scan keeps music files under the root path at least as long as the minimum, sorted by title. */
    @Test
    public void scanFindsLongMusicUnderRoot() throws InterruptedException {
        // Points the MediaStore authority at MediaProvider, so the scan's queries read its audio
        // table.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        final List<String> found = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // Asks for tracks of at least 60000 ms under "/sdcard/".
        player.getLocalPlaylist(60000, new LoadMusicCallback() {
            @Override
            public void onLoadMusic(List<PlaylistEntity> list) {
                for (PlaylistEntity e : list) {
                    found.add(e.getId() + " " + e.getUrl() + " " + e.getTitle() + " " + e.getArtist() + " " + e.getDuration() + " " + e.getAlbumid());
                }
                done.countDown();
            }
        }, "/sdcard/");
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Entries are id, url, title, artist, duration and album id, ordered by title. ring has
        // is_music 0, short is 1 ms below the minimum, and c lies outside /sdcard/, so none of
        // them is kept.
        assertEquals(List.of("2 /sdcard/Music/a.mp3 Alpha Ann 180000 8", "1 /sdcard/Music/b.mp3 Beta Bob 200000 7"), found);
    }

    /** The media store as the scan sees it: one audio table. */
    public static class MediaProvider extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path creates an in-memory database that lasts as long as the provider.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT, artist TEXT, duration INTEGER, album_id INTEGER, is_music INTEGER)");
            db.execSQL("INSERT INTO audio VALUES (1, '/sdcard/Music/b.mp3', 'Beta', 'Bob', 200000, 7, 1),"
                    + " (2, '/sdcard/Music/a.mp3', 'Alpha', 'Ann', 180000, 8, 1),"
                    + " (3, '/sdcard/Ringtones/ring.mp3', 'Ring', 'Tone', 90000, 9, 0),"
                    + " (4, '/sdcard/Music/short.mp3', 'Short', 'Sam', 59999, 7, 1),"
                    + " (5, '/storage/usb/c.mp3', 'Gamma', 'Gus', 200000, 7, 1)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Ignores the uri and passes projection, selection, arguments and sort order to
            // SQLite, so the filtering and ordering come from what the scan sends.
            return db.query("audio", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private List<String> take() {
        List<String> taken = new ArrayList<>(events);
        events.clear();
        return taken;
    }

    /**
     * Advances the main looper clock by millis, running every task that falls due; 0 runs only the
     * tasks already due.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String name(String url) {
        return new File(url).getName().replace(".wav", "");
    }

    private static Playlist playlist(String... uris) {
        Playlist list = new Playlist();
        for (String uri : uris) {
            list.addTrackUri(uri);
        }
        // Selects index 0, so playback starts at the first track.
        list.select(0);
        return list;
    }

    /** A silent 8 kHz mono WAV file of the given length, known to the shadow player. */
    private String writeWav(String name, int millis) throws IOException {
        // 8000 one-byte samples per second is 8 bytes per millisecond, so 2000 ms gives 16000
        // bytes after the 44-byte header.
        int samples = 8 * millis;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size is 36 plus the data size. The fmt chunk is 16 bytes: PCM format 1, one
        // channel, 8000 Hz, byte rate 8000, block align 1 and 8 bits per sample. The data size
        // comes last.
        wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000)
                .putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
        while (wav.hasRemaining()) {
            // For unsigned 8-bit PCM, 128 is the zero level, so the file is silent.
            wav.put((byte) 128);
        }
        File file = folder.newFile(name);
        Files.write(file.toPath(), wav.array());
        // The shadow player takes the duration from this entry, not from the file's contents.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(millis, 0));
        return file.getPath();
    }
}
