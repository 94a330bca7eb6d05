/*
 * Runs a real download from start to finish. A local HTTP server serves 3000 bytes, the download
 * manager fetches them for a Music item, and the listener records every status it reports. The
 * test polls until it sees status 4, which it treats as finished, or an error. It then checks that
 * the music table holds the item, with a local path whose file has the served length and is named
 * after the song.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.download;

import static com.zenvaria.app.colorbluetoothlamp.v3.changda.EmulatedLamp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.elvilio.musiclibrary.bean.Music;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.db.MusicDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MusicDownloadManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The polling loop reads this list while callbacks append to it, so a copy-on-write list keeps
     * the two from clashing.
     */
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    private final MusicDownloadManager.DownloadListener listener = new MusicDownloadManager.DownloadListener() {
        @Override
        public void onError(String url, String filePath, int downloadType, Throwable e) {
            // -1 marks any error, so the polling loop can stop early and the failure message shows
            // it.
            statuses.add(-1);
        }

        @Override
        public void onStatusChange(String url, String filePath, long totalSize, long downloadSize, long downloadSpeed,
                int downloadStatus, int downloadType) {
            statuses.add(downloadStatus);
        }
    };
    /**
     * Assigned inside the test, so tearDown's stop assumes the test got as far as creating it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        MusicDownloadManager.getInstance(app).removeDownloadListener(listener);
        server.stop(0);
    }

    /** A song downloaded in the lamp app is kept in its list with the file it was saved to. */
    @Test
    public void downloadedSongIsKeptWithItsFile() throws Exception {
        final byte[] song = new byte[3000];
        // Port 0 lets the OS pick a free port; the real port is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/song.mp3", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // The declared length equals the 3000-byte body, so the client receives a
                // complete, fixed-size file.
                ex.sendResponseHeaders(200, song.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(song);
                }
            }
        });
        server.start();
        // Robolectric reports external storage according to this shadow state; it is set to
        // mounted before the download starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Music music = new Music();
        music.setId("lamp-song-1");
        music.setName("Morning");
        music.setPath("http://127.0.0.1:" + server.getAddress().getPort() + "/song.mp3");

        MusicDownloadManager manager = MusicDownloadManager.getInstance(app);
        manager.addDownloadListener(listener);
        manager.startDownload(music);
        // Ten-second limit. Each round idles the main looper so posted callbacks run, then sleeps
        // 10 ms to give the download time.
        long end = System.currentTimeMillis() + 10000;
        while (!statuses.contains(4) && !statuses.contains(-1) && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }

        // Passing the status list as the message prints the whole status sequence if the assertion
        // fails.
        assertTrue(statuses.toString(), statuses.contains(4));
        Music kept = MusicDao.getDao(app).queryById("lamp-song-1");
        assertEquals(song.length, new File(kept.getLocalPath()).length());
        // The saved file should be named after the song, so "Morning" becomes Morning.mp3.
        assertTrue(kept.getLocalPath().endsWith("Morning.mp3"));
    }
}
