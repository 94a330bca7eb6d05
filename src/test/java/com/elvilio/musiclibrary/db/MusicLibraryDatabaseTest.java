/*
 * Robolectric tests of two DAOs on the app's database. MusicDao stores downloaded tracks, and
 * AlbumDao stores albums with a collected flag. Each test writes through a DAO and reads back
 * through its queries in the same test.
 */
package com.elvilio.musiclibrary.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elvilio.musiclibrary.bean.Music;
import com.elvilio.musiclibrary.bean.MyAlbum;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicLibraryDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A downloaded track is kept once by id, found by id and album, and deleted by its file. */
    @Test
    public void downloadedTracksAreKeptOnceById() {
        MusicDao dao = MusicDao.getDao(context);
        Music music = new Music();
        music.setId("song-1");
        music.setName("Song");
        music.setAlbumId("album-1");
        music.setLocalPath("/sdcard/music/Song.mp3");
        music.setSize(4096);
        music.setSourceType(1);
        dao.insertIfNotExist(music);
        music.setName("Other name");
        // The second insert has the same id and a changed name and is ignored, so the stored name
        // stays "Song".
        dao.insertIfNotExist(music);

        Music read = dao.queryById("song-1");
        assertEquals("Song", read.getName());
        assertEquals(4096, read.getSize());
        assertEquals(1, read.getSourceType());
        // Two inserts still count as one track in album-1.
        assertEquals(1, dao.querySizeInAlbum("album-1"));
        // The row is deleted by its local file path, and the lookup by id then finds nothing.
        dao.deleteByPath("/sdcard/music/Song.mp3");
        assertFalse(dao.exist("song-1"));
    }

    /** Collecting an album stores it; collecting it off again keeps the row but not in the list. */
    @Test
    public void collectedAlbumsAreListedWhileStored() {
        AlbumDao dao = AlbumDao.getInstance(context);
        MyAlbum album = new MyAlbum();
        album.setId("fm-9");
        album.setName("Stories");
        album.setMusicCount("12");
        album.setStore(true);
        // The album is stored with its collected flag set. Its track count is kept as the string
        // "12".
        dao.insertOrUpdateStore(album);
        assertEquals("12", find(dao.selectAllStoreAlbum(), "fm-9").getMusicCount());
        assertTrue(dao.isStore("fm-9"));

        // Clearing the flag updates the same row: the row still exists by id but is left out of
        // the collected list.
        album.setStore(false);
        dao.insertOrUpdateStore(album);
        assertNull(find(dao.selectAllStoreAlbum(), "fm-9"));
        assertTrue(dao.exist("fm-9"));
    }

    /**
     * Linear search of the list by id. It returns the first match, or null when no album has that
     * id.
     */
    private static MyAlbum find(List<MyAlbum> albums, String id) {
        for (MyAlbum album : albums) {
            if (id.equals(album.getId())) {
                return album;
            }
        }
        return null;
    }
}
