/*
 * Robolectric tests of the Realm helpers for recent tracks, recent FM albums, downloaded FM albums
 * and recent scenes. Each test writes through a helper and reads back through its finders.
 * insertOrUpdateByID returns true for a new id and false when it updates an existing one. The
 * tests also check that lists run newest first and that the caps drop the oldest records.
 */
package com.elvilio.musiclibrary.db.realm.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elvilio.musiclibrary.db.realm.table.DownloadedFMAlbumTable;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayAlbumTable;
import com.elvilio.musiclibrary.db.realm.table.RecentPlayMusicTable;
import com.elvilio.musiclibrary.db.realm.table.SceneRecentTable;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The realm helpers keep one store for the whole process, so each test works with its own ids,
 * and times later than any other test's when it counts on being the newest.
 */
@RunWith(RobolectricTestRunner.class)
public class RealmHelpersTest {
    /**
     * Timestamps from FUTURE + i sort after the 1000 to 3000 used here and after other tests'
     * times. Adding i keeps each record's order known.
     */
    private static final long FUTURE = 4000000000000L;

    private final Context context = RuntimeEnvironment.getApplication();

    private static RecentPlayAlbumTable album(String id, long playTime) {
        RecentPlayAlbumTable album = new RecentPlayAlbumTable();
        album.setAlbumId(id);
        album.setAlbumName("album " + id);
        album.setPlayTime(playTime);
        return album;
    }

    private static RecentPlayMusicTable music(String id, RecentPlayAlbumTable album, long playTime) {
        RecentPlayMusicTable music = new RecentPlayMusicTable();
        music.setMusicId(id);
        music.setMusicName("track " + id);
        music.setAlbumTable(album);
        music.setPlayTime(playTime);
        return music;
    }

    /** A played track is stored with its album; later plays update it in place, by id. */
    @Test
    public void recentTracksAreKeptByIdAndFoundThroughTheirAlbum() {
        RecentPlayMusicHelper helper = RecentPlayMusicHelper.getInstance(context);
        // Both tracks carry an album with the id "fm-album", so the album is stored once and takes
        // the later play time of 2000.
        assertTrue(helper.insertOrUpdateByID(music("fm-1", album("fm-album", 1000), 1000)));
        assertTrue(helper.insertOrUpdateByID(music("fm-2", album("fm-album", 2000), 2000)));

        RecentPlayAlbumTable stored = RecentPlayAlbumHelper.getInstance(context).getBeanByID("fm-album");
        assertEquals(2000, stored.getPlayTime());
        // Tracks of an album come back newest first: fm-2 at 2000, then fm-1 at 1000. Both album
        // look-ups give back the same album object.
        List<RecentPlayMusicTable> tracks = helper.findByAlbumId("fm-album");
        assertEquals(2, tracks.size());
        assertEquals("fm-2", tracks.get(0).getMusicId());
        assertSame(stored, tracks.get(1).getAlbumTable());

        // The replay has the existing id, no album and time 3000, so it counts as an update and
        // returns false. fm-1 becomes the album's last track under its new name and keeps its old
        // album link.
        RecentPlayMusicTable replay = music("fm-1", null, 3000);
        replay.setMusicName("renamed");
        assertFalse(helper.insertOrUpdateByID(replay));
        RecentPlayMusicTable last = helper.findLastByAlbumId("fm-album");
        assertEquals("fm-1", last.getMusicId());
        assertEquals("renamed", last.getMusicName());
        assertSame(stored, last.getAlbumTable());

        assertTrue(helper.delete(last));
        assertNull(helper.getBeanByID("fm-1"));
        assertEquals(1, helper.findByAlbumId("fm-album").size());
        // For an album with no tracks, findLastByAlbumId gives an object whose music id is null,
        // not null itself.
        assertNull(helper.findLastByAlbumId("no-such-album").getMusicId());
    }

    /** Only the 50 newest tracks of source type 1 stay; the oldest is dropped first. */
    @Test
    public void recentTracksOfSourceTypeOneStopAtFifty() {
        RecentPlayMusicHelper helper = RecentPlayMusicHelper.getInstance(context);
        // The loop runs from 0 to the maximum inclusive, so it inserts one track more than the
        // cap. music() sets no source type, yet these rows are listed under type 1.
        for (int i = 0; i <= RecentPlayMusicHelper.MAX_SAVE_RECENT_COUNT; i++) {
            helper.insert(music("cap-" + i, null, FUTURE + i));
        }
        List<RecentPlayMusicTable> kept = helper.findAllByType(1);
        assertEquals(RecentPlayMusicHelper.MAX_SAVE_RECENT_COUNT, kept.size());
        // cap-50 is the newest and comes first; cap-0, the oldest, was dropped and cap-1 remains.
        assertEquals("cap-50", kept.get(0).getMusicId());
        assertNull(helper.getBeanByID("cap-0"));
        assertNotNull(helper.getBeanByID("cap-1"));
    }

    /** Recent FM albums are listed newest first and stop at 50. */
    @Test
    public void recentAlbumsAreNewestFirstAndStopAtFifty() {
        RecentPlayAlbumHelper helper = RecentPlayAlbumHelper.getInstance(context);
        // Fifty-one albums are inserted, one over the cap. cap-album-1 is then replayed at FUTURE
        // + 60: the replay returns false and moves it to the top, and cap-album-0, the oldest, is
        // gone.
        for (int i = 0; i <= 50; i++) {
            helper.insertOrUpdateByID(album("cap-album-" + i, FUTURE + i));
        }
        assertFalse(helper.insertOrUpdateByID(album("cap-album-1", FUTURE + 60)));
        List<RecentPlayAlbumTable> albums = helper.findAll();
        assertEquals(50, albums.size());
        assertEquals("cap-album-1", albums.get(0).getAlbumId());
        assertNull(helper.getBeanByID("cap-album-0"));
    }

    /** A downloaded album is saved once by id and updated after; its episode count is not kept. */
    @Test
    public void downloadedAlbumsAreUpdatedByIdAndListedByUpdateTime() {
        DownloadedFMAlbumHelper helper = DownloadedFMAlbumHelper.getInstance(context);
        DownloadedFMAlbumTable first = new DownloadedFMAlbumTable();
        first.setAlbumID("dl-1");
        first.setAlbumName("first");
        first.setChildAudioCount(12);
        first.setLastUpdateTime(FUTURE);
        assertTrue(helper.insertOrUpdateByID(first));
        // The copy starts from the same fields and gets its own id and a later update time.
        DownloadedFMAlbumTable second = first.getCopyInstance();
        second.setAlbumID("dl-2");
        second.setLastUpdateTime(FUTURE + 1);
        assertTrue(helper.insertOrUpdateByID(second));

        DownloadedFMAlbumTable update = first.getCopyInstance();
        update.setAlbumName("first, renamed");
        update.setLastUpdateTime(FUTURE + 2);
        // Same id as the first album, so this is an update and returns false. Its update time of
        // FUTURE + 2 makes it the newest.
        assertFalse(helper.insertOrUpdateByID(update));

        List<DownloadedFMAlbumTable> albums = helper.findAll();
        assertEquals("dl-1", albums.get(0).getAlbumID());
        assertEquals("first, renamed", albums.get(0).getAlbumName());
        assertEquals("dl-2", albums.get(1).getAlbumID());
        // The count of 12 set on the first album is read back as -1.
        assertEquals(-1, albums.get(0).getChildAudioCount());

        // The first delete removes the album and returns true. Deleting it again finds nothing and
        // returns false.
        assertTrue(helper.delete(first));
        assertFalse(helper.delete(first));
        assertNull(helper.getBeanByID("dl-1"));
    }

    /** Recent scenes: the ten last clicked, newest first; a scene clicked again is updated. */
    @Test
    public void recentScenesShowTheTenLastClicked() {
        SceneRecentHelper helper = SceneRecentHelper.getInstance(context);
        for (int i = 0; i < 12; i++) {
            SceneRecentTable scene = new SceneRecentTable("scene-" + i, "{\"id\":\"scene-" + i + "\"}");
            scene.setLastClickTime(FUTURE + i);
            helper.insertOrUpdateByID(scene);
        }
        SceneRecentTable again = new SceneRecentTable("scene-0", "{\"id\":\"scene-0\",\"lamp\":\"1\"}");
        again.setLastClickTime(FUTURE + 20);
        // scene-0 already exists, so this is an update: it returns false and stores the new JSON
        // and time.
        assertFalse(helper.insertOrUpdateByID(again));

        // Twelve scenes were clicked, and only SHOW_RECENT_COUNT are listed. The order is scene-0
        // (FUTURE + 20), then scene-11 down to scene-3 at index 9, so scene-1 and scene-2 are left
        // out as the oldest.
        List<SceneRecentTable> scenes = helper.findAll();
        assertEquals(SceneRecentHelper.SHOW_RECENT_COUNT, scenes.size());
        assertEquals("scene-0", scenes.get(0).getId());
        assertEquals("{\"id\":\"scene-0\",\"lamp\":\"1\"}", scenes.get(0).getJsonData());
        assertEquals("scene-11", scenes.get(1).getId());
        assertEquals("scene-3", scenes.get(9).getId());
    }
}
