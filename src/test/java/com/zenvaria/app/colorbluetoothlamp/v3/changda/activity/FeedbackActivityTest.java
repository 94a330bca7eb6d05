/*
 * Drives the feedback screen against a small HTTP server started on this machine for each test,
 * then checks what the server received and how the screen reacted to the answer. setUp binds the
 * server to a free port and points both the feedback address property and the network library's
 * base address at it; tearDown clears the property and stops the server. The handler runs on the
 * server's thread, stores each decoded query in received and answers with the current reply, while
 * send works the screen on the main thread.
 */
package com.zenvaria.app.colorbluetoothlamp.v3.changda.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.elvilio.musiclibrary.net.retrofit.ContentTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenvaria.app.colorbluetoothlamp.v3.changda.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * Filled by the server thread and read by the test thread, so it must be a list that is safe
     * to share between threads.
     */
    private final List<String> received = new CopyOnWriteArrayList<>();
    /**
     * Body of every answer; volatile so that a change made by a test between two sends is seen by
     * the server thread.
     */
    private volatile String reply = "ok";
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, which is read back below to build both
        // addresses.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app/feedback.action", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                received.add(URLDecoder.decode(exchange.getRequestURI().getRawQuery(), "UTF-8"));
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        String local = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("feedback.server.url", local + "/app/feedback.action");
        ContentTask.setBaseUrl(local + "/");
    }

    @After
    public void tearDown() {
        Screens.closeAll();
        System.clearProperty("feedback.server.url");
        server.stop(0);
    }

    /**
     * Waits in steps of 10 ms, up to 300 steps (about 3 s), idling the main looper each time. It
     * stops as soon as the screen is finishing, and otherwise runs until the expected number of
     * requests has arrived and at least 50 steps (about 0.5 s) have passed. With requests of 0 it
     * therefore always waits those 50 steps, the window in which a request that should not be sent
     * would show up.
     */
    private FeedbackActivity send(String text, int requests) throws InterruptedException {
        FeedbackActivity screen = Screens.open(FeedbackActivity.class, null);
        ((EditText) screen.findViewById(R.id.et_feedback_content)).setText(text);
        screen.findViewById(R.id.btn_done).performClick();
        // the reply comes back on the main thread some time after the server has the request
        for (int i = 0; i < 300 && (received.size() < requests || i < 50) && !screen.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    /** The text goes to the feedback address set for this machine; an "ok" reply closes the screen. */
    @Test
    public void feedbackIsPostedAndAcknowledged() throws Exception {
        FeedbackActivity screen = send("  The lamp is great  ", 1);

        assertEquals(1, received.size());
        String query = received.get(0);
        // The content value must end at an ampersand or at the end of the query, so a longer value
        // that only starts with the text does not pass, and the spaces given to send must have
        // been trimmed.
        assertTrue(query, query.contains("content=The lamp is great&") || query.endsWith("content=The lamp is great"));
        assertTrue(query, query.contains("method=uploadFeedback") && query.contains("client_sign=1"));
        assertTrue(screen.isFinishing());
        assertEquals(screen.getString(R.string.text_send_success), ShadowToast.getTextOfLatestToast());
    }

    /** Blank text sends nothing; a reply without "ok" leaves the text and the screen as they are. */
    @Test
    public void blankTextAndRefusalsKeepTheScreen() throws Exception {
        FeedbackActivity blank = send("   ", 0);
        assertEquals(0, received.size());
        assertEquals(blank.getString(R.string.hint_feedback), ShadowToast.getTextOfLatestToast());

        reply = "error";
        FeedbackActivity refused = send("Too dim", 1);
        assertEquals(1, received.size());
        assertFalse(refused.isFinishing());
        assertEquals("Too dim", ((EditText) refused.findViewById(R.id.et_feedback_content)).getText().toString());
    }
}
