/*
 * Drives the DownloadEngine singleton against a local server serving a 64 KiB file. A whole-file
 * request gets the first half and then stalls on gate. A Range request gets the rest with status
 * 206. The listener records every status and the id of every error. The tests drain the main
 * looper and sleep until a status appears, any error arrives or 10 s pass. tearDown opens the gate
 * and stops the engine and server.
 */
package com.sysazo.lib.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sysazo.lib.downloader.dao.DownloadTaskDAO;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
    /**
     * The file is two halves of 32 KiB, so a pause during the stall lands exactly at HALF.
     */
    private static final int HALF = 32 * 1024;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final byte[] song = new byte[2 * HALF];
    private final CountDownLatch gate = new CountDownLatch(1);
    /**
     * The handler runs on server pool threads, so the list must be safe to use across threads.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    private final List<Integer> statuses = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private HttpServer server;
    private DownloadEngine engine;
    private DownloadTaskDAO dao;

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < song.length; i++) {
            // Byte i holds (i * 7) mod 256, for example index 37 gives 259 mod 256 = 3. A
            // misplaced or repeated byte therefore changes the content.
            song[i] = (byte) (i * 7);
        }
        // a whole-file request stalls half-way until the gate opens; a range request gets the rest
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool lets the Range request be served while the first request is still blocked
        // on gate.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/song.mp3", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String range = ex.getRequestHeaders().getFirst("Range");
                ranges.add(range);
                try (OutputStream out = ex.getResponseBody()) {
                    if (range == null) {
                        ex.sendResponseHeaders(200, song.length);
                        out.write(song, 0, HALF);
                        out.flush();
                        // Waits at most 10 s; tearDown also opens the gate, so the handler thread
                        // does not wait that long.
                        gate.await(10, TimeUnit.SECONDS);
                        out.write(song, HALF, song.length - HALF);
                    } else {
                        // Strips every non-digit, so "bytes=32768-" gives 32768; this only reads
                        // open-ended ranges.
                        int from = Integer.parseInt(range.replaceAll("\\D", ""));
                        // The Content-Length is just the remaining bytes, 32768 for a resume at
                        // HALF.
                        ex.sendResponseHeaders(206, song.length - from);
                        out.write(song, from, song.length - from);
                    }
                } catch (IOException | InterruptedException e) {
                    // the client went away
                }
            }
        });
        server.start();

        Context context = RuntimeEnvironment.getApplication();
        dao = DownloadTaskDAO.getInstance(context);
        engine = DownloadEngine.getInstance(context);
        engine.setDownloadPath(tmp.getRoot().getPath());
        // An interval of 0 lets every progress change reach the listener.
        engine.setUpdateInterval(0);
        // Tasks are looked up by id, which is why "42" and "7" are used as keys below.
        engine.setUniqType(DownloadEngine.UniqType.UniqId);
        engine.setOnDownloadListener(new DownloadTaskListener() {
            @Override
            public void onStatusChange(String uniq, String filePath, long total, long downloadSize, long speed,
                    int status, int downloadType) {
                statuses.add(status);
            }

            @Override
            public void onError(String uniq, String filePath, int downloadType, Throwable erro) {
                errors.add(uniq);
            }
        });
    }

    @After
    public void tearDown() {
        // Opens the gate before exit, so a stalled handler thread can finish.
        gate.countDown();
        engine.exit();
        server.stop(0);
    }

    private DownloadTask task(String id, String path) {
        DownloadTask task = new DownloadTask();
        task.setType(3);
        task.setName(id + ".mp3");
        task.setId(id);
        task.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
        return task;
    }

    private void idleUntilStatus(int status) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // Stops early on any error, so a failing task ends the wait without using the full 10 s.
        while (!statuses.contains(status) && errors.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** A download reports progress, stops where it is paused, goes on from there and is kept as finished. */
    @Test
    public void downloadsWithPauseAndResume() throws Exception {
        engine.addTask(task("42", "/song.mp3"));
        long end = System.currentTimeMillis() + 10000;
        // The server holds the second half back, so the downloaded size stops at HALF until the
        // pause.
        while (engine.getDownloadedSize("42") < HALF && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(HALF, engine.getDownloadedSize("42"));
        assertTrue(statuses.contains(1));

        engine.pause("42");
        idleUntilStatus(2);
        DownloadTask saved = dao.queryDownloadTask("42", DownloadEngine.UniqType.UniqId);
        assertEquals(2, saved.getStatus());
        assertEquals(HALF, saved.getDownloadSize());
        // Opening the gate only after the pause lets the stalled first response end without adding
        // bytes to the paused task.
        gate.countDown();

        assertTrue(engine.toggleTask("42"));
        idleUntilStatus(4);
        // After dedupe, the list shows 2 once the task is paused and 4 at the end, with each of 3
        // and 1 appearing before both.
        assertEquals(List.of(3, 1, 2, 3, 1, 4), dedupe(statuses));
        // Entry 0 is the null Range of the first whole-file request; each later request must
        // resume from HALF.
        assertEquals(List.of("bytes=" + HALF + "-"), ranges.subList(1, ranges.size()));
        assertArrayEquals(song, Files.readAllBytes(new File(tmp.getRoot(), "42.mp3").toPath()));
        assertTrue(engine.isDownloadFinished("42"));
        assertEquals(song.length, dao.queryDownloadTask("42", DownloadEngine.UniqType.UniqId).getSize());
        assertTrue(engine.getAllFinishedTask().contains(saved));
        assertTrue(engine.getAllUnFinishTask().isEmpty());
    }

    /** A server error ends the task as failed (status 5), in memory and in its table. */
    @Test
    public void serverErrorFailsTask() throws Exception {
        // /missing.mp3 has no context, so the JDK server answers 404.
        engine.addTask(task("7", "/missing.mp3"));
        idleUntilStatus(5);
        assertEquals(List.of("7"), errors);
        assertEquals(5, dao.queryDownloadTask("7", DownloadEngine.UniqType.UniqId).getStatus());
        assertEquals(5, engine.getDownloadStatus("7"));
    }

    /**
     * Collapses runs of equal values, for example [3, 1, 1, 1, 2] gives [3, 1, 2].
     */
    private static List<Integer> dedupe(List<Integer> list) {
        List<Integer> out = new ArrayList<>();
        for (Integer i : list) {
            if (out.isEmpty() || !out.get(out.size() - 1).equals(i)) {
                out.add(i);
            }
        }
        return out;
    }
}
